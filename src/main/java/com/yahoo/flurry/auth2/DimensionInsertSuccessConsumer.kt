package com.yahoo.flurry.auth2

import com.yahoo.flurry.model.config.FilterDimension

internal class DimensionInsertSuccessConsumer<T>(private val dimension: FilterDimension) : com.yahoo.flurry.d4.f<Any> {

  override fun accept(t: Any) {
    com.yahoo.flurry.p6.a.a("Insert dimension ${dimension.title} successfully!")
  }
}
