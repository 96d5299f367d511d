/*
 * Request body holding one widget model under "data"; its factory builds the payload that marks a
 * widget as deleted.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.google.gson.annotations.SerializedName

data class DashboardWidgetDataAPI(

    @SerializedName("data")
    val data: DashboardWidgetApiModel

) {

    companion object {

        /**
         * Sets only the id, the "dashboardWidget" type and a DELETED status, leaving rank and
         * relationships null.
         */
        fun createDeleteApiModel(id: Int): DashboardWidgetDataAPI {
            val attribute = DashboardWidgetAttributes(rank = null, status = CustomDashboardStatus.DELETED)
            val dashboardWidgetApiModel = DashboardWidgetApiModel(
                attributes = attribute,
                id = id,
                relationships = null,
                type = "dashboardWidget"
            )
            return DashboardWidgetDataAPI(
                data = dashboardWidgetApiModel
            )
        }
    }
}
