/*
 * Stops the dashboard refresh timer whenever the observed loading value is false; true and null
 * values leave it running.
 */
package com.yahoo.flurry.fragment.metrics

import androidx.lifecycle.Observer
import com.yahoo.flurry.config.FlurryEventLogger

object LoadingStateObserver : Observer<Boolean> {
    override fun onChanged(isLoading: Boolean?) {
        isLoading?.let { loading ->
            if (!loading) {
                FlurryEventLogger.endDashboardRefreshTimer()
            }
        }
    }
}
