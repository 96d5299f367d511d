/*
 * Wraps a RailsplitterDataInfo under the top-level "data" key for Gson.
 */
package com.yahoo.flurry.api.model.dashboard

import com.google.gson.annotations.SerializedName

data class RailsplitterDataRequest(
    @SerializedName("data") val data: RailsplitterDataInfo
)
