/*
 * Wraps a UserPreference under a top-level data key and converts it to the app's user model.
 */
package com.yahoo.flurry.api.model.userPreference

import com.google.gson.annotations.SerializedName

data class UserPreferenceRequest(

    @SerializedName("data")
    val data: UserPreference
) {
    /**
     * Built anew on each access, passing the email flag and then the push flag from
     * data.attributes to the model's constructor in that order.
     */
    val userPreference: com.yahoo.flurry.model.user.UserPreference
        get() {
            return com.yahoo.flurry.model.user.UserPreference(
                data.attributes.harkerEmailNotificationEnabled,
                data.attributes.harkerPushNotificationEnabled
            )
        }
}
