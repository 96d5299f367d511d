package com.yahoo.flurry.model.dashboard

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeEnum

/**
 * A wrapper class for interacting with filter objects.
 *
 * @param id The id of a filter.
 * @param field A field to filter on, which represents a dimension or a metric.
 * @param operator An operator, which represents the filter action.
 * @param values A list of objects to filter by.
 * @param scope Represents the level of the filter.
 */
data class FilterItem(
    @SerializedName("id") val id: String,
    @SerializedName("field") val field: String,
    @SerializedName("operator") val operator: FilterOperator,
    @SerializedName("values") val values: List<Any>,
    @SerializedName("scope") val scope: FilterScope
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readStringValue(),
        parcel.readStringValue(),
        parcel.readOperator(),
        parcel.readValues(),
        parcel.readScope()
    )

    val operatorString: String
        get() = when(operator) {
            // Every operator other than NotIn maps to "in".
            FilterOperator.NotIn -> "notin"
            else -> "in"
        }

    companion object CREATOR : Parcelable.Creator<FilterItem> {
        const val FIELD_ID = "id"
        const val ID_APP = "app"

        override fun createFromParcel(parcel: Parcel): FilterItem = FilterItem(parcel)

        override fun newArray(size: Int): Array<FilterItem?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(field)
        // Enums are written by name, so renaming a constant makes valueOf throw when reading
        // parcels written before.
        parcel.writeEnum(operator)
        parcel.writeList(values)
        parcel.writeEnum(scope)
    }
}

// Enums are stored by name; a missing value falls back to the default.
private fun Parcel.readOperator(): FilterOperator =
    readString()?.let { FilterOperator.valueOf(it) } ?: FilterOperator.In

private fun Parcel.readValues(): List<Any> =
    ArrayList<Any>().apply {
        // Elements are rebuilt with this class loader, so values must stay types that writeList
        // can write and readList can restore.
        this@readValues.readList(this, Long::class.java.classLoader)
    }

private fun Parcel.readScope(): FilterScope =
    readString()?.let { FilterScope.valueOf(it) } ?: FilterScope.Session
