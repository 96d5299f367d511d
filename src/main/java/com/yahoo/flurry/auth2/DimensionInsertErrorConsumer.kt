package com.yahoo.flurry.auth2

import com.yahoo.flurry.model.config.FilterDimension

internal class DimensionInsertErrorConsumer<T>(private val dimension: FilterDimension) : com.yahoo.flurry.d4.f<Throwable> {

  override fun accept(e: Throwable) {
    com.yahoo.flurry.p6.a.a("Error in inserting dimension ${dimension.title}. " + "Throwable = $e")
  }
}
