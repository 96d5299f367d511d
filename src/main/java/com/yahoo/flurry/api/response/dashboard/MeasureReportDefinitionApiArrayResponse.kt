package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Data
import com.yahoo.flurry.c2.c as SerializedName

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
