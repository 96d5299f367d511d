package com.yahoo.flurry.entity

import androidx.room.Entity
import androidx.room.TypeConverters
import com.yahoo.flurry.converter.ContextTypeConverter
import com.yahoo.flurry.model.config.ContextType

/**
 * A context (company, app or app group) the user selected for a company; kept in the `filter_context` table.
 */
@Entity(tableName = "filter_context", primaryKeys = ["companyId", "contextType", "contextId"])
@TypeConverters(ContextTypeConverter::class)
data class FilterContext(
    val companyId: String,
    val contextType: ContextType,
    val contextId: String
)
