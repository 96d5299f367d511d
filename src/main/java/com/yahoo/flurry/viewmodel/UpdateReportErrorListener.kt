/*
 * Logs a failed report update and then passes false to the optional callback. A null callback
 * means the error is only logged.
 */
package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal class UpdateReportErrorListener
    constructor(private val callback: ((Boolean) -> Unit)?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Error in updating report. Throwable = $t")
        callback?.run { invoke(false) }
    }
}
