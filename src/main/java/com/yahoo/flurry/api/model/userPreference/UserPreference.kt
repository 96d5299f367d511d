/*
 * Describes a user-preference JSON object for Gson: two notification flags under attributes, plus
 * an optional relationships block that nests a user's id and type under user.data.
 */
package com.yahoo.flurry.api.model.userPreference

import com.google.gson.annotations.SerializedName

/**
 * Because type defaults to userPreferences and relationships and id default to null, only
 * attributes must be passed when constructing one in Kotlin.
 */
data class UserPreference(

    @SerializedName("attributes")
    val attributes: UserPreferenceAttributes,

    @SerializedName("relationships")
    val relationships: Relationships? = null,

    @SerializedName("type")
    val type: String = "userPreferences",

    @SerializedName("id")
    val id: String? = null
) {
    data class Relationships(

        @SerializedName("user")
        val user: User
    )

    data class User(

        @SerializedName("data")
        val userData: UserData
    )

    data class UserData(

        @SerializedName("id")
        val id: String,

        @SerializedName("type")
        val type: String
    )

    data class UserPreferenceAttributes(

        @SerializedName(ATTRIBUTE_EMAIL_NOTIFICATION_ENABLED)
        val harkerEmailNotificationEnabled: Boolean,

        @SerializedName(ATTRIBUTE_PUSH_NOTIFICATION_ENABLED)
        val harkerPushNotificationEnabled: Boolean
    )

    /**
     * These constants serve as the serialized key names of the two UserPreferenceAttributes
     * fields.
     */
    companion object {
        const val ATTRIBUTE_EMAIL_NOTIFICATION_ENABLED = "harkerEmailNotificationEnabled"
        const val ATTRIBUTE_PUSH_NOTIFICATION_ENABLED = "harkerPushNotificationEnabled"
    }
}
