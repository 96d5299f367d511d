package com.yahoo.flurry.model.config

import com.yahoo.flurry.r2.c

data class Setting(
        @c("forgotPasswordUrl")
        val forgotPasswordUrl: String,
        @c("flurryUrl")
        val flurryUrl: String,
        @c("policyUrl")
        val policyUrl: String,
        @c("termsUrl")
        val termsUrl: String,
        @c("helpUrl")
        val helpUrl: String
)
