/*
 * Holds a chart's type, metrics, dimensions and two display flags, mapped to JSON keys by Gson and
 * parceled field by field. The Parcel constructor must read in the order writeToParcel writes:
 * type, metrics, dimensions, then the two flag bytes.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.model.metric.ChartType
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.writeEnum

data class CustomDashboardChartDetails(
    @SerializedName("chartType") var chartType: ChartType,
    @SerializedName("metrics") var metrics: Array<CustomDashboardMetric>?,
    @SerializedName("dimensions") var dimensions: Array<CustomDashboardChartDetailDimension>?,
    @SerializedName("showTotal") var showTotal: Boolean?,
    @SerializedName("showPercentageChange") var showPercentageChange: Boolean?
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()?.let {
            ChartType.valueOf(it)} ?: ChartType.LINE,
        parcel.createTypedArray(CustomDashboardMetric),
        parcel.createTypedArray(CustomDashboardChartDetailDimension),
        parcel.readByte() != 0.toByte(), parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeEnum(chartType)
            writeTypedArray(metrics, flags)
            writeTypedArray(dimensions, flags)
            // A null flag is written as 1, so null comes back as true after a parcel round trip;
            // details built with all-null flags read back with showTotal and showPercentageChange
            // both true.
            writeByte(if (showTotal ?: true) 1 else 0)
            writeByte(if (showPercentageChange ?: true) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomDashboardChartDetails> {
        override fun createFromParcel(parcel: Parcel): CustomDashboardChartDetails {
            return CustomDashboardChartDetails(parcel)
        }

        override fun newArray(size: Int): Array<CustomDashboardChartDetails?> {
            return arrayOfNulls(size)
        }
    }

}
