/*
 * Widget attributes as Gson reads them; every field may be null, so convertToCustomDashboardWidget
 * supplies the rank and status defaults.
 */
package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.google.gson.annotations.SerializedName

data class DashboardWidgetAttributes(

    @SerializedName("rank")
    val rank: Int?,

    @SerializedName("status")
    val status: CustomDashboardStatus? = null,

    @SerializedName("creationDate")
    val creationDate: Long? = null

)
