/*
 * Gson maps a response body into one primary data item plus a list of included items.
 */
package com.yahoo.flurry.api.response

import com.yahoo.flurry.api.model.Data
import com.google.gson.annotations.SerializedName

data class RailSplitterSingleDataItemResponse (
        @SerializedName("data") val data: Data,
        @SerializedName("included") val included: List<Data>)
