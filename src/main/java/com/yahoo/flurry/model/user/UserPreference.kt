/*
 * Holds the user's two alert notification switches, for email and for push.
 */
package com.yahoo.flurry.model.user

data class UserPreference(
    val harkerEmailNotificationEnabled: Boolean,
    val harkerPushNotificationEnabled: Boolean
)
