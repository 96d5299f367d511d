package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardScope
import com.yahoo.flurry.model.dashboard.CustomDashboardType
import com.yahoo.flurry.model.dashboard.Dashboard
import com.google.gson.annotations.SerializedName

data class DashboardApiModel(
        @SerializedName("attributes") val attributes: DashboardAttributes,
        @SerializedName("id") val id: Int?,
        @SerializedName("relationships") val relationships: CustomDashboardRelationships?,
        @SerializedName("type") val type: String) {

    /**
     * Widgets and sub-dashboards are always null after conversion. Scope is always User, whatever
     * attributes.scope says.
     */
    fun convertToDashboard(): Dashboard {
        val actualDashboardId = id ?: -1 // Non nullable id in Dashboard but nullable in API response
        val actualDashboardName = attributes.name ?: "" // Non nullable name in Dashboard but nullable in API response
        val actualShowInNavBar = attributes.showInNavigation ?: false // Non nullable shownInNav in Dashboard but nullable in API response
        return Dashboard(
                id = actualDashboardId,
                name = actualDashboardName,
                showInNavigation = actualShowInNavBar,
                dashboardWidgets = null,
                handleDeepLink = false, // Default value
                companyId = relationships?.company?.data?.id,
                status = attributes.status,
                type = attributes.type ?: CustomDashboardType.Standard,
                scope = CustomDashboardScope.User,
                subDashboards = null)
    }
}
