/*
 * Holds one measure-style dashboard report definition and carries it across Android Parcels. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together. Missing enum strings fall back to defaults: Measure category, NOT_SET time
 * grain, User scope and Druid data source. Status and type stay null instead. Identity rests on id
 * alone, and realtime status follows from either the stored flag or the table name.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.model.config.FilterOption
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.util.MetricFilters
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeBooleanValue
import com.yahoo.flurry.util.writeEnum

data class CustomDashboardMeasureReportDefinition(
    override var id: Int,
    override var name: String,
    override var category: CustomDashboardReportCategory,
    var druidTable: String?,
    override var timeGrain: TimeGrain,
    override var status: CustomDashboardStatus?,
    override var type: CustomDashboardType?,
    override var scope: CustomDashboardScope,
    override var dataSource: CustomDashboardReportDataSource,
    override var dimensions: Array<CustomDashboardDimension>?,
    override var metrics: Array<CustomDashboardMetric>,
    override var filters: CustomDashboardFilter?,
    override var sort: Array<CustomDashboardSortItem>?,
    override var pagination: Pagination?,
    override var displayAttributes: CustomDashboardChartDisplayAttributes?,
    private val realtime: Boolean,
    var errorType: Int?
) : ReportDefinition(), Parcelable {

    /**
     * Mirrors writeToParcel field by field. A null metrics array becomes empty because the metrics
     * property is non-null, while dimensions and sort may stay null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readStringValue(),
        enumValueOf(parcel.readString() ?: CustomDashboardReportCategory.Measure.name),
        parcel.readString(),
        enumValueOf(parcel.readString() ?: TimeGrain.NOT_SET.name),
        parcel.readString()?.let { enumValueOf<CustomDashboardStatus>(it) },
        parcel.readString()?.let { enumValueOf<CustomDashboardType>(it) },
        enumValueOf(parcel.readString() ?: CustomDashboardScope.User.name),
        enumValueOf(parcel.readString() ?: CustomDashboardReportDataSource.Druid.name),
        parcel.createTypedArray(CustomDashboardDimension.CREATOR),
        parcel.createTypedArray(CustomDashboardMetric.CREATOR) ?: emptyArray(),
        parcel.readParcelable(CustomDashboardFilter::class.java.classLoader),
        parcel.createTypedArray(CustomDashboardSortItem.CREATOR),
        parcel.readParcelable(Pagination::class.java.classLoader),
        parcel.readParcelable(CustomDashboardChartDisplayAttributes::class.java.classLoader),
        parcel.readBooleanValue(),
        // -1 is written when there is no error type
        parcel.readInt().let {
            // Example: a null errorType goes out as -1 and comes back null, while errorType 3
            // comes back as 3.
            if (it == -1) null else it
        }
    ) {
    }


    /**
     * Gives base-class callers a non-null table name, using an empty string when none is set.
     */
    override fun druidTable(): String = druidTable ?: ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so an instance of any subclass never equals this class
        // even with the same id.
        if (javaClass != other?.javaClass) {
            return false
        }
        // Only id takes part, so two definitions with id 5 but different names or metrics are
        // equal. hashCode returns id to stay consistent with this.
        return id == (other as? CustomDashboardMeasureReportDefinition)?.id
    }

    override fun hashCode(): Int {
        return id
    }

    /**
     * Example: a definition parceled with realtime false still reports realtime when druidTable is
     * "realtime".
     */
    override fun isRealtime(): Boolean =
        realtime || druidTable == "realtime"


    /**
     * Looks up options keyed by table name, passing an empty string when druidTable is null.
     */
    fun getFilterOptions(userDataManager: FilterStateManager): FilterOption {
        return userDataManager.getFilterOptionForType(druidTable ?: "")
    }

    /**
     * Returns true when this is an event detail chart and its metric
     * is not one of the dimension keys
     */
    fun metricRequiresEventDimension(): Boolean {
        // Both isEventDetailChart and metric come from the base class. This only adds the check
        // against the shared dimension key set.
        return isEventDetailChart() && !MetricFilters.companion.dimensionKeys.contains(metric)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(name)
            writeEnum(category)
            writeString(druidTable)
            writeEnum(timeGrain)
            writeEnum(status)
            writeEnum(type)
            writeEnum(scope)
            writeEnum(dataSource)
            writeTypedArray(dimensions, flags)
            writeTypedArray(metrics, flags)
            writeParcelable(filters, flags)
            writeTypedArray(sort, flags)
            writeParcelable(pagination, flags)
            writeParcelable(displayAttributes, flags)
            writeBooleanValue(realtime)
            // Keeps the int slot present even without an error type, so the constructor's final
            // readInt stays aligned.
            writeInt(errorType ?: -1)
        }
    }

    override fun describeContents() = 0

    /**
     * Android looks up the static CREATOR field by this name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CustomDashboardMeasureReportDefinition> {
        const val MEASURE_REPORT_ID_EVENT = -10

        override fun createFromParcel(parcel: Parcel) = CustomDashboardMeasureReportDefinition(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CustomDashboardMeasureReportDefinition>(size)
    }
}
