package com.yahoo.flurry.api.response.dashboard

import com.yahoo.flurry.api.model.Company
import com.yahoo.flurry.c2.c

data class MeasureReportDefinitionRelationships(
    @c("company")
    val company: Company
)
