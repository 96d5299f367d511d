/*
 * Dimension row stored in the Room table dimension and also sent between components as a
 * Parcelable; Gson maps id and name.
 */
package com.yahoo.flurry.model.metric

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readStringValue

/**
 * With autoGenerate, Room treats an id of 0 as unset and assigns a new one on insert.
 */
@Entity(tableName = "dimension")
data class Dimension(
    @PrimaryKey(autoGenerate = true) @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    var type: String,
    var dimensionId: String,
    var timestamp: Long
) : Parcelable {

    /**
     * Field order must match writeToParcel: id, name, type, dimensionId, then timestamp.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readStringValue(),
        parcel.readStringValue(),
        parcel.readStringValue(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(dimensionId)
        parcel.writeLong(timestamp)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Dimension> {
        override fun createFromParcel(parcel: Parcel) = Dimension(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Dimension?>(size)
    }
}
