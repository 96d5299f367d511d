package com.yahoo.flurry.viewmodel

import com.yahoo.flurry.functions.Consumer
import com.yahoo.flurry.logging.Logger

internal class UpdateReportErrorListener<in T>
    constructor(private val callback: ((Boolean) -> Unit)?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.error(t, "Error in updating report. Throwable = $t")
        callback?.run { invoke(false) }
    }
}
