/*
 * Rx error callback that logs at debug level which filter dimension failed to insert, along with
 * the throwable's text.
 */
package com.yahoo.flurry.auth2

import com.yahoo.flurry.model.config.FilterDimension

internal class DimensionInsertErrorConsumer<T>(private val dimension: FilterDimension) : io.reactivex.rxjava3.functions.Consumer<Throwable> {

  override fun accept(e: Throwable) {
    timber.log.Timber.d("Error in inserting dimension ${dimension.title}. " + "Throwable = $e")
  }
}
