package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Data
import com.google.gson.annotations.SerializedName as SerializedName

/**
 *   {
 *     "data": [
 *       {
 *         "id": 8153,
 *         "type": "ANALYTICS_DEFINITION",
 *         "attributes": ...
 *       },
 *       ...
 *     ]
 *   }
 */
data class MeasureReportDefinitionApiArrayResponse(
    @SerializedName("data") val data: List<MeasureReportDefinitionApiModel>,
    @SerializedName("included") val included: List<Data>? = null
)
