/*
 * Carries a report filter made of a context, a date and the names of filtered and breakout
 * dimensions, all read by Gson. It adds FilterDimension lists and a breakout flag, which are not
 * read from JSON and stay mutable. The whole object round-trips through an Android Parcel:
 * writeToParcel writes seven values and the parcel constructor reads them back in the same order.
 */
package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.writeBooleanValue

/**
 * Filter model of a context, a date, filtered dimensions and breakouts.
 * */
data class Filter(
        @SerializedName("context") val filterContext: FilterContext,
        @SerializedName("date") val filterDate: FilterDate,
        @SerializedName("dimensions") val dimensions: List<String>,
        // Not read from JSON
        var filterDimensions: List<FilterDimension> = emptyList(),
        @SerializedName("breakouts") val breakouts: List<String>?,
        // Not read from JSON
        var breakoutDimensions: List<FilterDimension> = emptyList(),
        // Not read from JSON
        var breakout: Boolean = false
) : Parcelable {
    /**
     * Arguments follow the primary constructor's positional order. A missing FilterDimension list
     * becomes an empty list.
     */
    constructor(parcel: Parcel) : this(parcel.readParcelable<FilterContext>(FilterContext::class.java.classLoader)!!,
            parcel.readParcelable<FilterDate>(FilterDate::class.java.classLoader)!!,
            mutableListOf<String>().apply {
                parcel.readStringList(this)
            },
            parcel.createTypedArrayList(FilterDimension) ?: emptyList(),
            mutableListOf<String>().apply {
                // When breakouts was null on write, the list stays empty, so a rebuilt Filter has
                // an empty list rather than null.
                parcel.readStringList(this)
            },
            parcel.createTypedArrayList(FilterDimension) ?: emptyList(),
            parcel.readBooleanValue()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(filterContext, flags)
        parcel.writeParcelable(filterDate, flags)
        parcel.writeStringList(dimensions)
        // Pairs with createTypedArrayList(FilterDimension) in the constructor. Reordering any
        // write here without the matching read misaligns every later field.
        parcel.writeTypedList(filterDimensions)
        parcel.writeStringList(breakouts)
        parcel.writeTypedList(breakoutDimensions)
        parcel.writeBooleanValue(breakout)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Filter> {
        override fun createFromParcel(parcel: Parcel): Filter {
            return Filter(parcel)
        }

        override fun newArray(size: Int): Array<Filter?> {
            return arrayOfNulls(size)
        }
    }
}
