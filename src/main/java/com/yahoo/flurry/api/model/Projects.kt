package com.yahoo.flurry.api.model

import com.yahoo.flurry.r2.c

data class Projects(
    @c("data") val data: List<Data>
)
