/*
 * Holds the list of scalar report definition entries read from a JSON "data" field.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Data
import com.google.gson.annotations.SerializedName

data class DashboardWidgetScalarsDefinitionRelationship(
    @SerializedName("data") val scalarReportDefinitions: List<Data>
)
