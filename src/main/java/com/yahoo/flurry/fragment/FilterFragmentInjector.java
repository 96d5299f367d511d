package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.viewmodel.MetricViewModel;

/**
 * Writes injected dependencies straight into FilterFragment fields. Each setter touches a separate
 * field, so the calls can run in any order.
 */
public final class FilterFragmentInjector {

    /**
     * Injects the value of {@link FilterFragment}.metricsViewModel.
     */
    public static void injectMetricsViewModel(
        FilterFragment fragment, MetricViewModel metricsViewModel) {
        fragment.metricsViewModel = metricsViewModel;
    }

    /**
     * Injects the value of {@link FilterFragment}.appComponent.
     */
    public static void injectAppComponent(
        FilterFragment fragment, FilterStateManager appComponent) {
        fragment.appComponent = appComponent;
    }

    /**
     * Injects the value of {@link FilterFragment}.viewModelFactory.
     */
    public static void injectViewModelFactory(
        FilterFragment fragment, androidx.lifecycle.ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }
}
