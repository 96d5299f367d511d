/*
 * Abstract base of the report definitions: subclasses supply every field plus druidTable and
 * isRealtime, and the base derives checks and typed views from them. measureReportDefinition and
 * funnelReportDefinition return this instance cast to the subclass, or null, and agree with
 * isMeasureReportDefintion and isFunnelReportDefintion.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcelable
import com.yahoo.flurry.model.metric.TimeGrain

// Kotlin form of ReportDefinition.java (the decompiled copy stays beside it, out of the build):
// its Kotlin subclasses override these members as properties, which a Java base class can't take.
abstract class ReportDefinition : Parcelable {
    abstract var id: Int
    abstract var name: String
    abstract var category: CustomDashboardReportCategory
    abstract var timeGrain: TimeGrain
    abstract var status: CustomDashboardStatus?
    abstract var type: CustomDashboardType?
    abstract var scope: CustomDashboardScope
    abstract var dataSource: CustomDashboardReportDataSource
    abstract var dimensions: Array<CustomDashboardDimension>?
    abstract var metrics: Array<CustomDashboardMetric>
    abstract var filters: CustomDashboardFilter?
    abstract var sort: Array<CustomDashboardSortItem>?
    abstract var pagination: Pagination?
    abstract var displayAttributes: CustomDashboardChartDisplayAttributes?

    abstract fun druidTable(): String

    abstract fun isRealtime(): Boolean

    /**
     * Null unless this instance is a CustomDashboardMeasureReportDefinition.
     */
    val measureReportDefinition: CustomDashboardMeasureReportDefinition?
        get() = this as? CustomDashboardMeasureReportDefinition

    val funnelReportDefinition: FunnelReportDefinition?
        get() = this as? FunnelReportDefinition

    fun isMeasureReportDefintion(): Boolean = this is CustomDashboardMeasureReportDefinition

    fun isFunnelReportDefintion(): Boolean = this is FunnelReportDefinition

    /**
     * True only when druidTable() returns exactly "appEvent"; the comparison is case-sensitive.
     */
    fun isEventDetailChart(): Boolean = "appEvent" == druidTable()

    /**
     * A null type compares unequal, so a definition without a type is not custom.
     */
    fun isCustom(): Boolean = type == CustomDashboardType.Custom

    /**
     * Id of the first metric, or null when metrics is empty.
     */
    val metric: String?
        get() = metrics.firstOrNull()?.id
}
