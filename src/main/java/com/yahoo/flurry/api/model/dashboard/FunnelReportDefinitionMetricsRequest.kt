/*
 * Carries the parameters of a funnel report query (time grain, date range, funnel type, steps,
 * data source, dimensions, metrics, filters and pagination) and lets them cross Android component
 * boundaries as a Parcelable. A request is built either field by field or from a
 * FunnelReportDefinition plus a date range and grain. writeToParcel and the Parcel constructor
 * must keep exactly the same field order, because the parcel holds no field names and each read
 * consumes the next value written.
 */
package com.yahoo.flurry.api.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.CustomDashboardReportCategory
import com.yahoo.flurry.model.dashboard.CustomDashboardReportDataSource
import com.yahoo.flurry.model.dashboard.FunnelReportDefinition
import com.yahoo.flurry.model.dashboard.FunnelReportStep
import com.yahoo.flurry.model.dashboard.FunnelType
import com.yahoo.flurry.model.dashboard.Pagination
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.util.writeEnum

/**
 * As a data class with array properties, the generated equals and hashCode compare steps,
 * dimensions and metrics by array reference, not by content.
 */
data class FunnelReportDefinitionMetricsRequest(var timeGrain: TimeGrain,
                                                var startDate: String?,
                                                var endDate: String?,
                                                var funnelType: FunnelType,
                                                var category: CustomDashboardReportCategory,
                                                var steps: Array<FunnelReportStep>?,
                                                var dataSource: CustomDashboardReportDataSource,
                                                var dimensions: Array<CustomDashboardDimension>?,
                                                var metrics: Array<CustomDashboardMetric>,
                                                var filters: CustomDashboardFilter?,
                                                var pagination: Pagination?) : Parcelable {

  /**
   * Copies the definition's fields but always sets category to Funnel, whatever the definition
   * holds.
   */
  constructor(measureReport: FunnelReportDefinition,
              startDate: String?,
              endDate: String?,
              timeGrain: TimeGrain) : this(timeGrain, startDate, endDate, measureReport.funnelType, CustomDashboardReportCategory.Funnel,
          measureReport.funnelReportSteps, measureReport.dataSource, measureReport.dimensions, measureReport.metrics, measureReport.filters,
          measureReport.pagination)

  // Missing enum values and metrics fall back to defaults
  constructor(parcel: Parcel) : this(
          timeGrain = parcel.readString()?.let { TimeGrain.valueOf(it) } ?: TimeGrain.NOT_SET,
          startDate = parcel.readString(),
          endDate = parcel.readString(),
          funnelType = parcel.readString()?.let { FunnelType.valueOf(it) } ?: FunnelType.UserConversion,
          category = parcel.readString()?.let { CustomDashboardReportCategory.valueOf(it) } ?: CustomDashboardReportCategory.Funnel,
          steps = parcel.createTypedArray(FunnelReportStep.CREATOR),
          dataSource = parcel.readString()?.let { CustomDashboardReportDataSource.valueOf(it) } ?: CustomDashboardReportDataSource.Druid,
          dimensions = parcel.createTypedArray(CustomDashboardDimension.CREATOR),
          metrics = parcel.createTypedArray(CustomDashboardMetric.CREATOR) ?: emptyArray(),
          filters = parcel.readParcelable(CustomDashboardFilter::class.java.classLoader),
          pagination = parcel.readParcelable(Pagination::class.java.classLoader)) {
  }

  /**
   * Order is timeGrain, startDate, endDate, funnelType, category, steps, dataSource, dimensions,
   * metrics, filters, pagination; reordering or inserting a field here without the same change in
   * the Parcel constructor shifts every later read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // The reader turns this value back with readString and valueOf, so a non-null name that
    // matches no constant makes valueOf throw IllegalArgumentException instead of falling back.
    parcel.writeEnum(timeGrain)
    parcel.writeString(startDate)
    parcel.writeString(endDate)
    parcel.writeEnum(funnelType)
    parcel.writeEnum(category)
    // steps may be null; createTypedArray then returns null on the reading side.
    parcel.writeTypedArray(steps, flags)
    parcel.writeEnum(dataSource)
    parcel.writeTypedArray(dimensions, flags)
    // metrics is non-null here, but a null read back is replaced with an empty array.
    parcel.writeTypedArray(metrics, flags)
    parcel.writeParcelable(filters, flags)
    parcel.writeParcelable(pagination, flags)
  }

  /**
   * Zero means the parcel carries no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Overridden so the arrays print their elements via contentToString rather than their
   * references.
   */
  override fun toString(): String {
    return "FunnelReportDefinitionMetricsRequest(timeGrain=$timeGrain, startDate=$startDate, endDate=$endDate, funnelType=$funnelType, category=$category, steps=${steps?.contentToString()}, dataSource=$dataSource, dimensions=${dimensions?.contentToString()}, metrics=${metrics.contentToString()}, filters=$filters, pagination=$pagination)"
  }

  /**
   * Android finds the creator through a static field named CREATOR, which naming the companion
   * object CREATOR provides.
   */
  companion object CREATOR : Parcelable.Creator<FunnelReportDefinitionMetricsRequest> {
    override fun createFromParcel(parcel: Parcel): FunnelReportDefinitionMetricsRequest {
      return FunnelReportDefinitionMetricsRequest(parcel)
    }

    /**
     * Entries start as null and are filled by the caller.
     */
    override fun newArray(size: Int): Array<FunnelReportDefinitionMetricsRequest?> {
      return arrayOfNulls(size)
    }
  }

}
