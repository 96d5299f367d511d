package com.yahoo.flurry.viewmodel

import com.yahoo.flurry.functions.Consumer
import com.yahoo.flurry.model.alert.Alert
import com.yahoo.flurry.logging.Logger
import retrofit2.Response

internal class ToggleAlertSuccessConsumer<in T>
     (private val alert: Alert, private val enabled: Boolean) : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        Logger.debug("Toggled alert: " + alert.name + " " + enabled)
    }
}
