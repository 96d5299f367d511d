package com.yahoo.flurry.viewmodel

import io.reactivex.rxjava3.functions.Consumer
import timber.log.Timber

internal object ToggleAlertErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.error(t, "Toggle alert failed:. throwable = $t")
    }
}
