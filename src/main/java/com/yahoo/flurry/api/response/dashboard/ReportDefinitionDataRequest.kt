/*
 * Builds the JSON:API bodies that create and update report definitions. Each factory wraps a
 * ReportDefinitionApiModel of attributes, id, relationships and type under the top-level data
 * member. Creation bodies have a null id and a company relationship. Update bodies carry the
 * report's id, no relationships, and attributes built from the one changed value, with the measure
 * or funnel type taken from the report by typeOf. createUpdateDimensionRequestBody instead writes
 * a hand-built map with nulls kept, for ClientConfig.updateReportDefinitionBody.
 */
package com.yahoo.flurry.api.response.dashboard

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.api.model.Company
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDetails
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDisplayAttributes
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.CustomDashboardSortItem
import com.yahoo.flurry.model.dashboard.FunnelReportStep
import com.yahoo.flurry.model.dashboard.Pagination
import com.yahoo.flurry.model.dashboard.ReportDefinition
import com.yahoo.flurry.model.metric.ChartType
import com.yahoo.flurry.model.metric.TimeGrain
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody

/**
 * The JSON:API top-level document, with the whole resource under "data". It is also the response
 * type of the create calls in ClientConfig.
 */
data class ReportDefinitionDataRequest(
    @SerializedName("data")
    val data: ReportDefinitionApiModel
) {

    companion object {
        private const val TYPE_MEASURE = "measureReportDefinition"
        private const val TYPE_FUNNEL = "funnelReportDefinition"

        /**
         * Any report not reported as a funnel is typed as a measure report, so a funnel gives
         * "funnelReportDefinition" and every other report gives "measureReportDefinition".
         */
        private fun typeOf(report: ReportDefinition): String =
            if (report.isFunnelReportDefintion()) TYPE_FUNNEL else TYPE_MEASURE

        /**
         * Builds only the name attribute, with the report's id and no relationships.
         * ClientConfig.renameReportDefinition sends it.
         */
        fun createUpdateNameApiModel(report: ReportDefinition, name: String): ReportDefinitionDataRequest {
            return ReportDefinitionDataRequest(
                ReportDefinitionApiModel(ReportDefinitionAttributes(name), report.id, null, typeOf(report))
            )
        }

        fun createUpdateTimeGrainApiModel(report: ReportDefinition, timeGrain: TimeGrain): ReportDefinitionDataRequest {
            return ReportDefinitionDataRequest(
                ReportDefinitionApiModel(ReportDefinitionAttributes(timeGrain), report.id, null, typeOf(report))
            )
        }

        /**
         * A new funnel: a null id, a company relationship built from companyId, and attributes
         * from the name, steps and filters.
         */
        fun createApiRequestForFunnel(
            name: String,
            steps: List<FunnelReportStep>,
            filters: CustomDashboardFilter,
            companyId: String
        ): ReportDefinitionDataRequest {
            return ReportDefinitionDataRequest(
                ReportDefinitionApiModel(
                    ReportDefinitionAttributes(name, steps, filters),
                    null,
                    ReportDefinitionRelationships(Company.createCompanyRelationship(companyId)),
                    TYPE_FUNNEL
                )
            )
        }

        fun createApiRequestForMeasureReport(
            name: String,
            dataSource: CustomDashboardReportDataSource,
            druidTable: String,
            sort: List<CustomDashboardSortItem>?,
            timeGrain: TimeGrain?,
            dimensions: List<CustomDashboardDimension>?,
            filters: CustomDashboardFilter?,
            metrics: List<CustomDashboardMetric>?,
            displayAttributes: CustomDashboardChartDisplayAttributes?,
            pagination: Pagination?,
            companyId: String,
            realtime: Boolean,
            errorType: Int?
        ): ReportDefinitionDataRequest {
            // Every attribute is passed by name. The two funnel fields are set to null so that a
            // measure report carries no funnel data.
            return ReportDefinitionDataRequest(
                ReportDefinitionApiModel(
                    ReportDefinitionAttributes(
                        name = name,
                        dataSource = dataSource,
                        druidTable = druidTable,
                        sort = sort,
                        timeGrain = timeGrain,
                        dimensions = dimensions,
                        filters = filters,
                        metrics = metrics,
                        displayAttributes = displayAttributes,
                        pagination = pagination,
                        realtime = realtime,
                        errorType = errorType,
                        funnelType = null,
                        funnelSteps = null
                    ),
                    null,
                    ReportDefinitionRelationships(Company.createCompanyRelationship(companyId)),
                    TYPE_MEASURE
                )
            )
        }

        /**
         * Builds a partial update of dimensions, display attributes, pagination and sort from the
         * report's current values. Nulls are kept, so a report with no sort still writes
         * "sort":null instead of leaving the key out. For example, a measure report with id 7 and
         * no dimensions gives data with id 7, type "measureReportDefinition", and
         * "dimensions":null among the attributes. The keys of these HashMaps come out in no fixed
         * order.
         */
        fun createUpdateDimensionRequestBody(report: ReportDefinition): RequestBody {
            val gson = GsonBuilder().serializeNulls().create()
            val attributes = HashMap<String, Any?>()
            // toList copies dimensions and sort into lists. A missing value stays null and is
            // still written, as null.
            attributes["dimensions"] = report.dimensions?.toList()
            attributes["displayAttributes"] = report.displayAttributes
            attributes["pagination"] = report.pagination
            attributes["sort"] = report.sort?.toList()
            val data = HashMap<String, Any?>()
            data["id"] = report.id
            data["type"] = typeOf(report)
            data["attributes"] = attributes
            val model = HashMap<String, Any>()
            model["data"] = data
            // Sent through ClientConfig.updateReportDefinitionBody as a raw body with the media
            // type application/json.
            return gson.toJson(model).toRequestBody("application/json".toMediaType())
        }

        fun createUpdateChartTypeApiModel(
            report: ReportDefinition,
            chartDetails: CustomDashboardChartDetails,
            chartType: ChartType
        ): ReportDefinitionDataRequest {
            // copy keeps every other chart detail and replaces only the chart type. The result is
            // sent wrapped in display attributes.
            return ReportDefinitionDataRequest(
                ReportDefinitionApiModel(
                    ReportDefinitionAttributes(
                        CustomDashboardChartDisplayAttributes(chartDetails.copy(chartType = chartType))
                    ),
                    report.id,
                    null,
                    typeOf(report)
                )
            )
        }
    }
}
