/*
 * Gson maps this data class to and from a JSON object whose type, id and attributes keys match the
 * annotations.
 */
package com.yahoo.flurry.api.model.dashboard

import com.google.gson.annotations.SerializedName

data class UpdateDashboardWidgetValueModel(

    @SerializedName("type")
    val type: String,

    @SerializedName("id")
    val id: Int,

    @SerializedName("attributes")
    val attributes: CustomDashRailsplitterAttributes
)
