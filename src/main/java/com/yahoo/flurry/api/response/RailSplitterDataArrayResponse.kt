/*
 * Gson maps a response body into its primary data list and a separate list of included items.
 */
package com.yahoo.flurry.api.response

import com.yahoo.flurry.api.model.Data
import com.google.gson.annotations.SerializedName

data class RailSplitterDataArrayResponse (
        @SerializedName("data") val data: List<Data>,
        @SerializedName("included") val included: List<Data>)
