package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.r2.c

data class DashboardWidgetApiArrayResponse(

    @c("data")
    val dashboardWidgetResponseList: List<DashboardWidgetApiModel>

)
