/*
 * Gson model of one dashboard widget, whose convertToCustomDashboardWidget builds the app's
 * CustomDashboardWidget by pulling ids out of the optional relationships and filling defaults
 * where attributes are missing.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget
import com.google.gson.annotations.SerializedName

data class DashboardWidgetApiModel(

    @SerializedName("attributes")
    val attributes: DashboardWidgetAttributes,

    @SerializedName("id")
    val id: Int,

    @SerializedName("relationships")
    val relationships: DashboardWidgetRelationships?,

    @SerializedName("type")
    val type: String

) {

    fun convertToCustomDashboardWidget(): CustomDashboardWidget {
        // Stays null, not an empty list, when relationships or the scalar relationship is absent.
        val scalarReportDefinitionIdList = relationships?.scalarReportsRelationship?.scalarReportDefinitions?.map {
            it.id.toInt()
        }
        // toIntOrNull turns a non-numeric report definition id into null instead of failing.
        val reportDefinitionId = relationships?.reportDefinitionRelationship?.reportDefinitionData?.id?.toIntOrNull()
        // Missing dashboard data falls back to dashboard id 0.
        val customDashboardId = relationships?.dashboardRelationship?.dashboardData?.id?.toInt() ?: 0
        // A null rank becomes 1, and a null status becomes ACTIVE below.
        val scalarRank = attributes.rank ?: 1
        return CustomDashboardWidget(
            id = id,
            reportDefinitionId = reportDefinitionId,
            dashboardId = customDashboardId,
            rank = scalarRank,
            status = attributes.status ?: CustomDashboardStatus.ACTIVE,
            scalarMeasureReportIds = scalarReportDefinitionIdList,
            null,
            detailsDashboardId = relationships?.detailsDashboardRelationship?.dashboardData?.id?.toIntOrNull(),
            creationDate = attributes.creationDate
        )
    }
}
