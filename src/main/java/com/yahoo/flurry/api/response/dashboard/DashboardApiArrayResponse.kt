package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.r2.c

data class DashboardApiArrayResponse(
        @c("data") val dashboardResponseList: List<DashboardApiModel>)
