/*
 * Holds a dashboard's widget, sub-dashboard and company links; any of them may be null, and
 * company can be left out, defaulting to null.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Company
import com.google.gson.annotations.SerializedName

data class CustomDashboardRelationships(
        @SerializedName("widgets") val dashboardWidgetsRelationship: CustomDashboardRelationshipDataList?,
        @SerializedName("subDashboards") val subDashboardsRelationship: CustomDashboardRelationshipDataList?,
        @SerializedName("company") val company: Company? = null)
