/*
 * Parses the response's dimensions array into Row objects.
 */
package com.yahoo.flurry.api.response

import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.api.model.Row

data class DimensionResponse(
    @SerializedName("dimensions") val dimensions: List<Row>
)
