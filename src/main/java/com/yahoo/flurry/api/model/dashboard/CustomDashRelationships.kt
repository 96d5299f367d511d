package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.r2.c

data class CustomDashRelationships(
    @c("company")
    val company: CustomDashRelationshipData?,
    @c("reportDefinition")
    val reportDefinition: CustomDashRelationshipData?,
    @c("dashboard")
    val dashboard: CustomDashRelationshipData?
)
