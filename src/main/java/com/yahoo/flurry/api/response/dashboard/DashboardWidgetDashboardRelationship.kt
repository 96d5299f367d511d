package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Data
import com.yahoo.flurry.r2.c

data class DashboardWidgetDashboardRelationship(

    @c("data")
    val dashboardData: Data

)
