package com.yahoo.flurry.auth2

internal object GroupErrorLogger : com.yahoo.flurry.d4.f<Throwable> {

  override fun accept(it: Throwable) {
    com.yahoo.flurry.p6.a.d(it, "Error in grouping result")
  }
}
