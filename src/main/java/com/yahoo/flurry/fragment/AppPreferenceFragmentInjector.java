/*
 * Static helpers that assign a filter state manager, a settings store and a view-model factory
 * straight onto an AppPreferenceFragment's fields, overwriting whatever was there before.
 */
package com.yahoo.flurry.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.config.SettingsStore;

public final class AppPreferenceFragmentInjector {
    public static void injectNavigator(AppPreferenceFragment instance,
            FilterStateManager userDataManager) {
        instance.userDataManager = userDataManager;
    }

    /**
     * The value lands in userPreferenceManager, not in a field named after the method.
     */
    public static void injectSettingsStore(AppPreferenceFragment instance,
            SettingsStore userPreferenceManager) {
        instance.userPreferenceManager = userPreferenceManager;
    }

    public static void injectViewModelFactory(AppPreferenceFragment instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
