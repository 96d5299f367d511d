/*
 * Static setters that each write one injected field of BaseActivity directly. connectivityManager
 * and viewModelFactory must be set before BaseActivity.onCreate runs. userDataManager is needed
 * only when requiresUserData is true, and dispatchingInjector only when androidInjector() is
 * called.
 */
package com.yahoo.flurry.activity;

import android.net.ConnectivityManager;

import androidx.lifecycle.ViewModelProvider;

import com.yahoo.flurry.config.FilterStateManager;
import dagger.android.DispatchingAndroidInjector;

public final class BaseActivityInjector {
    public static void setConnectivityManager(BaseActivity baseActivity, ConnectivityManager connectivityManager) {
        baseActivity.connectivityManager = connectivityManager;
    }

    public static void setDispatchingInjector(BaseActivity baseActivity, DispatchingAndroidInjector<Object> dispatchingInjector) {
        baseActivity.dispatchingInjector = dispatchingInjector;
    }

    public static void setUserDataManager(BaseActivity baseActivity, FilterStateManager filterStateManager) {
        baseActivity.userDataManager = filterStateManager;
    }

    public static void setViewModelFactory(BaseActivity baseActivity, ViewModelProvider.Factory factory) {
        baseActivity.viewModelFactory = factory;
    }
}
