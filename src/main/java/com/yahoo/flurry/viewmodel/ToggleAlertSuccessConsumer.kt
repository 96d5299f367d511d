package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import com.yahoo.flurry.model.alert.Alert
import timber.log.Timber
import retrofit2.Response

internal class ToggleAlertSuccessConsumer<in T>
     (private val alert: Alert, private val enabled: Boolean) : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        Timber.debug("Toggled alert: " + alert.name + " " + enabled)
    }
}
