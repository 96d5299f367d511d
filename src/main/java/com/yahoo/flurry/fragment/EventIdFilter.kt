package com.yahoo.flurry.fragment

import com.yahoo.flurry.api.model.Row

/**
 * Filter for the event ID value.
 */
class EventIdFilter

/**
 * @param ids List of event IDs to use for matching.
 */
(private val ids: List<String>) : (Row) -> Boolean {

    // Exact, case-sensitive match on the "event|id" column; an empty ids list rejects every row.
    fun matchesEventId(row: Row): Boolean {
        val eventId = row.getStringValue("event|id")
        return ids.contains(eventId)
    }

    override fun invoke(row: Row): Boolean {
        return matchesEventId(row)
    }
}
