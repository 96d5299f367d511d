/*
 * Builds patch-style update entries for dashboard widgets, which Gson serializes under the op,
 * path and value keys. The companion factories fix the operation to replace and the value type to
 * dashboardWidget. They differ only in whether the attributes carry a rank or a status update.
 */
package com.yahoo.flurry.api.model.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.google.gson.annotations.SerializedName

/**
 * An object that represents the model used when updating the dashboard widget information.
 */
data class UpdateDashboardWidgetModel(
    @SerializedName("op")
    val operation: String,
    @SerializedName("path")
    val path: String,
    @SerializedName("value")
    val value: UpdateDashboardWidgetValueModel
) {
    companion object {
        private const val OPERATION_REPLACE = "replace"

        /**
         * The path is the widget id as text. For id 42 and rank 3, this gives op "replace", path
         * "42" and a value with id 42 whose attributes come from createRankUpdateModel(3).
         */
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
