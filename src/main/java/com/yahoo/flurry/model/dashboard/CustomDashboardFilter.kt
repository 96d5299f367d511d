/*
 * Holds a dashboard filter as an array of filter groups, mapped to JSON by Gson field names and
 * passed between Android components as a Parcelable. The companion builds filters from the user's
 * selected filter entries or from a single app id. In both cases it wraps everything in exactly
 * one group joined with And. Parceling hands each group to CustomDashboardFilterGroup's own writer
 * and creator.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.model.metric.FilterEntry
import java.util.HashMap
import java.util.HashSet

data class CustomDashboardFilter(
        @SerializedName("filterGroups")
        var filterGroups: Array<CustomDashboardFilterGroup>) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CustomDashboardFilter> {
        override fun createFromParcel(parcel: Parcel): CustomDashboardFilter {
            return CustomDashboardFilter(parcel)
        }

        override fun newArray(size: Int): Array<CustomDashboardFilter?> {
            return arrayOfNulls(size)
        }

        /// Create a single group with the supplied filter parameters, using the and operator
        fun create(currentFilters: HashMap<FilterEntry, HashSet<String>>): CustomDashboardFilter {
            // An empty map still yields one group, but that group has no items.
            val filterItemList: MutableList<FilterItem> = mutableListOf()
            for (filterEntry in currentFilters.entries) {
                val entryInfo = filterEntry.key
                val entrySelections = filterEntry.value
                val operator = FilterOperator.getFromString(entryInfo.operator)
                // Scope is Event only when the entry key is exactly "event". Any other key, such
                // as "app", gets Session scope.
                val scope = if ("event" == entryInfo.key)  FilterScope.Event else FilterScope.Session
                // The selection set is copied into a list, so value order follows the HashSet
                // iteration order.
                val filterItem = FilterItem(entryInfo.key, entryInfo.field, operator, entrySelections.toList(), scope)
                filterItemList.add(filterItem)
            }
            val group = CustomDashboardFilterGroup(filterItemList, FilterGroupOperator.And, FilterItemOperator.And)
            return CustomDashboardFilter(arrayOf(group))
        }

        fun createForFunnelReportDef(appId: String): CustomDashboardFilter {
            // Restricts the funnel report to one app by matching the app id with In at session
            // scope.
            val filter = FilterItem("app", "id", FilterOperator.In, listOf(appId), FilterScope.Session)
            val group = CustomDashboardFilterGroup(listOf(filter), FilterGroupOperator.And, FilterItemOperator.And)
            return CustomDashboardFilter(arrayOf(group))
        }
    }

    constructor(parcel: Parcel) : this(
            parcel.createTypedArray(CustomDashboardFilterGroup) ?: arrayOf()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the array length and then each group. The parcel constructor reads them back with
        // createTypedArray.
        parcel.writeTypedArray(filterGroups, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
