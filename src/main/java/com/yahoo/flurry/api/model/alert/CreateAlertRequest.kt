package com.yahoo.flurry.api.model.alert

import com.yahoo.flurry.api.model.Data
import com.google.gson.annotations.SerializedName

/**
 * One operation of a JSON Patch request body.
 */
data class CreateAlertRequest(
    @SerializedName("op") val op: String? = "add",
    @SerializedName("path") val path: String? = "/-",
    @SerializedName("value") val value: Data
)
