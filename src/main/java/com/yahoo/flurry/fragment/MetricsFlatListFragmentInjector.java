/*
 * Static helpers that store an AppConfigManager and a FilterStateManager onto a
 * MetricsFlatListFragment's fields, each overwriting its target field without any checks.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;

public final class MetricsFlatListFragmentInjector {
    public static void injectChartDataStore(MetricsFlatListFragment instance,
            AppConfigManager appConfigManager) {
        instance.appConfigManager = appConfigManager;
    }

    public static void injectNavigator(MetricsFlatListFragment instance,
            FilterStateManager userDataManager) {
        instance.userDataManager = userDataManager;
    }
}
