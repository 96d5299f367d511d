/*
 * Represents one result row as an epoch-millisecond timestamp plus a string-keyed property map.
 * RowDeserializer builds rows from JSON objects: a dateTime entry sets the timestamp, scalar
 * entries become strings and arrays become lists of longs. Callers then read values back through
 * the typed getters, which parse those strings on demand. A Row can also be parcelled, with the
 * map written as a Serializable.
 */
package com.yahoo.flurry.api.model

import android.os.Parcel
import android.os.Parcelable
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.HashMap

data class Row(
    val timestamp: Long,
    private val properties: HashMap<String, Any?>
): Parcelable {

    /**
     * Reads the timestamp before the map, the same order writeToParcel uses.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readSerializable() as HashMap<String, Any?>) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(timestamp)
        parcel.writeSerializable(properties)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getPropertyValue(key: String) : Any? {
        return properties[key];
    }

    /**
     * A missing key or a null value yields the text "null" rather than an exception.
     */
    fun getStringValue(key: String) : String {
        return properties[key].toString()
    }

    fun setPropertyValue(key: String, value: Any?) {
        properties[key] = value
    }

    fun removeProperty(key: String) : Any? {
        return properties.remove(key)
    }

    /**
     * A missing or null value counts as zero. Any other value is parsed from its text, so a
     * non-numeric string or a list value throws NumberFormatException.
     */
    fun getPropertyFloatValue(key: String) : Float {
        val value = properties[key]?.toString() ?: "0"
        return value.toFloat()
    }

    fun getPropertyLongValue(key: String) : Long {
        val value = properties[key]?.toString() ?: "0"
        return value.toLong()
    }

    companion object CREATOR : Parcelable.Creator<Row> {

        /**
         * Expects a date, a time with milliseconds and an offset such as -08:00, separated from
         * the date by a space.
         */
        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSZZZZZ"
        const val PROPERTY_PERCENTAGE_CHANGE = "percentageChange"
        private const val PROPERTY_DATE_TIME = "dateTime"
        private const val TIMEZONE_PST = "America/Los_Angeles"
        /**
         * The formatter carries a fixed zone, but an offset given in the parsed text fixes the
         * instant.
         */
        private val DATE_FORMATTER = DateTimeFormatter.ofPattern(DATE_FORMAT)
            .withZone(ZoneId.of(TIMEZONE_PST))

        override fun createFromParcel(parcel: Parcel): Row {
            return Row(parcel)
        }

        override fun newArray(size: Int): Array<Row?> {
            return arrayOfNulls(size)
        }

        class RowDeserializer: JsonDeserializer<Row> {

            override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): Row {
                // If the object has no dateTime entry, the row is stamped with the time of
                // parsing.
                var time = ZonedDateTime.now().toInstant().toEpochMilli()
                val rowMap = json.asJsonObject
                val properties =  HashMap<String, Any?>(rowMap.size())
                for (row in rowMap.entrySet()) {
                    // The dateTime entry becomes the timestamp and is not stored among the
                    // properties.
                    if (row.key == PROPERTY_DATE_TIME) {
                        time = parseDate(row.value.asString)
                    } else {
                        // Primitives, numbers included, are stored as strings, which the typed
                        // getters parse later. JSON nulls and nested objects fall through both
                        // branches and are dropped.
                        if (row.value.isJsonPrimitive) {
                            properties[row.key] = row.value.asString

                        } else if (row.value.isJsonArray) {
                            // Each array element must convert to a long, or asLong throws and the
                            // whole row fails to deserialize.
                            val list = ArrayList<Long>(row.value.asJsonArray.size())
                            row.value.asJsonArray.forEach {
                                list.add(it.asLong)
                            }
                            properties[row.key] = list

                        }
                    }
                }
                return Row(time, properties)
            }

            private fun parseDate(time: String): Long {
                val dateTime = ZonedDateTime.parse(time, DATE_FORMATTER)
                return dateTime.toInstant().toEpochMilli()
            }
        }
    }
}
