package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Company
import com.yahoo.flurry.r2.c

data class CustomDashboardRelationships(
        @c("widgets") val dashboardWidgetsRelationship: CustomDashboardRelationshipDataList?,
        @c("subDashboards") val subDashboardsRelationship: CustomDashboardRelationshipDataList?,
        @c("company") val company: Company? = null)
