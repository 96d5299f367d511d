/*
 * Event id and name, passed between components as a Parcelable; both default to empty strings.
 */
package com.yahoo.flurry.model.event

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.util.readStringValue

data class Event(
    val id: String = "",
    val name: String = ""
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: id, then name. Changing one order without the other
     * swaps the two values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringValue(),
        parcel.readStringValue()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel) = Event(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Event?>(size)
    }
}
