/*
 * Replaces the stored dimensions of one type: call() first deletes every row of that type, then
 * inserts the given list, and returns a placeholder object.
 */
package com.yahoo.flurry.auth2

import com.yahoo.flurry.dao.DimensionDao
import com.yahoo.flurry.model.metric.Dimension
import java.util.concurrent.Callable

internal class DimensionSetCallable<V>(
  private val dao: DimensionDao,
  private val type: String,
  private val dimensions: ArrayList<Dimension>)
  : Callable<Any> {

  override fun call(): Any {
    dao.deleteByType(type)
    dao.insertAll(*(dimensions.toTypedArray()))
    return Any()
  }
}
