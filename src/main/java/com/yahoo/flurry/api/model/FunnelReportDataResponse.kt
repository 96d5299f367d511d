/*
 * Funnel report response; convertToMetricResponse keeps only data.rows, dropping meta, so the rows
 * fit MetricResponse.
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName

data class FunnelReportDataResponse(
    @SerializedName("data") val data: UnifiedApiResponseData,
    @SerializedName("meta") val meta: FunnelReportMetadata?
) {
    fun convertToMetricResponse(): MetricResponse {
        return MetricResponse(data.rows)
    }
}
