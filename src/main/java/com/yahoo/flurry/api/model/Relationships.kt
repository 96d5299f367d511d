/*
 * Groups the optional linked resources of an API object, each mapped by Gson from its JSON key.
 * Every member is nullable and defaults to null, so a response may carry any subset of these
 * links, and absent keys are left null. The dashboard and reportDefinition keys share the
 * CustomDashRelationshipData type.
 */
package com.yahoo.flurry.api.model

import com.yahoo.flurry.api.model.alert.Notification
import com.yahoo.flurry.api.model.alert.NotificationCondition
import com.yahoo.flurry.api.model.alert.UserInRelationship
import com.yahoo.flurry.api.model.dashboard.CustomDashRelationshipData
import com.google.gson.annotations.SerializedName

data class Relationships(
    @SerializedName("company") val company: Company? = null,
    @SerializedName("project") val project: Project?= null,
    @SerializedName("projects") val projects: Projects?= null,
    @SerializedName("user") val user: UserInRelationship?= null,
    @SerializedName("harkerNotification") val notification: Notification?= null,
    @SerializedName("harkerNotificationCondition") val notificationCondition: NotificationCondition?= null,
    @SerializedName("dashboard") val dashboardData: CustomDashRelationshipData?= null,
    @SerializedName("reportDefinition") val reportDefinitionData: CustomDashRelationshipData?= null
)
