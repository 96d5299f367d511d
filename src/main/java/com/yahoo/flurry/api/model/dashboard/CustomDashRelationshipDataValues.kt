/*
 * Identifies a related resource by a numeric id and a type string, both declared non-null.
 */
package com.yahoo.flurry.api.model.dashboard

import com.google.gson.annotations.SerializedName

data class CustomDashRelationshipDataValues(
    @SerializedName("id")
    val id: Int,
    @SerializedName("type")
    val type: String
)
