/*
 * Wraps chart details under the chartDetails JSON key and offers three factories: full details, a
 * type-only update, and a fixed funnel chart. Parceling nests the details as a Parcelable, so
 * reading depends on the details class being reachable through the given class loader.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.model.metric.ChartType
import com.google.gson.annotations.SerializedName

data class CustomDashboardChartDisplayAttributes(@SerializedName("chartDetails") var chartDetails: CustomDashboardChartDetails
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable<CustomDashboardChartDetails>(CustomDashboardChartDetails::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(chartDetails, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomDashboardChartDisplayAttributes> {
        override fun createFromParcel(parcel: Parcel): CustomDashboardChartDisplayAttributes {
            return CustomDashboardChartDisplayAttributes(parcel)
        }

        override fun newArray(size: Int): Array<CustomDashboardChartDisplayAttributes?> {
            return arrayOfNulls(size)
        }

        fun create(chartType: ChartType, metrics: Array<CustomDashboardMetric>,
                   dimensions: Array<CustomDashboardChartDetailDimension>?, showTotal: Boolean,
                   showPercentageChange: Boolean): CustomDashboardChartDisplayAttributes =
            CustomDashboardChartDisplayAttributes(
                CustomDashboardChartDetails(chartType, metrics, dimensions, showTotal, showPercentageChange))

        /**
         * Only the chart type is set; metrics, dimensions and both flags stay null, and once
         * parceled the flags read back as true.
         */
        fun createUpdateForChartType(chartType: ChartType): CustomDashboardChartDisplayAttributes =
            CustomDashboardChartDisplayAttributes(
                CustomDashboardChartDetails(chartType, null, null, null, null))

        /**
         * Funnel definition: a column chart with the funnel metrics, the single step dimension,
         * and neither a total nor a percentage change shown.
         */
        fun createForFunnelReportDefinition(): CustomDashboardChartDisplayAttributes =
            CustomDashboardChartDisplayAttributes(CustomDashboardChartDetails(ChartType.COLUMN,
                CustomDashboardMetric.createForFunnelReportDef(),
                CustomDashboardChartDetailDimension.createForFunnelReportDef(),
                false, false))

    }

}
