/*
 * Holds one funnel report's configuration and lets it cross Android `Parcel` boundaries. Alongside
 * the fields shared with other report definitions, it adds a funnel type and an ordered array of
 * `FunnelReportStep`s. `writeToParcel` and the parcel constructor must handle fields in exactly
 * the same order, because a `Parcel` has no field names, only positions. The `CREATOR` companion
 * rebuilds instances from a parcel.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeEnum

data class FunnelReportDefinition(
    override var id: Int,
    override var name: String,
    override var category: CustomDashboardReportCategory,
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
    var funnelType: FunnelType,
    var funnelReportSteps: Array<FunnelReportStep>
) : ReportDefinition(), Parcelable {

    /**
     * Reads fields in the same sequence `writeToParcel` writes them. An enum written as null comes
     * back as a default: category becomes `Funnel`, time grain `NOT_SET`, scope `User`, data
     * source `Burst` and funnel type `UserConversion`. Status and type stay null, and null metric
     * or step arrays become empty arrays. A name that is not a constant of the target enum makes
     * `valueOf` throw `IllegalArgumentException`.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readStringValue(),
        parcel.readString()?.let { CustomDashboardReportCategory.valueOf(it) }
            ?: CustomDashboardReportCategory.Funnel,
        parcel.readString()?.let { TimeGrain.valueOf(it) } ?: TimeGrain.NOT_SET,
        parcel.readString()?.let { CustomDashboardStatus.valueOf(it) },
        parcel.readString()?.let { CustomDashboardType.valueOf(it) },
        parcel.readString()?.let { CustomDashboardScope.valueOf(it) }
            ?: CustomDashboardScope.User,
        parcel.readString()?.let { CustomDashboardReportDataSource.valueOf(it) }
            ?: CustomDashboardReportDataSource.Burst,
        parcel.createTypedArray(CustomDashboardDimension),
        parcel.createTypedArray(CustomDashboardMetric) ?: emptyArray(),
        parcel.readParcelable<CustomDashboardFilter>(CustomDashboardFilter::class.java.classLoader),
        parcel.createTypedArray(CustomDashboardSortItem),
        parcel.readParcelable<Pagination>(Pagination::class.java.classLoader),
        parcel.readParcelable<CustomDashboardChartDisplayAttributes>(
            CustomDashboardChartDisplayAttributes::class.java.classLoader
        ),
        parcel.readString()?.let { FunnelType.valueOf(it) }
            ?: FunnelType.UserConversion,
        parcel.createTypedArray(FunnelReportStep) ?: emptyArray()
    )

    /**
     * Each write here pairs with the read at the same position in the parcel constructor. Adding,
     * removing or reordering a field means changing both places identically, or every later field
     * would be read from the wrong slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeEnum(category)
        parcel.writeEnum(timeGrain)
        parcel.writeEnum(status)
        parcel.writeEnum(type)
        parcel.writeEnum(scope)
        parcel.writeEnum(dataSource)
        parcel.writeTypedArray(dimensions, flags)
        parcel.writeTypedArray(metrics, flags)
        parcel.writeParcelable(filters, flags)
        parcel.writeTypedArray(sort, flags)
        parcel.writeParcelable(pagination, flags)
        parcel.writeParcelable(displayAttributes, flags)
        parcel.writeEnum(funnelType)
        parcel.writeTypedArray(funnelReportSteps, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun druidTable(): String {
        return ""
    }

    /**
     * Funnel reports always report themselves as not realtime, whatever their time grain.
     */
    override fun isRealtime(): Boolean {
        return false
    }

    /**
     * The companion is named `CREATOR` so Android's parcel machinery can find it. `newArray`
     * returns an array filled with nulls for the framework to populate.
     */
    companion object CREATOR : Parcelable.Creator<FunnelReportDefinition> {

        override fun createFromParcel(parcel: Parcel): FunnelReportDefinition {
            return FunnelReportDefinition(parcel)
        }

        override fun newArray(size: Int): Array<FunnelReportDefinition?> {
            return arrayOfNulls(size)
        }
    }
}
