/*
 * Orders items by Dimension name descending by swapping arguments; non-Dimension items throw
 * ClassCastException.
 */
package com.yahoo.flurry.auth2

import com.yahoo.flurry.model.metric.Dimension

class DescendingComparator<T> : Comparator<T> {
  override fun compare(t1: T, t2: T): Int {
    return compareValues((t2 as Dimension).name, (t1 as Dimension).name)
  }
}
