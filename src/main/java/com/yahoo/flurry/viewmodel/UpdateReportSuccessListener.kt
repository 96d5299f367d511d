/*
 * Passes the response's isSuccessful flag to the optional callback, so an HTTP error that still
 * arrives as a response yields false. The debug log is written only on success.
 */
package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber
import retrofit2.Response

internal class UpdateReportSuccessListener
    constructor (private val callback: ((Boolean) -> Unit)?) : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        if (t.isSuccessful) Timber.d("Successfully updated measure report!")
        callback?.run { invoke(t.isSuccessful) }
    }
}
