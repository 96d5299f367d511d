/*
 * Rx success callback that ignores the emitted value and logs at debug level that the dimension
 * was inserted.
 */
package com.yahoo.flurry.auth2

import com.yahoo.flurry.model.config.FilterDimension

internal class DimensionInsertSuccessConsumer<T>(private val dimension: FilterDimension) : io.reactivex.rxjava3.functions.Consumer<Any> {

  override fun accept(t: Any) {
    timber.log.Timber.d("Insert dimension ${dimension.title} successfully!")
  }
}
