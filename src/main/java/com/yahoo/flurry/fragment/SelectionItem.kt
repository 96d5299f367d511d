/*
 * Represents one chosen menu entry, which is either a Dashboard or a FunnelMenuAction. Both kinds
 * are Parcelable so they can be carried in Bundles or Intents. Each subclass writes a single
 * value, its parcel constructor reads that same value back, and CREATOR rebuilds instances from a
 * parcel.
 */
package com.yahoo.flurry.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.flurry.model.dashboard.Dashboard;
import com.yahoo.flurry.util.writeEnum;

sealed class SelectionItem : Parcelable {

    data class DashboardSelection(val dashboard: Dashboard) : SelectionItem() {
        /**
         * Reads the value with Dashboard's class loader, and a null read throws
         * NullPointerException through the !! operator.
         */
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<Dashboard>(Dashboard::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(dashboard, flags)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<DashboardSelection> {
            override fun createFromParcel(parcel: Parcel) = DashboardSelection(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DashboardSelection>(size)
        }
    }

    data class OtherSelection(val selectionType: FunnelMenuAction) : SelectionItem() {
        /**
         * Expects the enum constant's name as a string. A null string throws NullPointerException,
         * and an unknown name makes valueOf throw IllegalArgumentException.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString()?.let { FunnelMenuAction.valueOf(it) }!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeEnum(selectionType)
        }

        override fun describeContents() = 0

        companion object CREATOR : Parcelable.Creator<OtherSelection> {
            override fun createFromParcel(parcel: Parcel) = OtherSelection(parcel)
            override fun newArray(size: Int) = arrayOfNulls<OtherSelection>(size)
        }
    }

}
