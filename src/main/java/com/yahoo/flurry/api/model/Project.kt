/*
 * Wraps one Data object that Gson reads from the data key.
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName

data class Project(
    @SerializedName("data") val data: Data
)
