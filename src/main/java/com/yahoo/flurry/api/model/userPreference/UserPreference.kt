package com.yahoo.flurry.api.model.userPreference

import com.yahoo.flurry.json.JsonName

data class UserPreference(

    @JsonName("attributes")
    val attributes: UserPreferenceAttributes,

    @JsonName("relationships")
    val relationships: Relationships? = null,

    @JsonName("type")
    val type: String = "userPreferences",

    @JsonName("id")
    val id: String? = null
) {
    data class Relationships(

        @JsonName("user")
        val user: User
    )

    data class User(

        @JsonName("data")
        val userData: UserData
    )

    data class UserData(

        @JsonName("id")
        val id: String,

        @JsonName("type")
        val type: String
    )

    data class UserPreferenceAttributes(

        @JsonName(ATTRIBUTE_EMAIL_NOTIFICATION_ENABLED)
        val harkerEmailNotificationEnabled: Boolean,

        @JsonName(ATTRIBUTE_PUSH_NOTIFICATION_ENABLED)
        val harkerPushNotificationEnabled: Boolean
    )

    companion object {
        const val ATTRIBUTE_EMAIL_NOTIFICATION_ENABLED = "harkerEmailNotificationEnabled"
        const val ATTRIBUTE_PUSH_NOTIFICATION_ENABLED = "harkerPushNotificationEnabled"
    }
}
