/*
 * Holds the optional row limit of a report request, which Gson maps as recordsToRequest and which
 * moves between components as a Parcelable.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Pagination(
    @SerializedName("recordsToRequest") val recordsToRequest: Int? = null
) : Parcelable {

    /**
     * Read-only alias of recordsToRequest.
     */
    val topN: Int?
        get() = recordsToRequest

    /**
     * readValue restores a null written by writeValue, and the as? cast turns any non-Int value
     * into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(recordsToRequest)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Pagination> {
        override fun createFromParcel(parcel: Parcel) = Pagination(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Pagination?>(size)
    }
}
