/*
 * Carries the nullable sampleRate value that Gson reads from the JSON key of that name.
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName

data class FunnelReportMetadata (
    @SerializedName("sampleRate") val sampleRate: Double?
)
