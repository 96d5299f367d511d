package com.yahoo.flurry.fragment;

import com.yahoo.flurry.viewmodel.MetricViewModel;

public final class SubFilterFragmentInjector {
    public static void injectViewModelFactory(SubFilterFragment subFilterFragment, androidx.lifecycle.w.b factory) {
        subFilterFragment.viewModelFactory = factory;
    }

    public static void injectMetricsViewModel(SubFilterFragment subFilterFragment, MetricViewModel metricViewModel) {
        subFilterFragment.metricsViewModel = metricViewModel;
    }
}
