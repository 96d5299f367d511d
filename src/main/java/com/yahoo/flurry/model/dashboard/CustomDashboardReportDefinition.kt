/*
 * Plain mutable record describing a custom dashboard report; its status, company id and measure
 * report definition may be absent.
 */
package com.yahoo.flurry.model.dashboard

data class CustomDashboardReportDefinition(
        var id: Int,
        var name: String,
        var type: CustomDashboardType,
        var category: CustomDashboardReportCategory,
        var status: CustomDashboardStatus?,
        var scope: CustomDashboardScope,
        var companyId: String?,
        var measureReportDefinition: CustomDashboardMeasureReportDefinition?
)
