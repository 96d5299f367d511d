package com.yahoo.flurry.viewmodel

import com.yahoo.flurry.functions.Consumer
import com.yahoo.flurry.logging.Logger
import retrofit2.Response

internal class UpdateReportSuccessCallback<in T>
      (private val callback: ((Boolean) -> Unit)?) : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        Logger.debug("Successfully updated measure report!")
        callback?.run { invoke(true) }
    }
}
