package com.yahoo.flurry.api.model

import com.yahoo.flurry.r2.c

data class FunnelReportMetadata (
    @c("sampleRate") val sampleRate: Double?
)
