/*
 * AlertCondition holds the rule an alert checks, such as a metric, a threshold, a comparison, an
 * interval and an optional suppression, and it travels as a Parcelable inside Alert. writeToParcel
 * and the Parcel constructor must match field by field in order and kind. Primitive doubles use
 * writeDouble, and the nullable Double uses a tagged value.
 */
package com.yahoo.flurry.model.alert

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.util.readStringValue

data class AlertCondition(
    var id: String,
    val metricType: String,
    val eventId: String?,
    val eventName: String? = null,
    val comparisonThreshold: Double,
    val comparisonType: String,
    val evaluationType: String,
    val intervalType: String,
    val intervalRange: Double,
    val suppressionType: String?,
    val suppressionRange: Double?
) : Parcelable {
    /**
     * Nullable strings are read with readString and required ones with readStringValue.
     * suppressionRange comes back through readValue, which yields a boxed Double or null, and the
     * safe cast keeps null when nothing was stored.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringValue(),
        parcel.readStringValue(),
        parcel.readString(),
        parcel.readString(),
        parcel.readDouble(),
        parcel.readStringValue(),
        parcel.readStringValue(),
        parcel.readStringValue(),
        parcel.readDouble(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double
    ) {
    }

    /**
     * The eventName default only applies to direct construction; a parcel always carries an
     * explicit value for it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(metricType)
            writeString(eventId)
            writeString(eventName)
            writeDouble(comparisonThreshold)
            writeString(comparisonType)
            writeString(evaluationType)
            writeString(intervalType)
            writeDouble(intervalRange)
            writeString(suppressionType)
            // writeValue stores a type tag before the value, so null survives the round trip,
            // which writeDouble could not do.
            writeValue(suppressionRange)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AlertCondition> {
        override fun createFromParcel(parcel: Parcel): AlertCondition {
            return AlertCondition(parcel)
        }

        override fun newArray(size: Int): Array<AlertCondition?> {
            return arrayOfNulls(size)
        }
    }
}
