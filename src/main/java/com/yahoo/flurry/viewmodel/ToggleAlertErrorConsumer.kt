package com.yahoo.flurry.viewmodel

import com.yahoo.flurry.functions.Consumer
import com.yahoo.flurry.logging.Logger

internal object ToggleAlertErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.error(t, "Toggle alert failed:. throwable = $t")
    }
}
