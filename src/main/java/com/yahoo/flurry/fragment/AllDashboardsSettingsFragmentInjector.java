/*
 * Static helpers, one per field, that assign a supplied dependency directly onto an
 * AllDashboardsSettingsFragment; each simply overwrites the field with no checks, so a null
 * argument leaves that field null.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.viewmodel.DashboardViewModel;

public final class AllDashboardsSettingsFragmentInjector {
    public static void injectViewModel(AllDashboardsSettingsFragment instance,
            DashboardViewModel userDataViewModel) {
        instance.userDataViewModel = userDataViewModel;
    }

    public static void injectNavigator(AllDashboardsSettingsFragment instance,
            FilterStateManager userDataManager) {
        instance.userDataManager = userDataManager;
    }

    /**
     * Targets secondaryUserDataManager, a separate field from the one injectNavigator fills, so
     * both calls are needed for both fields to be set.
     */
    public static void injectSecondaryNavigator(AllDashboardsSettingsFragment instance,
            FilterStateManager secondaryUserDataManager) {
        instance.secondaryUserDataManager = secondaryUserDataManager;
    }
}
