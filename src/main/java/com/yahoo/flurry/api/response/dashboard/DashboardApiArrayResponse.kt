/*
 * Gson maps a list response's data key into dashboard API models.
 */
package com.yahoo.flurry.api.response.dashboard

import com.google.gson.annotations.SerializedName

data class DashboardApiArrayResponse(
        @SerializedName("data") val dashboardResponseList: List<DashboardApiModel>)
