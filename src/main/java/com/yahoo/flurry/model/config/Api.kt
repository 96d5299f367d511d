/*
 * Holds one API query description, made of a table, a metric and an optional dimension, title
 * field, field list and sort, which Gson fills from JSON and which can travel through an Android
 * Parcel. The CREATOR companion rebuilds instances through the parcel constructor.
 */
package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readStringValue

data class Api(
        @SerializedName("table") val table: String,
        @SerializedName("metric") val metric: String,
        @SerializedName("dimension") val dimension: String?,
        @SerializedName("titleField") val titleField: String?,
        @SerializedName("fields") val fields: List<String>?,
        @SerializedName("sort") val sort: String?
) : Parcelable {
    /**
     * Reads values in the same order writeToParcel writes them. If readStringValue returns null
     * for table or metric, the !! throws a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
            parcel.readStringValue()!!,
            parcel.readStringValue()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(table)
        parcel.writeString(metric)
        parcel.writeString(dimension)
        parcel.writeString(titleField)
        parcel.writeStringList(fields)
        parcel.writeString(sort)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Api> {
        override fun createFromParcel(parcel: Parcel): Api {
            return Api(parcel)
        }

        override fun newArray(size: Int): Array<Api?> {
            return arrayOfNulls(size)
        }
    }
}
