/*
 * Gson-mapped resource object of a request body, holding attributes, relationships, a type string
 * and an optional id that defaults to null.
 */
package com.yahoo.flurry.api.model.dashboard

import com.google.gson.annotations.SerializedName

data class RailsplitterDataInfo(
    @SerializedName("attributes") val attributes: CustomDashRailsplitterAttributes,
    @SerializedName("relationships") val relationships: CustomDashRelationships,
    @SerializedName("type") val type: String,
    @SerializedName("id") val id: String? = null
)
