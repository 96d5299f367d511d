package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.r2.c

data class CustomDashRelationshipData(
    @c("data")
    val data: CustomDashRelationshipDataValues
)
