/*
 * Generic JSON:API resource object. @JvmOverloads lets Java callers omit attributes and
 * relationships, which then default to null.
 */
package com.yahoo.flurry.api.model

import com.google.gson.annotations.SerializedName

data class Data @JvmOverloads constructor(
    @SerializedName("type") val type: String,
    @SerializedName("id") val id: String,
    @SerializedName("attributes") val attributes: HashMap<String, Any>? = null,
    @SerializedName("relationships") val relationships: Relationships? = null
)
