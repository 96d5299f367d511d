/*
 * Logs a failed alert toggle through Timber, passing the throwable so its stack trace is kept.
 */
package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ToggleAlertErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.e(t, "Toggle alert failed:. throwable = $t")
    }
}
