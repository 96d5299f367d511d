package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.r2.c

data class RailsplitterDataInfo(
    @c("attributes") val attributes: CustomDashRailsplitterAttributes,
    @c("relationships") val relationships: CustomDashRelationships,
    @c("type") val type: String,
    @c("id") val id: String? = null
)
