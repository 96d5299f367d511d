/*
 * Logs a failed alert deletion through Timber, passing the throwable so its stack trace is kept.
 */
package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object DeleteAlertErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Delete alert failed. throwable = $t")
    }
}
