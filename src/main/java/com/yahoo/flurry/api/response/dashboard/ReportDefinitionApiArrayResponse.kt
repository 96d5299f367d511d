/*
 * Holds a response whose "data" array carries report definitions, plus an optional "included" list
 * of related entries.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Data
import com.google.gson.annotations.SerializedName

data class ReportDefinitionApiArrayResponse(
    @SerializedName("data") val data: List<ReportDefinitionApiModel>,
    @SerializedName("included") val included: List<Data>? = null
)
