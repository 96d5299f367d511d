/*
 * Watches a Boolean loading flag and stops the dashboard refresh timer in the shared event logger
 * each time the flag turns false. Null and true values are ignored.
 */
package com.yahoo.flurry.fragment;

import androidx.lifecycle.Observer;

import com.yahoo.flurry.config.FlurryEventLogger;

final class LoadingStateObserver<T> implements Observer<Boolean> {
    public static final LoadingStateObserver instance = new LoadingStateObserver();

    LoadingStateObserver() {
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Boolean bool) {
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            // loading finished
            if (!booleanValue) {
                FlurryEventLogger.INSTANCE.endDashboardRefreshTimer();
            }
        }
    }
}
