/*
 * Static setters that write a ViewModel factory and a MetricViewModel straight into
 * SubFilterFragment's fields; each call overwrites any earlier value.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.viewmodel.MetricViewModel;

public final class SubFilterFragmentInjector {
    public static void injectViewModelFactory(SubFilterFragment subFilterFragment, androidx.lifecycle.ViewModelProvider.Factory factory) {
        subFilterFragment.mViewModelFactory = factory;
    }

    public static void injectMetricsViewModel(SubFilterFragment subFilterFragment, MetricViewModel metricViewModel) {
        subFilterFragment.mMetricsViewModel = metricViewModel;
    }
}
