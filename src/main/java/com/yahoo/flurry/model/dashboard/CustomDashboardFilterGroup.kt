/*
 * Holds one group of filter items, with one operator for joining groups and one for joining the
 * items inside this group. Gson maps it by field name and Android passes it as a Parcelable.
 * Fields are written as items, then group operator, then item operator. The Parcel constructor
 * reads them in that same order, so the two must change together.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.writeEnum

data class CustomDashboardFilterGroup(
        @SerializedName("filterItems")
        val filterItems: List<FilterItem>,

        @SerializedName("groupOperator")
        val groupOperator: FilterGroupOperator,

        @SerializedName("itemOperator")
        val itemOperator: FilterItemOperator) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CustomDashboardFilterGroup> {
        override fun createFromParcel(parcel: Parcel): CustomDashboardFilterGroup {
            return CustomDashboardFilterGroup(parcel)
        }

        override fun newArray(size: Int): Array<CustomDashboardFilterGroup?> {
            return arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this(
            parcel.createTypedArrayList(FilterItem) ?: emptyList(),
            parcel.readString()?.let { FilterGroupOperator.valueOf(it) } ?: FilterGroupOperator.And,
            parcel.readString()?.let { FilterItemOperator.valueOf(it) } ?: FilterItemOperator.And) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(filterItems)
        parcel.writeEnum(groupOperator)
        parcel.writeEnum(itemOperator)
    }

    override fun describeContents(): Int {
        return 0
    }
}
