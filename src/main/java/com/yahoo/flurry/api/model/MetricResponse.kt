/*
 * Holds the rows of a metric query together with values derived from them: a total, a nullable
 * percent change, time slots, float series keyed in sorted order, an offset and x-axis labels.
 * Rows come from Gson through the rows key, while the other fields carry defaults and stay
 * mutable. The object can cross Android process or bundle boundaries as a Parcelable, with rows
 * parcelled through Row's own CREATOR.
 */
package com.yahoo.flurry.api.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.TreeMap

data class MetricResponse(
    @SerializedName("rows") val rows : List<Row>,
    var total : Float = 0.0f,
    var percentChange : Float? = null,
    var timeSlots: List<Long>? = null,
    var groupedMap: TreeMap<String, List<Float>> = TreeMap(),
    var uncompletedDataOffset: Int = -1,
    var xAxisValues : MutableList<String?>? = null): Parcelable{

    /**
     * Declared in the body, so it is left out of equals, hashCode, copy and toString, and it is
     * not parcelled, so it reads back as false after a round trip.
     */
    var forceUpdate = false

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(Row) ?: emptyList(),
        parcel.readFloat(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        mutableListOf<Long>().also { parcel.readList(it, Long::class.java.classLoader) },
        parcel.readSerializable() as TreeMap<String, List<Float>>,
        parcel.readInt(),
        parcel.createStringArrayList()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(rows)
        parcel.writeFloat(total)
        parcel.writeValue(percentChange)
        parcel.writeList(timeSlots)
        parcel.writeSerializable(groupedMap)
        parcel.writeInt(uncompletedDataOffset)
        parcel.writeStringList(xAxisValues)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MetricResponse> {
        override fun createFromParcel(parcel: Parcel): MetricResponse {
            return MetricResponse(parcel)
        }

        override fun newArray(size: Int): Array<MetricResponse?> {
            return arrayOfNulls(size)
        }
    }
}
