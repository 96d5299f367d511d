/*
 * Receives the toggle call's response and logs the alert's name with the requested enabled flag.
 * The response is never inspected, so non-2xx replies are logged too.
 */
package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import com.yahoo.flurry.model.alert.Alert
import timber.log.Timber
import retrofit2.Response

internal class ToggleAlertSuccessConsumer
     (private val alert: Alert, private val enabled: Boolean) : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        Timber.d("Toggled alert: " + alert.name + " " + enabled)
    }
}
