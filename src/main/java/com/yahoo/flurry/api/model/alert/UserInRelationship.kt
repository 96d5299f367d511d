/*
 * Relationship wrapper, nesting one resource object under data as JSON:API does.
 */
package com.yahoo.flurry.api.model.alert

import com.yahoo.flurry.api.model.Data
import com.google.gson.annotations.SerializedName

data class UserInRelationship(@SerializedName("data") val data: Data)
