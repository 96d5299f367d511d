package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.r2.c

data class DashboardWidgetRelationships(

    @c("reportDefinition")
    val reportDefinitionRelationship: DashboardWidgetReportDefinitionRelationship?,

    @c("dashboard")
    val dashboardRelationship: DashboardWidgetDashboardRelationship,

    @c("scalarReportDefinitions")
    val scalarReportsRelationship: DashboardWidgetScalarsDefinitionRelationship?,

    @c("detailsDashboard")
    val detailsDashboardRelationship: DashboardWidgetDashboardRelationship?

)
