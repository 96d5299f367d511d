package com.yahoo.flurry.api.response

import com.yahoo.flurry.api.model.Data
import com.yahoo.flurry.r2.c

data class RailSplitterSingleDataItemResponse (
        @c("data") val data: Data,
        @c("included") val included: List<Data>)
