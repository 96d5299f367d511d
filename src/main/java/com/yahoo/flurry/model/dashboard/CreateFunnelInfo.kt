/*
 * Carries an app id and its ordered funnel steps across Android parcels; the Parcel constructor
 * reads fields in the same order writeToParcel writes them, and CREATOR rebuilds instances through
 * it.
 */
package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.util.readStringValue

data class CreateFunnelInfo(val appId: String, val steps: List<FunnelReportStep>) :
    Parcelable {
    constructor(parcel: Parcel) : this(
       parcel.readStringValue(),
       parcel.createTypedArrayList(FunnelReportStep)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(appId)
            writeTypedList(steps)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateFunnelInfo> {
        override fun createFromParcel(parcel: Parcel): CreateFunnelInfo {
            return CreateFunnelInfo(parcel)
        }

        override fun newArray(size: Int): Array<CreateFunnelInfo?> {
            return arrayOfNulls(size)
        }
    }

}
