/*
 * Groups a widget's links to other records. Only the dashboard link has a non-null type, but Gson
 * can still leave it null, so convertToCustomDashboardWidget reads it through safe calls.
 */
package com.yahoo.flurry.api.response.dashboard

import com.google.gson.annotations.SerializedName

data class DashboardWidgetRelationships(

    @SerializedName("reportDefinition")
    val reportDefinitionRelationship: DashboardWidgetReportDefinitionRelationship?,

    @SerializedName("dashboard")
    val dashboardRelationship: DashboardWidgetDashboardRelationship,

    @SerializedName("scalarReportDefinitions")
    val scalarReportsRelationship: DashboardWidgetScalarsDefinitionRelationship?,

    @SerializedName("detailsDashboard")
    val detailsDashboardRelationship: DashboardWidgetDashboardRelationship?

)
