/*
 * Groups a record's optional links to its company, report definition and dashboard. Each link is a
 * data-wrapped id and type, or null when absent.
 */
package com.yahoo.flurry.api.model.dashboard

import com.google.gson.annotations.SerializedName

data class CustomDashRelationships(
    @SerializedName("company")
    val company: CustomDashRelationshipData?,
    @SerializedName("reportDefinition")
    val reportDefinition: CustomDashRelationshipData?,
    @SerializedName("dashboard")
    val dashboard: CustomDashRelationshipData?
)
