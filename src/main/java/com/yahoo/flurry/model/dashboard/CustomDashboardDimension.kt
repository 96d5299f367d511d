/*
 * Models a dashboard dimension as an id plus optional field names, parceled as a string and a
 * string array. The companion turns a metric request into two matching lists, one of dimensions
 * with fields and one of chart detail dimensions with ids only, and builds dateTime,
 * standard-field and funnel step dimensions.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.model.metric.MetricRequest
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.util.readStringValue

data class CustomDashboardDimension(
    @SerializedName("id") var id: String,
    @SerializedName("fields") var fields: Array<String>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
       parcel.readStringValue(),
       parcel.createStringArray()
    )

    val isDateTimeDimension: Boolean
        get() = id == "dateTime"

    /**
     * Joins the id with the last field, e.g. id "country" with fields ["id", "name"] gives
     * "country|name"; null fields give "country|", and an empty array makes last() throw
     * NoSuchElementException.
     */
    fun getTitleField(): String {
        val fieldsStr = fields?.let { it.last() } ?: ""
        return "$id|$fieldsStr"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeStringArray(fields)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CustomDashboardDimension> {
        const val DIMENSION_STEP = "step"

        override fun createFromParcel(parcel: Parcel): CustomDashboardDimension {
            return CustomDashboardDimension(parcel)
        }

        override fun newArray(size: Int): Array<CustomDashboardDimension?> {
            return arrayOfNulls(size)
        }

        fun createDateTimeDimension(): CustomDashboardDimension =
            CustomDashboardDimension("dateTime", null)

        /**
         * Both lists grow together, so an index in the first list pairs with the same dimension in
         * the second; each holds zero, one or two entries.
         */
        fun createDimensionsLists(metricRequest: MetricRequest):
            Pair<MutableList<CustomDashboardDimension>, MutableList<CustomDashboardChartDetailDimension>> {
            val addedDimensions = mutableListOf<CustomDashboardDimension>()
            val addedChartDetailDimensions = mutableListOf<CustomDashboardChartDetailDimension>()

            // chart detail dimensions carry only the id of the dimension, without its fields
            val isTimeSeriesed = !ColorPalettes.formatter.isDistributionFormat(metricRequest.xAxisFormat)
            // Any x-axis format the formatter does not treat as a distribution counts as a time
            // series, and the dateTime dimension then comes before any breakout.
            if (isTimeSeriesed) {
                addedDimensions.add(
                    CustomDashboardDimension.createDateTimeDimension())
                addedChartDetailDimensions.add(
                    CustomDashboardChartDetailDimension.createDateTimeDimension())
            }
            metricRequest.breakoutDimension?.let {
                // copy is shallow, so the new dimension shares the fields array with the request's
                // breakout dimension.
                addedDimensions.add(it.copy())
                addedChartDetailDimensions.add(CustomDashboardChartDetailDimension(it.id))
            }
            return Pair(addedDimensions, addedChartDetailDimensions)
        }

        fun createDimensionWithStandardFields(dimension: String): CustomDashboardDimension =
            CustomDashboardDimension(dimension, arrayOf("id", "name"))

        fun createForFunnelReportDef(): Array<CustomDashboardDimension> =
            arrayOf(CustomDashboardDimension(DIMENSION_STEP, null))

    }
}
