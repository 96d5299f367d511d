/*
 * Alert holds one alert's settings and can travel between Android components as a Parcelable, with
 * its AlertCondition nested inside. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order and with matching types. Reordering either one shifts every later read
 * and corrupts the rebuilt object.
 */
package com.yahoo.flurry.model.alert

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeBooleanValue
import java.util.Collections

data class Alert(
    var id: String,
    val name: String?,
    val projectId: String,
    val creationDateMillis: Double,
    var enabled: Boolean,
    val hidden: Boolean,
    val condition: AlertCondition?,
    val methods: List<String> = listOf("Email", "PushNotification")
) : Parcelable {
    /**
     * Non-null strings are read with readStringValue, but the nullable name uses readString so a
     * written null comes back as null. A missing method list falls back to an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringValue(),
        parcel.readString(),
        parcel.readStringValue(),
        parcel.readDouble(),
        parcel.readBooleanValue(),
        parcel.readBooleanValue(),
        parcel.readParcelable(AlertCondition::class.java.classLoader),
        parcel.createStringArrayList() ?: Collections.emptyList()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(name)
            writeString(projectId)
            writeDouble(creationDateMillis)
            writeBooleanValue(enabled)
            writeBooleanValue(hidden)
            // writeParcelable also encodes a null condition, which readParcelable with the class
            // loader turns back into null.
            writeParcelable(condition, flags)
            writeStringList(methods)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Alert> {
        override fun createFromParcel(parcel: Parcel): Alert {
            return Alert(parcel)
        }

        override fun newArray(size: Int): Array<Alert?> {
            return arrayOfNulls(size)
        }
    }
}
