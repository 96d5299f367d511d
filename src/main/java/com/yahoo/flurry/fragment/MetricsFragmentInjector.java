/*
 * Single static helper that writes a FilterStateManager into a MetricsFragment's mUserDataManager
 * field, replacing any earlier value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;

public final class MetricsFragmentInjector {
    public static void injectNavigator(MetricsFragment instance,
            FilterStateManager userDataManager) {
        instance.mUserDataManager = userDataManager;
    }
}
