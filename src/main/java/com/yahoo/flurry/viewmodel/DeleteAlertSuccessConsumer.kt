/*
 * Receives the delete call's response and logs the name of the alert it was built with. The
 * response is never inspected, so non-2xx replies are logged too.
 */
package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import com.yahoo.flurry.model.alert.Alert
import timber.log.Timber
import retrofit2.Response

internal class DeleteAlertSuccessConsumer
       (private val alert: Alert) : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        Timber.d("Deleted alert: " + alert.name)
    }
}
