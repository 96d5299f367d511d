/*
 * Builds the request body for creating a dashboard: a reportDashboard model with a name, no id and
 * a company relationship, wrapped under data.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Company
import com.google.gson.annotations.SerializedName

/**
 * Dashboard model that wraps api model data within ["data"]
 */
data class DashboardDataRequest(@SerializedName("data") val data: DashboardApiModel) {
    companion object {
        fun createApiRequest(name: String, companyId: String): DashboardDataRequest {
            // The other attributes keep their defaults: Custom type, ACTIVE status, User scope and
            // a null navigation flag.
            val attribs = DashboardAttributes(name = name)
            val companyRelationship = Company.createCompanyRelationship(companyId)
            // Widgets and sub-dashboards are left null, so only the company link is sent.
            val relationships = CustomDashboardRelationships(dashboardWidgetsRelationship = null,
                    subDashboardsRelationship = null,
                    company = companyRelationship)
            val apiModel = DashboardApiModel(attributes = attribs, id = null, relationships = relationships, type = "reportDashboard")
            return DashboardDataRequest(data = apiModel)
        }
    }
}
