/*
 * Builds request payloads for a measure report definition. Each companion factory wraps a
 * MeasureReportDefinitionApiModel under the JSON key "data", giving it attributes, an id, a
 * relationships slot and the type "measureReportDefinition". The update factories pass the
 * existing report id and null relationships, and fill only the attributes they change.
 * createApiRequest passes a null id and links the new definition to a company.
 * createUpdateDimensionRequestBody skips the data classes: it builds nested maps and serializes
 * them with Gson, keeping nulls, into an OkHttp RequestBody. No factory depends on another or on
 * shared state.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Company
import com.google.gson.GsonBuilder
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDetails
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDisplayAttributes
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.CustomDashboardSortItem
import com.yahoo.flurry.model.dashboard.Pagination
import com.yahoo.flurry.model.metric.ChartType
import com.yahoo.flurry.model.metric.TimeGrain

/**
 * Every factory in the companion returns this wrapper except createUpdateDimensionRequestBody,
 * which returns a serialized body instead.
 */
data class MeasureReportDefinitionDataRequest(
    @SerializedName("data")
    val data: MeasureReportDefinitionApiModel
) {

    companion object {
        /**
         * Rename payload: only the name attribute is filled, the id selects the report, and the
         * third argument, the relationships slot, is null.
         */
        fun createUpdateNameApiModel(id: Int, name: String): MeasureReportDefinitionDataRequest {
            return MeasureReportDefinitionDataRequest(
                MeasureReportDefinitionApiModel(
                    MeasureReportDefinitionAttributes(name),
                    id,
                    null,
                    "measureReportDefinition"
                )
            )
        }

        /**
         * Time grain payload: built the same way as the rename one, with only the time grain
         * attribute set.
         */
        fun createUpdateTimeGrainApiModel(
            id: Int,
            timeGrain: TimeGrain
        ): MeasureReportDefinitionDataRequest {
            return MeasureReportDefinitionDataRequest(
                MeasureReportDefinitionApiModel(
                    MeasureReportDefinitionAttributes(timeGrain),
                    id,
                    null,
                    "measureReportDefinition"
                )
            )
        }

        /**
         * Creation payload: the id is null and the relationships slot gets the company built from
         * companyId. realtime and errorType are always sent as null.
         */
        fun createApiRequest(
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
            visibleInExports: Boolean,
            metricFill: Int?
        ): MeasureReportDefinitionDataRequest {
            return MeasureReportDefinitionDataRequest(
                MeasureReportDefinitionApiModel(
                    MeasureReportDefinitionAttributes(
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
                        realtime = null,
                        errorType = null,
                    ),
                    null,
                    MeasureReportDefinitionRelationships(
                        Company.createCompanyRelationship(
                            companyId
                        )
                    ),
                    "measureReportDefinition"
                )
            )
        }

        /**
         * Copies dimensions, display attributes, pagination and sort from the given report. The
         * safe calls turn dimensions and sort into lists, and a null stays null.
         */
        fun createUpdateDimensionsApiModel(measureReport: CustomDashboardMeasureReportDefinition): MeasureReportDefinitionDataRequest {
            return MeasureReportDefinitionDataRequest(
                MeasureReportDefinitionApiModel(
                    MeasureReportDefinitionAttributes(
                        measureReport.dimensions?.let { it.toList() },
                        measureReport.displayAttributes,
                        measureReport.pagination,
                        measureReport.sort?.let { it.toList() }
                    ),
                    measureReport.id,
                    null,
                    "measureReportDefinition"
                )
            )
        }

        /**
         * Carries the same four attributes as createUpdateDimensionsApiModel, but builds the JSON
         * from maps and returns it already serialized.
         */
        fun createUpdateDimensionRequestBody(
            measureReport: CustomDashboardMeasureReportDefinition
        ): RequestBody {
            // With serializeNulls, a null dimensions, pagination or sort entry is written as JSON
            // null instead of being dropped from the body.
            val gson = GsonBuilder().serializeNulls().create()
            val attributes = HashMap<String, Any?>()
            attributes["dimensions"] = measureReport.dimensions?.let { it.toList() }
            attributes["displayAttributes"] = measureReport.displayAttributes
            attributes["pagination"] = measureReport.pagination
            attributes["sort"] = measureReport.sort
            val data = HashMap<String, Any?>()
            data["id"] = measureReport.id
            data["type"] = "measureReportDefinition"
            data["attributes"] = attributes
            // The result nests as
            // {"data":{"id":…,"type":"measureReportDefinition","attributes":{"dimensions":…,"displayAttributes":…,"pagination":…,"sort":…}}}.
            val model = HashMap<String, Any>()
            model["data"] = data
            return RequestBody.create(
                "application/json".toMediaType(),
                gson.toJson(model)
            )
        }

        /**
         * Only the display attributes are sent, rebuilt from the updated chart details. From
         * measureReport only the id is read.
         */
        fun createUpdateChartTypeApiModel(
            measureReport: CustomDashboardMeasureReportDefinition,
            updatedChartDeatils: CustomDashboardChartDetails,
            chartType: ChartType
        ): MeasureReportDefinitionDataRequest {
            return MeasureReportDefinitionDataRequest(
                MeasureReportDefinitionApiModel(
                    MeasureReportDefinitionAttributes(
                        CustomDashboardChartDisplayAttributes(
                            updatedChartDeatils
                        )
                    ), measureReport.id, null, "measureReportDefinition"
                )
            )
        }
    }
}
