/*
 * Wraps the company that a measure report definition is linked to.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Company
import com.google.gson.annotations.SerializedName

data class MeasureReportDefinitionRelationships(
    @SerializedName("company")
    val company: Company
)
