package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.r2.c

data class DashboardWidgetAttributes(

    @c("rank")
    val rank: Int?,

    @c("status")
    val status: CustomDashboardStatus? = null,

    @c("creationDate")
    val creationDate: Long? = null

)
