/*
 * Holds password-recovery, site, policy, terms and help URLs, with JSON keys fixed by Gson's
 * SerializedName annotations.
 */
package com.yahoo.flurry.model.config

import com.google.gson.annotations.SerializedName

data class Setting(
        @SerializedName("forgotPasswordUrl")
        val forgotPasswordUrl: String,
        @SerializedName("flurryUrl")
        val flurryUrl: String,
        @SerializedName("policyUrl")
        val policyUrl: String,
        @SerializedName("termsUrl")
        val termsUrl: String,
        @SerializedName("helpUrl")
        val helpUrl: String
)
