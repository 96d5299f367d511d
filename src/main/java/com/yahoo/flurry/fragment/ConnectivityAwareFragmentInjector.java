/*
 * Static helpers that assign a ConnectivityManager and a view-model factory onto a
 * ConnectivityAwareFragment's public fields; both must be set before onActivityCreated, which
 * reads them.
 */
package com.yahoo.flurry.fragment;

import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModelProvider;

public final class ConnectivityAwareFragmentInjector {
    public static void injectConnectivityManager(ConnectivityAwareFragment instance,
            ConnectivityManager connectivityManager) {
        instance.connectivityManager = connectivityManager;
    }

    public static void injectViewModelFactory(ConnectivityAwareFragment instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
