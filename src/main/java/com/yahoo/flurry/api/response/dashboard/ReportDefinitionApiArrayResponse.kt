package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Data
import com.yahoo.flurry.r2.c

data class ReportDefinitionApiArrayResponse(
    @c("data") val data: List<ReportDefinitionApiModel>,
    @c("included") val included: List<Data>? = null
)
