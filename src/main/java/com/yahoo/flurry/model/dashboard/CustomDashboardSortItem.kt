/*
 * Represents one sort instruction, a metric name with an optional direction. Gson reads it from
 * the "metric" and "direction" keys. A Parcel carries the metric string followed by the direction
 * enum, and the Parcel constructor reads them back in that order.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeEnum

data class CustomDashboardSortItem(
    @SerializedName("metric") var metric: String,
    @SerializedName("direction") var direction: CustomDashboardSortDirection?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readStringValue(),
        parcel.readString()?.let { enumValueOf<CustomDashboardSortDirection>(it) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(metric)
            writeEnum(direction)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomDashboardSortItem) return false

        // Both fields must match, so the same metric sorted in two directions counts as two
        // distinct items.
        return metric == other.metric && direction == other.direction
    }

    override fun hashCode(): Int {
        // A null direction hashes to 0. Example: metric "a" hashes to 97, so with no direction the
        // result is 97 * 31 + 0 = 3007.
        return metric.hashCode() * 31 + direction.hashCode()
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CustomDashboardSortItem> {
        override fun createFromParcel(parcel: Parcel) = CustomDashboardSortItem(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CustomDashboardSortItem?>(size)
    }
}
