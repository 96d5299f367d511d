/*
 * Single static helper that writes a FilterStateManager into a MetricDetailFragment's
 * userDataManager field, replacing any earlier value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class MetricDetailFragmentInjector {
    public static void injectNavigator(MetricDetailFragment instance,
            FilterStateManager userDataManager) {
        instance.userDataManager = userDataManager;
    }
}
