/*
 * Assigns the FilterStateManager to a ProfileFragment's userDataManager field from outside the
 * fragment.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class ProfileFragmentInjector {
    public static final void injectUserDataManager(
            ProfileFragment fragment,
            FilterStateManager userDataManager) {
        fragment.userDataManager = userDataManager;
    }
}
