/*
 * Single static helper that writes a FilterStateManager into an AppsFragment's mUserDataManager
 * field, replacing any prior value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class AppsFragmentInjector {
    public static void injectNavigator(AppsFragment instance, FilterStateManager userDataManager) {
        instance.mUserDataManager = userDataManager;
    }
}
