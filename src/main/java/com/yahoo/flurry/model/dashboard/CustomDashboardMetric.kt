/*
 * Wraps one metric id string that Gson maps from the JSON key "id" and that a Parcel carries as a
 * single string. Equality and hashing use only that id. The companion acts as the Parcelable
 * creator and builds the one-element metric array used for funnel report definitions.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readStringValue

data class CustomDashboardMetric(
    @SerializedName("id") var id: String
) : Parcelable {
    /**
     * Reads back the single string that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringValue()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomDashboardMetric) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CustomDashboardMetric> {
        const val METRIC_OCCURRENCES = "occurrences"
        const val METRIC_EVENT_OCCURRENCES = "eventOccurrences"
        const val METRIC_CONVERSIONS = "conversion"

        /**
         * Builds a new array on each call, so callers can change it without touching other
         * definitions.
         */
        fun createForFunnelReportDef() = arrayOf(
            CustomDashboardMetric(METRIC_CONVERSIONS)
        )

        override fun createFromParcel(parcel: Parcel) = CustomDashboardMetric(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CustomDashboardMetric?>(size)
    }
}
