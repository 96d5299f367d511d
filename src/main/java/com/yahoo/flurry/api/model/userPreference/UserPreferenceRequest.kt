package com.yahoo.flurry.api.model.userPreference

import com.yahoo.flurry.json.JsonName

data class UserPreferenceRequest(

    @JsonName("data")
    val data: UserPreference
) {
    val userPreference: com.yahoo.flurry.model.user.UserPreference
        get() {
            return com.yahoo.flurry.model.user.UserPreference(
                data.attributes.harkerEmailNotificationEnabled,
                data.attributes.harkerPushNotificationEnabled
            )
        }
}
