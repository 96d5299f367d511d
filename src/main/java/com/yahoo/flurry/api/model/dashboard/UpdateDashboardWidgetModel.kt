package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.r2.c

/**
 * An object that represents the model used when updating the dashboard widget information.
 */
data class UpdateDashboardWidgetModel(
    @c("op")
    val operation: String,
    @c("path")
    val path: String,
    @c("value")
    val value: UpdateDashboardWidgetValueModel
) {
    companion object {
        private const val OPERATION_REPLACE = "replace"

        fun createUpdateWidgetRankModel(id: Int, rank: Int): UpdateDashboardWidgetModel {
            return UpdateDashboardWidgetModel(
                operation = OPERATION_REPLACE,
                path = id.toString(),
                value = UpdateDashboardWidgetValueModel(
                    type = "dashboardWidget",
                    id = id,
                    attributes = CustomDashRailsplitterAttributes.createRankUpdateModel(rank)
                )
            )
        }

        fun createUpdateWidgetStatusModel(id: Int, status: CustomDashboardStatus): UpdateDashboardWidgetModel {
            return UpdateDashboardWidgetModel(
                operation = OPERATION_REPLACE,
                path = id.toString(),
                value = UpdateDashboardWidgetValueModel(
                    type = "dashboardWidget",
                    id = id,
                    attributes = CustomDashRailsplitterAttributes.createStatusUpdateModel(status)
                )
            )
        }
    }
}
