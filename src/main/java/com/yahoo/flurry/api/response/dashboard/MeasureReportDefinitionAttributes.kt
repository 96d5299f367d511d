/*
 * Holds the attribute block of a report definition, either read from JSON through the annotated
 * keys or built in code as a partial object. Built in code, the secondary constructors set one or
 * a few fields and pass null for all the rest. The companion derives a pagination and sort pair
 * from a MetricRequest. That pair matches the last two parameters of the four-argument
 * constructor, which also takes dimensions and display attributes.
 */
package com.yahoo.flurry.api.response.dashboard

import com.google.gson.annotations.SerializedName as SerializedName
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDisplayAttributes
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardReportCategory
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.CustomDashboardScope
import com.yahoo.flurry.model.dashboard.CustomDashboardSortDirection
import com.yahoo.flurry.model.dashboard.CustomDashboardSortItem
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.model.dashboard.CustomDashboardType
import com.yahoo.flurry.model.dashboard.Pagination
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.util.ColorPalettes

/**
 *   "attributes": {
 *             "@t-name": "AnalyticsDefinition",
 *             "category": "Measure",
 *             "dashboardAttributesDataMap": {
 *               "@t-name": "Map<CustomDashboardDisplayAttribute, TimeGrain>"
 *             },
 *             "dataSource": "Druid",
 *             "druidTable": "testDruidTable",
 *             "pagination": {
 *               "@t-name": "Pagination"
 *             },
 *             "scope": "User",
 *             "sort": [
 *               {
 *                "@t-name": "AnalyticsSort",
 *               "direction": "Ascending",
 *               "metric": {
 *                 "@t-name": "FlurryAPIMetric",
 *                 "id": "sessions"
 *               }
 *             },
 *             {
 *               "@t-name": "AnalyticsSort",
 *               "direction": "Descending",
 *               "metric": {
 *                 "@t-name": "FlurryAPIMetric",
 *                 "id": "devices"
 *               }
 *             }
 *             ],
 *             "status": "ACTIVE",
 *             "timeGrain": "NOT_SET",
 *             "type": "Custom",
 *             "appIds": "",
 *             "dimensions": [
 *               {
 *                 "@t-name": "Dimension",
 *                 "id": "cpuAbi"
 *               },
 *               {
 *                 "@t-name": "Dimension",
 *                 "id": "connectVia"
 *               }
 *             ],
 *             "displayAttributes": {
 *               "@t-name": "ChartDisplayAttributes"
 *             },
 *             "dataSourcesError": false
 *         }
 */
data class MeasureReportDefinitionAttributes(
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: CustomDashboardType? = CustomDashboardType.Custom,
    @SerializedName("category") val category: CustomDashboardReportCategory? = CustomDashboardReportCategory.Measure,
    @SerializedName("dataSource") val dataSource: CustomDashboardReportDataSource?,
    @SerializedName("druidTable") val druidTable: String?,
    @SerializedName("pagination") val pagination: Pagination? = null,
    @SerializedName("scope") val scope: CustomDashboardScope? = CustomDashboardScope.User,
    @SerializedName("sort") val sort: List<CustomDashboardSortItem>?,
    @SerializedName("status") val status: CustomDashboardStatus? = CustomDashboardStatus.ACTIVE,
    @SerializedName("timeGrain") val timeGrain: TimeGrain?,
    @SerializedName("dimensions") val dimensions: List<CustomDashboardDimension>?,
    @SerializedName("filters") val filters: CustomDashboardFilter?,
    @SerializedName("metrics") val metrics: List<CustomDashboardMetric>?,
    @SerializedName("displayAttributes") val displayAttributes: CustomDashboardChartDisplayAttributes?,
    @SerializedName("realtime") val realtime: Boolean?,
    @SerializedName("errorType") val errorType: Int?,
) {
    /**
     * Only name is set. Because the other fifteen arguments are passed as explicit nulls, the
     * declared defaults do not apply here: type, category, scope and status come out null, not
     * Custom, Measure, User and ACTIVE.
     */
    constructor(name: String) : this(
        name, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)

    /**
     * Sets only timeGrain, the tenth positional argument; every other field, defaulted ones
     * included, is null.
     */
    constructor(timeGrain: TimeGrain) : this(
        null, null, null, null, null, null, null, null, null, timeGrain, null, null, null, null, null, null)

    /**
     * Sets only displayAttributes, the fourteenth positional argument; all other fields are null.
     */
    constructor(displayAttributes: CustomDashboardChartDisplayAttributes) : this(
        null, null, null, null, null, null, null, null, null, null, null, null, null, displayAttributes, null, null)

    /**
     * Parameters arrive in a different order than the primary constructor's and are re-placed by
     * position: pagination sixth, sort eighth, dimensions eleventh, displayAttributes fourteenth.
     * Swapping positions in the delegation would put values into the wrong fields.
     */
    constructor(
        dimensions: List<CustomDashboardDimension>?,
        displayAttributes: CustomDashboardChartDisplayAttributes?,
        pagination: Pagination?,
        sort: List<CustomDashboardSortItem>?
    ) : this(
        null, null, null, null, null, pagination, null, sort, null, null, dimensions, null, null, displayAttributes,
        null, null)

    /**
     * Stateless helper; it depends only on the request passed in.
     */
    companion object {
        // Both values are set together or both are null, decided by breakoutDimension alone. With
        // a breakout, the result is Pair(Pagination(defaultLimit), one item sorting by the
        // request's API metric descending). Without one, the result is Pair(null, null).
        fun getSortAndPagination(metricRequest: MetricRequest): Pair<Pagination?, List<CustomDashboardSortItem>?> {
            // Declared without initializers; each branch below must assign both exactly once,
            // which the compiler checks before the return.
            val pagination: Pagination?
            val sort: List<CustomDashboardSortItem>?
            if (metricRequest.breakoutDimension != null) {
                // Page size comes from ColorPalettes.formatter.defaultLimit, so a breakout result
                // is capped at that many rows.
                pagination = Pagination(ColorPalettes.formatter.defaultLimit)
                // A single sort item ranks breakout rows by the request's own metric, largest
                // first.
                sort = listOf(CustomDashboardSortItem(metricRequest.getApiMetric(false), CustomDashboardSortDirection.Descending))
            } else {
                // Without a breakout dimension, no paging or sort is requested and both fields
                // stay null.
                pagination = null
                sort = null
            }
            // First is pagination and second is sort, the same relative order as the four-argument
            // constructor's last two parameters.
            return Pair(pagination, sort)
        }
    }
}
