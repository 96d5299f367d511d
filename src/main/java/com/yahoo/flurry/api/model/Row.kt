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

    fun getStringValue(key: String) : String {
        return properties[key].toString()
    }

    fun setPropertyValue(key: String, value: Any?) {
        properties[key] = value
    }

    fun removeProperty(key: String) : Any? {
        return properties.remove(key)
    }

    fun getPropertyFloatValue(key: String) : Float {
        val value = properties[key]?.toString() ?: "0"
        return value.toFloat()
    }

    fun getPropertyLongValue(key: String) : Long {
        val value = properties[key]?.toString() ?: "0"
        return value.toLong()
    }

    companion object CREATOR : Parcelable.Creator<Row> {

        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSZZZZZ"
        const val PROPERTY_PERCENTAGE_CHANGE = "percentageChange"
        private const val PROPERTY_DATE_TIME = "dateTime"
        private const val TIMEZONE_PST = "America/Los_Angeles"
        private val DATE_FORMATTER = b.h(DATE_FORMAT)
            .o(m.u(TIMEZONE_PST))

        override fun createFromParcel(parcel: Parcel): Row {
            return Row(parcel)
        }

        override fun newArray(size: Int): Array<Row?> {
            return arrayOfNulls(size)
        }

        class RowDeserializer: k<Row> {

            override fun deserialize(json: l, type: Type, context: j): Row {
                var time = p.V().x().J()
                val rowMap = json.b()
                val properties =  HashMap<String, Any?>(rowMap.size())
                for (row in rowMap.k()) {
                    if (row.key == PROPERTY_DATE_TIME) {
                        time = parseDate(row.value.e())
                    } else {
                        if (row.value.i()) {
                            properties[row.key] = row.value.e()

                        } else if (row.value.f()) {
                            val list = ArrayList<Long>(row.value.a().size())
                            row.value.a().forEach {
                                list.add(it.d())
                            }
                            properties[row.key] = list

                        }
                    }
                }
                return Row(time, properties)
            }

            private fun parseDate(time: String): Long {
                val dateTime = p.b0(time, DATE_FORMATTER)
                return dateTime.x().J()
            }
        }
    }
}
