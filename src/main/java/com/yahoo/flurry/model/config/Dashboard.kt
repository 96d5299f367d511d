/*
 * Models one dashboard: either a built-in one with a fixed negative id from the companion, or a
 * custom one marked by its type. It can pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Widgets
 * and customEventName are not written, so a parcelled copy has no widgets and no customEventName.
 * The helper methods derive behaviour from the id and type: realtime auto-refresh, the list
 * display style, the analytics name and the filter options looked up in a FilterStateManager.
 */
package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.model.dashboard.CustomDashboardScope
import com.yahoo.flurry.model.dashboard.CustomDashboardStatus
import com.yahoo.flurry.model.dashboard.CustomDashboardType
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget
import com.yahoo.flurry.model.metric.MetricDisplayType
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.writeBooleanValue
import com.yahoo.flurry.util.writeEnum

/**
 * customEventName is declared in the class body, so the data class equals, hashCode, copy and
 * toString ignore it. It is also neither parcelled nor carried over by setFake.
 */
data class Dashboard(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    var name: String,
    @SerializedName("showInNavigation")
    val showInNavigation: Boolean? = false,
    @SerializedName("subDashboards")
    var subDashboards: List<Dashboard?>? = null,
    val handleDeepLink: Boolean = false,
    var companyId: String?,
    var status: CustomDashboardStatus? = CustomDashboardStatus.ACTIVE,
    var type: CustomDashboardType,
    var scope: CustomDashboardScope? = CustomDashboardScope.User,
    var dashboardWidgets: List<CustomDashboardWidget>? = null
) : Parcelable {

    // Custom metricDisplayName for analytics
    var customEventName: String? = null

    // Widgets are not parcelled and come back as null
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(CREATOR),
        parcel.readBooleanValue(),
        parcel.readString() ?: "",
        parcel.readString()?.let { CustomDashboardStatus.valueOf(it) },
        parcel.readString()?.let { CustomDashboardType.valueOf(it) } ?: CustomDashboardType.Standard,
        parcel.readString()?.let { CustomDashboardScope.valueOf(it) },
        null
    ) {}

    /**
     * Example: id -101 with handleDeepLink false gives true, but the copy returned by
     * setFake(true) gives false.
     */
    fun autoRefresh(): Boolean {
        return isRealtime() && !handleDeepLink
    }

    /**
     * The group id -100 does not count; only -101 and -102 are realtime.
     */
    fun isRealtime(): Boolean {
        return id == DASHBOARD_REALTIME_ID || id == DASHBOARD_REALTIME_CRASH_ID
    }

    fun isDefault(): Boolean {
        return id == DASHBOARD_REALTIME_ID
    }

    /**
     * Custom dashboards always report "Custom Dashboard", even when customEventName is set; for
     * the others, customEventName takes priority over name.
     */
    fun analyticsName(): String {
        return when {
            isCustomDashboard() -> "Custom Dashboard"
            customEventName != null -> customEventName!!
            else -> name
        }
    }

    /**
     * Returns a new Dashboard and leaves this one unchanged. showInNavigation is forced to true
     * and the argument becomes handleDeepLink.
     */
    fun setFake(setFake: Boolean): Dashboard {
        return Dashboard(
            id,
            name,
            true,
            subDashboards,
            setFake,
            companyId,
            status,
            type,
            scope,
            dashboardWidgets
        )
    }

    val displayType: MetricDisplayType
        get() {
            // Only the event summary id, -203, gets FLAT_LIST; every other id gets LIST.
            return if (id == DASHBOARD_EVENT_SUMMARY_ID) MetricDisplayType.FLAT_LIST else MetricDisplayType.LIST
        }

    fun isCustomDashboard(): Boolean {
        return type == CustomDashboardType.Custom
    }

    /**
     * The lookup uses only this dashboard's id.
     */
    fun getFilterOptions(userDataManager: FilterStateManager): FilterOption? {
        return userDataManager.getFilterOptionForDashboard(id)
    }

    /**
     * The write order here must match the read order in the Parcel constructor. A null
     * showInNavigation is written as 1 and reads back as true, a null companyId reads back as an
     * empty string, and a missing type falls back to Standard.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeByte(if (showInNavigation != false) 1 else 0)
        parcel.writeTypedList(subDashboards)
        parcel.writeBooleanValue(handleDeepLink)
        parcel.writeString(companyId)
        parcel.writeEnum(status)
        parcel.writeEnum(type)
        parcel.writeEnum(scope)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android can find it when unparcelling. It also holds the
     * built-in dashboard ids, grouped by hundreds.
     */
    companion object CREATOR : Parcelable.Creator<Dashboard> {
        const val DASHBOARD_GROUP_REALTIME_ID = -100
        const val DASHBOARD_REALTIME_ID = -101
        const val DASHBOARD_REALTIME_CRASH_ID = -102

        const val DASHBOARD_GROUP_ANALYTICS_ID = -200
        const val DASHBOARD_COMPANY_ACTIVITY_ID = -201
        const val DASHBOARD_APP_ACTIVITY_ID = -202
        const val DASHBOARD_EVENT_SUMMARY_ID = -203
        const val DASHBOARD_CRASH_ID = -204

        const val DASHBOARD_EVENT_DETAILS = -300

        override fun createFromParcel(parcel: Parcel): Dashboard {
            return Dashboard(parcel)
        }

        /**
         * The returned array holds only nulls, to be filled by the caller.
         */
        override fun newArray(size: Int): Array<Dashboard?> {
            return arrayOfNulls(size)
        }
    }
}
