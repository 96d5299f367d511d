package com.yahoo.flurry.viewmodel

import com.yahoo.flurry.functions.Consumer
import com.yahoo.flurry.model.alert.Alert
import com.yahoo.flurry.logging.Logger
import retrofit2.Response

internal class DeleteAlertSuccessConsumer<in T>
       (private val alert: Alert) : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        Logger.debug("Deleted alert: " + alert.name)
    }
}
