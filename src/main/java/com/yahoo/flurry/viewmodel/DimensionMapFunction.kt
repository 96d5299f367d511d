/*
 * Combines the per-filter results of a zip into one map, keying the i-th result element by the
 * filter of the i-th pair in the list it was built with.
 */
package com.yahoo.flurry.viewmodel

import com.yahoo.flurry.model.config.FilterDimension

internal class DimensionMapFunction<T, R>(private val list: List<kotlin.Pair<FilterDimension, String?>>) : io.reactivex.rxjava3.functions.Function<Array<Any>, HashMap<FilterDimension, ArrayList<com.yahoo.flurry.model.metric.Dimension>>> {
    override fun apply(dimensionList: Array<Any>): HashMap<FilterDimension, ArrayList<com.yahoo.flurry.model.metric.Dimension>> {
        val map = HashMap<FilterDimension, ArrayList<com.yahoo.flurry.model.metric.Dimension>>()
        val length = dimensionList.size
        for (i in 0 until length) {
            // find corresponding filter for index
            val filter = list[i].first
            // The list must have at least as many pairs as there are results, and a repeated
            // filter keeps only the later result.
            map[filter] = dimensionList[i] as ArrayList<com.yahoo.flurry.model.metric.Dimension>
        }
        return map
    }
}
