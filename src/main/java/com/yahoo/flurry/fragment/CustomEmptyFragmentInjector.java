/*
 * Static setter that writes a FilterStateManager straight into CustomEmptyFragment's
 * userDataManager field, overwriting any earlier value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class CustomEmptyFragmentInjector {
    public static void injectUserDataManager(CustomEmptyFragment customEmptyFragment, FilterStateManager filterStateManager) {
        customEmptyFragment.userDataManager = filterStateManager;
    }
}
