/*
 * Wraps a single dimension id for a chart's detail settings, parceled as one string, with
 * factories for the dateTime id and the funnel step id.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readStringValue

data class CustomDashboardChartDetailDimension(@SerializedName("id") var id: String): Parcelable {
    constructor(parcel: Parcel) : this(parcel.readStringValue()) {
    }

    /**
     * True only for the exact id that createDateTimeDimension produces; the comparison is
     * case-sensitive.
     */
    val isDateTimeDimension: Boolean
        get() = id == "dateTime"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomDashboardChartDetailDimension> {
        const val DIMENSION_STEP = "step"

        override fun createFromParcel(parcel: Parcel): CustomDashboardChartDetailDimension {
            return CustomDashboardChartDetailDimension(parcel)
        }

        override fun newArray(size: Int): Array<CustomDashboardChartDetailDimension?> {
            return arrayOfNulls(size)
        }

        fun createDateTimeDimension(): CustomDashboardChartDetailDimension {
            return CustomDashboardChartDetailDimension("dateTime")
        }

        /**
         * Funnel report charts use one dimension, the step id, so this array always holds exactly
         * one element.
         */
        fun createForFunnelReportDef(): Array<CustomDashboardChartDetailDimension> =
               arrayOf(CustomDashboardChartDetailDimension(DIMENSION_STEP))
    }
}
