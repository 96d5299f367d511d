/*
 * Holds one filter configuration. Gson fills the annotated fields from JSON by their serialized
 * names, and Parcelable lets the object be passed between Android components. The parcel
 * constructor reads values in exactly the order writeToParcel writes them. CREATOR rebuilds
 * instances through that constructor.
 */
package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeBooleanValue
import java.util.Collections

data class FilterOption(
    @SerializedName("optionType") val optionType: String,
    @SerializedName("context") val filterContext: FilterContext,
    @SerializedName("date") val filterDate: FilterDate,
    @SerializedName("dimensions") val dimensions: List<String>,
    @SerializedName("breakouts") val breakouts: List<String>?,
    var filterDimensions: List<FilterDimension> = Collections.emptyList(),
    var breakoutDimensions: List<FilterDimension> = Collections.emptyList(),
    var breakout: Boolean = false
) : Parcelable {

    /**
     * Reads must follow writeToParcel's order. If context or date comes back null, `!!` throws.
     * Missing dimension lists become empty lists. breakouts is always rebuilt as a non-null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringValue(),
        parcel.readParcelable(FilterContext::class.java.classLoader)!!,
        parcel.readParcelable(FilterDate::class.java.classLoader)!!,
        ArrayList<String>().apply { parcel.readStringList(this) },
        ArrayList<String>().apply { parcel.readStringList(this) },
        parcel.createTypedArrayList(FilterDimension) ?: Collections.emptyList(),
        parcel.createTypedArrayList(FilterDimension) ?: Collections.emptyList(),
        parcel.readBooleanValue()
    )

    /**
     * The order of these writes defines the parcel layout, so any change here needs the same
     * change in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optionType)
        parcel.writeParcelable(filterContext, flags)
        parcel.writeParcelable(filterDate, flags)
        parcel.writeStringList(dimensions)
        parcel.writeStringList(breakouts)
        parcel.writeTypedList(filterDimensions)
        parcel.writeTypedList(breakoutDimensions)
        parcel.writeBooleanValue(breakout)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes the static field Android looks up. The constants are
     * the known optionType values.
     */
    companion object CREATOR : Parcelable.Creator<FilterOption> {
        const val TYPE_REALTIME = "realtimeUsage"
        const val TYPE_HISTORICAL = "historical"
        const val TYPE_EVENTS = "events"
        const val TYPE_APP_ACTIVITY = "appActivity"
        const val TYPE_COMPANY_ACTIVITY = "companyActivity"
        const val TYPE_REALTIME_CRASH = "realtimeCrash"
        const val TYPE_EVENT_DETAILS = "eventDetails"

        override fun createFromParcel(parcel: Parcel): FilterOption = FilterOption(parcel)

        /**
         * The array starts with null slots, which the caller fills.
         */
        override fun newArray(size: Int): Array<FilterOption?> = arrayOfNulls(size)
    }

}
