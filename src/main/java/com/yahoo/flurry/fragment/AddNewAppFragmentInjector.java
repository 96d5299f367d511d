/*
 * Assigns a FilterStateManager to an AddNewAppFragment's userDataManager field, so outside setup
 * code supplies the fragment's dependency.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class AddNewAppFragmentInjector {

    /**
     * Injects the value of {@link AddNewAppFragment}.userDataManager.
     */
    public static void injectUserDataManager(
        AddNewAppFragment fragment, FilterStateManager userDataManager) {
        fragment.userDataManager = userDataManager;
    }
}
