/*
 * Once rename text is submitted, asks the fragment to load if ready, notifies its listener with
 * the request and always returns true.
 */
package com.yahoo.flurry.fragment

import com.yahoo.flurry.model.metric.MetricRequest

class ChartNameListener(private val request: MetricRequest, private val callbacks: ChartCallbacks) : EditDashboardDialog.TextInputListener {

    override fun onTextSubmitted(text: String): Boolean {
        callbacks.fragment.loadIfReady()

        callbacks.fragment.getListener()?.onMetricRequest(request)

        return true
    }
}
