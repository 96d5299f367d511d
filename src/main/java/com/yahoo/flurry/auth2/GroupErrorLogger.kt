/*
 * Rx error callback that logs grouping failures with the throwable at debug level.
 */
package com.yahoo.flurry.auth2

internal object GroupErrorLogger : io.reactivex.rxjava3.functions.Consumer<Throwable> {

  override fun accept(it: Throwable) {
    timber.log.Timber.d(it, "Error in grouping result")
  }
}
