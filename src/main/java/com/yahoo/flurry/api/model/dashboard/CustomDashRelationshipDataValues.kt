package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.r2.c

data class CustomDashRelationshipDataValues(
    @c("id")
    val id: Int,
    @c("type")
    val type: String
)
