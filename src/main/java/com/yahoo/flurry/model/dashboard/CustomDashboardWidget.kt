/*
 * Mutable record of one widget on a custom dashboard: its owning dashboard, rank, status and
 * optional linked report data.
 */
package com.yahoo.flurry.model.dashboard

data class CustomDashboardWidget(
    var id: Int,
    var reportDefinitionId: Int?,
    var dashboardId: Int,
    var rank: Int,
    var status: CustomDashboardStatus,
    var scalarMeasureReportIds: List<Int>?,
    var scalarReportDefinitions: List<CustomDashboardMeasureReportDefinition>?,
    var detailsDashboardId: Int?,
    var creationDate: Long?
)
