/*
 * Pairs a filter clause with its chosen values so they travel together as one Serializable.
 */
package com.yahoo.flurry.model.metric

import java.io.Serializable

data class FilterEntryAndValues(
    val filterEntry: FilterEntry,
    val values: HashSet<String>
) : Serializable
