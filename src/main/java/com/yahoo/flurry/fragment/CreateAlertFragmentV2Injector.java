/*
 * Static setter that writes a FilterStateManager straight into the fragment's mUserDataManager
 * field, replacing any earlier value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class CreateAlertFragmentV2Injector {
    public static void injectUserDataManager(CreateAlertFragmentV2 createAlertFragmentV2, FilterStateManager filterStateManager) {
        createAlertFragmentV2.mUserDataManager = filterStateManager;
    }
}
