/*
 * Two static setters write an AlertViewModel and a FilterStateManager into an AlertsFragment's
 * mAlertViewModel and mUserDataManager fields. Each writes only its own field, so the order in
 * which they are called does not matter.
 */
package com.yahoo.flurry.fragment;

import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.viewmodel.AlertViewModel;

public final class AlertsFragmentInjector {

    /**
     * Injects the value of {@link AlertsFragment}.alertViewModel.
     */
    public static void injectAlertViewModel(
        AlertsFragment fragment, AlertViewModel alertViewModel) {
        fragment.mAlertViewModel = alertViewModel;
    }

    /**
     * Injects the value of {@link AlertsFragment}.userDataManager.
     */
    public static void injectUserDataManager(
        AlertsFragment fragment, FilterStateManager userDataManager) {
        fragment.mUserDataManager = userDataManager;
    }
}
