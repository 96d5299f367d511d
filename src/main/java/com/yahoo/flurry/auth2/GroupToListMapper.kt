/*
 * Rx mapping function that collapses one string-keyed group of rows into a Single holding that
 * group's list, so grouped streams can be flattened one list per group.
 */
package com.yahoo.flurry.auth2

import io.reactivex.rxjava3.core.SingleSource
import com.yahoo.flurry.api.model.Row

internal object GroupToListMapper : io.reactivex.rxjava3.functions.Function<io.reactivex.rxjava3.observables.GroupedObservable<String, Row>, SingleSource<out List<Row>>> {

  override fun apply(group: io.reactivex.rxjava3.observables.GroupedObservable<String, Row>): SingleSource<out List<Row>> {
    return group.toList()
  }
}
