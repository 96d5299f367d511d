/*
 * Single static helper that stores a FilterStateManager in an IndividualDashboardSettingFragment's
 * userDataManager field, overwriting its previous value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class IndividualDashboardSettingFragmentInjector {
    public static void injectNavigator(IndividualDashboardSettingFragment instance,
            FilterStateManager userDataManager) {
        instance.userDataManager = userDataManager;
    }
}
