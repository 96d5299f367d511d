package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget
import com.yahoo.flurry.r2.c

data class DashboardWidgetApiModel(

    @c("attributes")
    val attributes: DashboardWidgetAttributes,

    @c("id")
    val id: Int,

    @c("relationships")
    val relationships: DashboardWidgetRelationships?,

    @c("type")
    val type: String

) {

    fun convertToCustomDashboardWidget(): CustomDashboardWidget {
        val scalarReportDefinitionIdList = relationships?.scalarReportsRelationship?.scalarReportDefinitions?.map {
            it.id.toInt()
        }
        val reportDefinitionId = relationships?.reportDefinitionRelationship?.reportDefinitionData?.id?.toIntOrNull()
        val customDashboardId = relationships?.dashboardRelationship?.dashboardData?.id?.toInt() ?: 0
        val scalarRank = attributes.rank ?: 1
        return CustomDashboardWidget(
            id = id,
            reportDefinitionId = reportDefinitionId,
            customDashboardId = customDashboardId,
            rank = scalarRank,
            status = attributes.status ?: CustomDashboardStatus.ACTIVE,
            scalarDefinitionList = scalarReportDefinitionIdList,
            null,
            detailsDashboardId = relationships?.detailsDashboardRelationship?.dashboardData?.id?.toIntOrNull(),
            creationDate = attributes.creationDate
        )
    }
}
