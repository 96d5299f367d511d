/*
 * Builds the metrics request for a measure report and carries it between Android components as a
 * Parcelable. A request is made either from a measure report definition plus caller-chosen dates
 * and time grains, or rebuilt from a parcel. The parcel constructor reads fields in the order
 * writeToParcel writes them, and CREATOR links the two.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable

import com.yahoo.flurry.util.writeEnum
import com.yahoo.flurry.model.metric.TimeGrain

/**
 * timeGrain, dataSource and metrics are never null; every other field may be left out of the
 * request.
 */
data class MeasureReportDefinitionMetricsRequest(
        var druidTable: String?,
        var timeGrain: TimeGrain,
        var startDate: String?,
        var endDate: String?,
        var dataSource: CustomDashboardReportDataSource,
        var comparativeStartDate: String?,
        var comparativeEndDate: String?,
        var comparativeTimeGrain: TimeGrain?,
        var dimensions: Array<CustomDashboardDimension>?,
        var metrics: Array<CustomDashboardMetric>,
        var filters: CustomDashboardFilter?,
        var sort: Array<CustomDashboardSortItem>?,
        var pagination: Pagination?
) : Parcelable {
    /**
     * Takes the table, data source, dimensions, metrics, filters, sort and pagination from the
     * measure report, while the main and comparison dates and grains come from the caller, so one
     * report can be queried over different periods.
     */
    constructor(
            measureReport: CustomDashboardMeasureReportDefinition,
            startDate: String?,
            endDate: String?,
            timeGrain: TimeGrain,
            comparativeStartDate: String?,
            comparativeEndDate: String?,
            comparativeTimeGrain: TimeGrain?) : this(
            measureReport.druidTable, timeGrain, startDate, endDate, measureReport.dataSource,
            comparativeStartDate, comparativeEndDate, comparativeTimeGrain,
            measureReport.dimensions, measureReport.metrics, measureReport.filters,
            measureReport.sort, measureReport.pagination)

    // Enums are stored by name; missing required values fall back to defaults
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()?.let { TimeGrain.valueOf(it) } ?: TimeGrain.NOT_SET,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()?.let { CustomDashboardReportDataSource.valueOf(it) }
                    ?: CustomDashboardReportDataSource.Druid,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()?.let { TimeGrain.valueOf(it) },
            parcel.createTypedArray(CustomDashboardDimension.CREATOR),
            parcel.createTypedArray(CustomDashboardMetric.CREATOR) ?: arrayOf(),
            parcel.readParcelable(CustomDashboardFilter::class.java.classLoader),
            parcel.createTypedArray(CustomDashboardSortItem.CREATOR),
            parcel.readParcelable(Pagination::class.java.classLoader))

    /**
     * Field order here must match the parcel constructor exactly; adding or moving a field on only
     * one side shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(druidTable)
        // Read back with readString and valueOf, so the stored form must be the enum name; a name
        // the enum lacks makes valueOf throw IllegalArgumentException.
        parcel.writeEnum(timeGrain)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeEnum(dataSource)
        parcel.writeString(comparativeStartDate)
        parcel.writeString(comparativeEndDate)
        parcel.writeEnum(comparativeTimeGrain)
        parcel.writeTypedArray(dimensions, flags)
        parcel.writeTypedArray(metrics, flags)
        parcel.writeParcelable(filters, flags)
        parcel.writeTypedArray(sort, flags)
        parcel.writeParcelable(pagination, flags)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild the object, for example when it is read as a
     * nested Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<MeasureReportDefinitionMetricsRequest> {
        override fun createFromParcel(parcel: Parcel): MeasureReportDefinitionMetricsRequest {
            return MeasureReportDefinitionMetricsRequest(parcel)
        }

        override fun newArray(size: Int): Array<MeasureReportDefinitionMetricsRequest?> {
            return arrayOfNulls(size)
        }
    }
}
