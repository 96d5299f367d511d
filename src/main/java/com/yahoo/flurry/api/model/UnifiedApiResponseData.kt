package com.yahoo.flurry.api.model

import com.yahoo.flurry.json.JsonKey

data class UnifiedApiResponseData(
        @JsonKey("rows") val rows: List<Row>,
        @JsonKey("totalRow") val totals: Map<String, Float>?)
