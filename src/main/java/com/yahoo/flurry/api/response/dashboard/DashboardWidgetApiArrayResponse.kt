/*
 * Gson target for a response whose "data" array lists dashboard widgets.
 */
package com.yahoo.flurry.api.response.dashboard

import com.google.gson.annotations.SerializedName

data class DashboardWidgetApiArrayResponse(

    @SerializedName("data")
    val dashboardWidgetResponseList: List<DashboardWidgetApiModel>

)
