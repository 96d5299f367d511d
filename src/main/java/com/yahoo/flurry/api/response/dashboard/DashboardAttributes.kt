package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardScope
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.model.dashboard.CustomDashboardType
import com.google.gson.annotations.SerializedName

/**
 * @param scope Scope of custom dashboard.
 * @param type Type of dashboard.
 * @param name Custom dashboard name.
 * @param showInNavigation Whether to show custom dashboard in navigation menu.
 * @param status Custom Dashboard status.
 */
data class DashboardAttributes(
        @SerializedName("name") val name: String?,
        @SerializedName("type") val type: CustomDashboardType? = CustomDashboardType.Custom,
        @SerializedName("status") val status: CustomDashboardStatus? = CustomDashboardStatus.ACTIVE,
        @SerializedName("showInNavigation") val showInNavigation: Boolean? = null,
        @SerializedName("scope") val scope: CustomDashboardScope? = CustomDashboardScope.User) {

    /**
     * Sets every field but status to null, so only the status is carried, such as DELETED.
     */
    constructor(status: CustomDashboardStatus) : this(name = null, type = null, status = status, showInNavigation = null, scope = null)
}
