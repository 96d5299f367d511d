/*
 * An event's id and name, with a project id that may be null.
 */
package com.yahoo.flurry.api.model

data class EventInfo(
    val eventId: String,
    val eventName: String,
    val projectId: String?
)
