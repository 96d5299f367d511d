/*
 * Models a dashboard, possibly with nested sub-dashboards, that can be passed between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. The widget list and customEventName are not written, so both come back
 * null after a round trip. Fixed negative ids in the companion mark built-in dashboards, and
 * isRealtime, isDefault, autoRefresh and displayType decide their result from those ids alone.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.config.FilterStateManager
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.model.config.FilterOption
import com.yahoo.flurry.model.metric.MetricDisplayType
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.writeBooleanValue
import com.yahoo.flurry.util.writeEnum

data class Dashboard(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    var name: String,
    @SerializedName("showInNavigation")
    val showInNavigation: Boolean? = false,
    @SerializedName("subDashboards")
    var subDashboards: List<Dashboard>? = null,
    val handleDeepLink: Boolean = false,
    var companyId: String?,
    var status: CustomDashboardStatus? = CustomDashboardStatus.ACTIVE,
    var type: CustomDashboardType,
    var scope: CustomDashboardScope? = CustomDashboardScope.User,
    var dashboardWidgets: List<CustomDashboardWidget>? = null
) : Parcelable {

    var customEventName: String? = null

    /**
     * Named CREATOR so Android can rebuild a Dashboard, and each entry of its nested subDashboards
     * list, from a Parcel.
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

        override fun newArray(size: Int): Array<Dashboard?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the order writeToParcel writes them. If an enum name no longer matches a
     * constant, valueOf throws. A missing type falls back to Standard, while a missing status or
     * scope stays null rather than taking the constructor defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readByte() != 0.toByte(),
        parcel.createTypedArrayList(CREATOR),
        parcel.readBooleanValue(),
        parcel.readString() ?: "",
        parcel.readString()?.let { CustomDashboardStatus.valueOf(it) },
        parcel.readString()?.let { CustomDashboardType.valueOf(it) } ?: CustomDashboardType.Standard,
        parcel.readString()?.let { CustomDashboardScope.valueOf(it) }
    )

    /**
     * Returns a copy with showInNavigation forced to true and the given deep-link flag;
     * customEventName is not copied.
     */
    fun setFake(handleDeepLink: Boolean): Dashboard {
        return Dashboard(id, name, true, subDashboards, handleDeepLink, companyId, status, type, scope, dashboardWidgets)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        // Null counts as shown: null or true writes 1, and only false writes 0.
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
     * True only for ids -101 or -102 when not opened from a deep link; for example, id -101 with
     * handleDeepLink false refreshes, but the same id with handleDeepLink true does not.
     */
    fun autoRefresh(): Boolean {
        return isRealtime() && !handleDeepLink
    }

    fun isRealtime(): Boolean {
        return id == DASHBOARD_REALTIME_ID || id == DASHBOARD_REALTIME_CRASH_ID
    }

    @Suppress("unused")
    val displayType: MetricDisplayType
        get() = if (id == DASHBOARD_EVENT_SUMMARY_ID) MetricDisplayType.FLAT_LIST else MetricDisplayType.LIST

    /**
     * Custom dashboards all report one shared label; others use customEventName when it is set,
     * otherwise name.
     */
    fun analyticsName(): String {
        if (isCustomDashboard()) return "Custom Dashboard"
        return customEventName ?: name
    }

    fun isDefault(): Boolean = id == DASHBOARD_REALTIME_ID

    @Suppress("unused")
    fun getFilterOptions(userDataManager: FilterStateManager): FilterOption? =
        userDataManager.getFilterOptionForDashboard(id)

    fun isCustomDashboard(): Boolean = type == CustomDashboardType.Custom
}
