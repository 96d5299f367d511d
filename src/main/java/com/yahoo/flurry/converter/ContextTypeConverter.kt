/*
 * Lets Room store ContextType as its enum constant name and read it back with valueOf.
 */
package com.yahoo.flurry.converter

import androidx.room.TypeConverter
import com.yahoo.flurry.model.config.ContextType

class ContextTypeConverter {

    @TypeConverter
    fun fromContextType(contextType: ContextType?): String? = contextType?.name

    @TypeConverter
    fun toContextType(value: String?): ContextType? = value?.let { ContextType.valueOf(it) }
}
