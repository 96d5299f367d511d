package com.yahoo.flurry.api.model

import com.yahoo.flurry.api.model.alert.Notification
import com.yahoo.flurry.api.model.alert.NotificationCondition
import com.yahoo.flurry.api.model.alert.UserInRelationship
import com.yahoo.flurry.api.model.dashboard.CustomDashRelationshipData
import com.yahoo.flurry.r2.c

data class Relationships(
    @c("company") val company: Company? = null,
    @c("project") val project: Project?= null,
    @c("projects") val projects: Projects?= null,
    @c("user") val user: UserInRelationship?= null,
    @c("harkerNotification") val notification: Notification?= null,
    @c("harkerNotificationCondition") val notificationCondition: NotificationCondition?= null,
    @c("dashboard") val dashboardData: CustomDashRelationshipData?= null,
    @c("reportDefinition") val reportDefinitionData: CustomDashRelationshipData?= null
)
