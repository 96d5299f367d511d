package com.yahoo.flurry.model.config

import com.yahoo.flurry.api.response.dashboard.DashboardApiModel
import com.yahoo.flurry.api.response.dashboard.DashboardWidgetApiModel
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionApiModel
import com.yahoo.flurry.json.JsonName
import com.yahoo.flurry.time.Instant
import com.yahoo.flurry.time.ZoneId
import com.yahoo.flurry.time.ZonedDateTime
import com.yahoo.flurry.util.toEpochMilli

/**
 * App config of data
 *
 * */
data class AppConfig(
    @JsonName("setting") val setting: Setting,
    @JsonName("minDate") val minTimestamp: Long,
    @JsonName("languageUrl") val languageUrl: String,
    @JsonName("internalValidEmailDomains") val internalValidEmailDomains: List<String>,
    @JsonName("maxBreakoutDimensions") val maxBreakoutDimensions: Int,
    @JsonName("dimensions") val dimensions: List<FilterDimension>,
    @JsonName("dashboards") val dashboards: List<DashboardApiModel>,
    @JsonName("measureReportDefinitions") val measureReportDefinitions: List<ReportDefinitionApiModel>,
    @JsonName("dashboardWidgets") val dashboardWidgets: List<DashboardWidgetApiModel>,
    @JsonName("filterOptions") val filterOptions: List<FilterOption>
) {
    /**
     * In [minTimestamp], no time zone offset, consider them as UTC time zone.
     */
    val localMinTimestamp: Long
        get() {
            val date =
                Instant.A(minTimestamp)
                    .let { ZonedDateTime.ofInstant(it, ZoneId.of("Z")) }.z()
            return date.q(ZoneId.systemDefault())
                .toEpochMilli()
        }
}
