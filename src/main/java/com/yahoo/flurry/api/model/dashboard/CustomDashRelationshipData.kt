/*
 * Wraps a single related-resource reference under a data key for Gson.
 */
package com.yahoo.flurry.api.model.dashboard

import com.google.gson.annotations.SerializedName

data class CustomDashRelationshipData(
    @SerializedName("data")
    val data: CustomDashRelationshipDataValues
)
