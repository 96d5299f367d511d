/*
 * Gson-mapped response body: result rows plus optional per-key totals read from "totalRow".
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName

data class UnifiedApiResponseData(
        @SerializedName("rows") val rows: List<Row>,
        @SerializedName("totalRow") val totals: Map<String, Float>?)
