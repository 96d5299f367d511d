/*
 * Turns one parsed report-definition record (id, type, attribute block and optional relationships)
 * into the app's CustomDashboardMeasureReportDefinition. Gson fills the fields from the JSON keys
 * named in the annotations. convertToMeasureReportDefinition then supplies fallbacks for
 * attributes that arrive null, so callers get a model with a fixed id, name, category, grain,
 * scope, source, metrics array and realtime flag.
 */
package com.yahoo.flurry.api.response.dashboard

import com.google.gson.annotations.SerializedName as SerializedName
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition
import com.yahoo.flurry.model.dashboard.CustomDashboardReportCategory
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.CustomDashboardScope
import com.yahoo.flurry.model.metric.TimeGrain

/**
 *          {
 *           "id": 8153,
 *           "type": "ANALYTICS_DEFINITION",
 *           "attributes": {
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
 *           }
 *         }
 */
data class MeasureReportDefinitionApiModel(
    @SerializedName("attributes") val attributes: MeasureReportDefinitionAttributes,
    @SerializedName("id") val id: Int?,
    @SerializedName("relationships") val relationships: MeasureReportDefinitionRelationships?,
    @SerializedName("type") val type: String,
) {
    /**
     * Builds the model by reading attributes field by field. A null id becomes -1, a null name
     * becomes "", category becomes Measure, timeGrain becomes NOT_SET, scope becomes User,
     * dataSource becomes Druid and realtime becomes false. Lists become arrays. Metrics fall back
     * to an empty array, but a missing dimensions or sort list stays null. druidTable, status,
     * type, filters, pagination, displayAttributes and errorType pass through as they are, nulls
     * included. For example, a record with no "id" and no "metrics" yields id -1 and zero metrics.
     */
    fun convertToMeasureReportDefinition(): CustomDashboardMeasureReportDefinition {
        // Arguments are positional, so they must keep the parameter order of the
        // CustomDashboardMeasureReportDefinition constructor; moving one shifts every value after
        // it.
        return CustomDashboardMeasureReportDefinition(
            id ?: -1,
            attributes.name.orEmpty(),
            attributes.category ?: CustomDashboardReportCategory.Measure,
            attributes.druidTable,
            attributes.timeGrain ?: TimeGrain.NOT_SET,
            attributes.status,
            attributes.type,
            attributes.scope ?: CustomDashboardScope.User,
            attributes.dataSource ?: CustomDashboardReportDataSource.Druid,
            attributes.dimensions?.toTypedArray(),
            attributes.metrics?.toTypedArray() ?: emptyArray(),
            attributes.filters,
            attributes.sort?.toTypedArray(),
            attributes.pagination,
            attributes.displayAttributes,
            attributes.realtime ?: false,
            attributes.errorType,
        )
    }
}
