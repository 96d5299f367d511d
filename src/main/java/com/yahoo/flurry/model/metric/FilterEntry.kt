/*
 * Describes one filter clause (key, field, operator) and turns it, with its values, into the API
 * string form.
 */
package com.yahoo.flurry.model.metric

import java.io.Serializable

data class FilterEntry @JvmOverloads constructor(
    val key: String,
    val field: String,
    val operator: String = "in"
) : Serializable {

    companion object {

        /**
         * Flattens a filter into the API syntax: key|field-operator[value1,value2]
         */
        fun flat(filterEntry: FilterEntry, values: Set<String>): String {
            // Example: key "app", field "name", operator "in" and values {a, b} give
            // app|name-in[a,b]. An empty set gives app|name-in[]. Values are joined in the set's
            // iteration order, unescaped.
            return "${filterEntry.key}|${filterEntry.field}-${filterEntry.operator}[${values.joinToString(",")}]"
        }
    }
}
