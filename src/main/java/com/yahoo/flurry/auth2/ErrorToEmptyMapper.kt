/*
 * Replaces any error with a fixed empty-string item so the stream completes.
 */
package com.yahoo.flurry.auth2

import io.reactivex.rxjava3.functions.Function

internal object ErrorToEmptyMapper : Function<Throwable, Any> {
    override fun apply(throwable: Throwable): Any {
        return ""
    }
}
