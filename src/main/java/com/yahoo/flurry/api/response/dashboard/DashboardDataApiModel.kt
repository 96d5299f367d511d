package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.model.dashboard.Dashboard
import com.google.gson.annotations.SerializedName

/**
 * Dashboard model that wraps api model data within ["data"]
 */
/**
 * @param data Api Model data object.
 */
data class DashboardDataApiModel(@SerializedName("data") val data: DashboardApiModel) {
    companion object {
        /**
         * Returns DashboardDataApiModel that contains dashboard id and status only and has a value DELETED.
         */
        fun createDeleteDashboardApiModel(dashboard: Dashboard): DashboardDataApiModel {
            // Status-only attributes: name, type, scope and showInNavigation are all null.
            val attribs = DashboardAttributes(CustomDashboardStatus.DELETED)
            // Same "reportDashboard" type string as the other builders. No relationships are sent.
            val apiModel = DashboardApiModel(attributes = attribs, id = dashboard.id, relationships = null, type = "reportDashboard")
            return DashboardDataApiModel(data = apiModel)
        }

        /**
         * Returns DashboardDataApiModel that contains dashboard id and name only.
         */
        fun createUpdateNameApiModel(id: Int, name: String): DashboardDataApiModel {
            // The other fields are passed as null on purpose. Otherwise the defaults Custom,
            // ACTIVE and User would fill them.
            val attribs = DashboardAttributes(name = name, type = null, status = null, showInNavigation = null, scope = null)
            val apiModel = DashboardApiModel(attributes = attribs, id = id, relationships = null, type = "reportDashboard")
            return DashboardDataApiModel(data = apiModel)
        }
    }
}
