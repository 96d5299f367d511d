/*
 * Maps one parsed report definition from an API response into a domain report definition.
 * convertToReportDefinition picks the target from the type string: "funnelReportDefinition" goes
 * to the funnel conversion, and any other value, including unknown ones, goes to the measure
 * conversion. Both conversions fill missing attributes with defaults instead of failing, so
 * callers get a complete object even from sparse JSON.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition
import com.yahoo.flurry.model.dashboard.CustomDashboardReportCategory
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.CustomDashboardScope
import com.yahoo.flurry.model.dashboard.FunnelReportDefinition
import com.yahoo.flurry.model.dashboard.FunnelType
import com.yahoo.flurry.model.dashboard.ReportDefinition
import com.yahoo.flurry.model.metric.TimeGrain
import com.google.gson.annotations.SerializedName

data class ReportDefinitionApiModel(
    @SerializedName("attributes") val attributes: ReportDefinitionAttributes,
    @SerializedName("id") val id: Int?,
    @SerializedName("relationships") val relationships: ReportDefinitionRelationships?,
    @SerializedName("type") val type: String
) {

    /**
     * A missing id becomes -1 and a missing name an empty string. Category defaults to Funnel,
     * data source to Burst and funnel type to UserConversion. Missing metrics and funnel steps
     * become empty arrays, while missing dimensions and sort stay null.
     */
    fun convertToFunnelReportDefinition(): FunnelReportDefinition {
        return FunnelReportDefinition(
            id ?: -1,
            attributes.name ?: "",
            attributes.category ?: CustomDashboardReportCategory.Funnel,
            attributes.timeGrain ?: TimeGrain.NOT_SET,
            attributes.status,
            attributes.type,
            attributes.scope ?: CustomDashboardScope.User,
            attributes.dataSource ?: CustomDashboardReportDataSource.Burst,
            attributes.dimensions?.toTypedArray(),
            attributes.metrics?.toTypedArray() ?: arrayOf(),
            attributes.filters,
            attributes.sort?.toTypedArray(),
            attributes.pagination,
            attributes.displayAttributes,
            attributes.funnelType ?: FunnelType.UserConversion,
            attributes.funnelSteps?.toTypedArray() ?: arrayOf()
        )
    }

    /**
     * Unlike the funnel conversion, this defaults category to Measure and data source to Druid. It
     * passes druidTable and errorType through unchanged and treats a missing realtime flag as
     * false.
     */
    fun convertToMeasureReportDefinition(): CustomDashboardMeasureReportDefinition {
        return CustomDashboardMeasureReportDefinition(
            id ?: -1,
            attributes.name ?: "",
            attributes.category ?: CustomDashboardReportCategory.Measure,
            attributes.druidTable,
            attributes.timeGrain ?: TimeGrain.NOT_SET,
            attributes.status,
            attributes.type,
            attributes.scope ?: CustomDashboardScope.User,
            attributes.dataSource ?: CustomDashboardReportDataSource.Druid,
            attributes.dimensions?.toTypedArray(),
            attributes.metrics?.toTypedArray() ?: arrayOf(),
            attributes.filters,
            attributes.sort?.toTypedArray(),
            attributes.pagination,
            attributes.displayAttributes,
            attributes.realtime ?: false,
            attributes.errorType
        )
    }

    fun convertToReportDefinition(): ReportDefinition {
        return when  {
            // The match is exact and case-sensitive, so "FunnelReportDefinition" falls through to
            // the measure conversion.
            type == "funnelReportDefinition" -> {
                convertToFunnelReportDefinition()
            }
            else -> {
                convertToMeasureReportDefinition()
            }
        }
    }
}
