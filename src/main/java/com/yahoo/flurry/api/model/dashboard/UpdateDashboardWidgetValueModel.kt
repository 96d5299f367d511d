package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.json.JsonName

data class UpdateDashboardWidgetValueModel(

    @JsonName("type")
    val type: String,

    @JsonName("id")
    val id: Int,

    @JsonName("attributes")
    val attributes: CustomDashRailsplitterAttributes
)
