/*
 * Holds the app-wide configuration that Gson reads from JSON: settings, a minimum date, a language
 * URL, email domains, a breakout limit, filter dimensions, dashboards, report definitions, widgets
 * and filter options. The only computed member, localMinTimestamp, keeps the clock time of
 * minTimestamp but places it in the device's time zone.
 */
package com.yahoo.flurry.model.config

import com.yahoo.flurry.api.response.dashboard.DashboardApiModel
import com.yahoo.flurry.api.response.dashboard.DashboardWidgetApiModel
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionApiModel
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import com.yahoo.flurry.util.toEpochMilli

/**
 * App config of data
 *
 * */
data class AppConfig(
    @SerializedName("setting") val setting: Setting,
    @SerializedName("minDate") val minTimestamp: Long,
    @SerializedName("languageUrl") val languageUrl: String,
    @SerializedName("internalValidEmailDomains") val internalValidEmailDomains: List<String>,
    @SerializedName("maxBreakoutDimensions") val maxBreakoutDimensions: Int,
    @SerializedName("dimensions") val dimensions: List<FilterDimension>,
    @SerializedName("dashboards") val dashboards: List<DashboardApiModel>,
    @SerializedName("measureReportDefinitions") val measureReportDefinitions: List<ReportDefinitionApiModel>,
    @SerializedName("dashboardWidgets") val dashboardWidgets: List<DashboardWidgetApiModel>,
    @SerializedName("filterOptions") val filterOptions: List<FilterOption>
) {
    /**
     * In [minTimestamp], no time zone offset, consider them as UTC time zone.
     */
    val localMinTimestamp: Long
        get() {
            // Reads the epoch millis as a UTC date-time, then drops the zone so that only the
            // clock fields remain.
            val date =
                Instant.ofEpochMilli(minTimestamp)
                    .let { ZonedDateTime.ofInstant(it, ZoneId.of("Z")) }.toLocalDateTime()
            // Places those same clock fields in the device's default zone. For example, 0
            // (midnight UTC) becomes midnight local time, which is -7,200,000 ms on a UTC+2
            // device.
            return date.atZone(ZoneId.systemDefault())
                .toEpochMilli()
        }
}
