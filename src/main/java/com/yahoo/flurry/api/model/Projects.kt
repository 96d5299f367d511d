/*
 * Wraps a list of Data objects that Gson reads from the data key.
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName

data class Projects(
    @SerializedName("data") val data: List<Data>
)
