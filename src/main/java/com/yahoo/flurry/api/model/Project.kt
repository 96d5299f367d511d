package com.yahoo.flurry.api.model

import com.yahoo.flurry.r2.c

data class Project(
    @c("data") val data: Data
)
