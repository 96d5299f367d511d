/*
 * Sorts string-long pairs by the long, largest first; for example (a,5) precedes (b,3) because
 * compare returns -1.
 */
package com.yahoo.flurry.auth2

internal object LongValueDescendingComparator : Comparator<Pair<String, Long>> {

  override fun compare(g1: Pair<String, Long>, g2: Pair<String, Long>): Int {
    return if (g2.second < g1.second) {
      -1
    } else if (g2.second == g1.second) {
      0
    } else {
      1
    }
  }
}
