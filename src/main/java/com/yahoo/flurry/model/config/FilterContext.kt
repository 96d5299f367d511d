/*
 * Holds the context filter settings read from JSON under the Gson names and passes them between
 * Android components as a Parcelable. The Parcel constructor must read the fields in the same
 * order writeToParcel writes them: types, default, enabled flag, selection mode.
 */
package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.writeBooleanValue
import com.yahoo.flurry.util.writeEnum
import com.yahoo.flurry.util.writeEnums

data class FilterContext(
  @SerializedName("contextTypes") val contextTypes: List<ContextType>,
  @SerializedName("defaultContext") val defaultContext: ContextType,
  @SerializedName("enabled") val enabled: Boolean,
  @SerializedName("selectionMode") val contextSelectionMode: ContextSelectionMode
)  :  Parcelable{
  constructor(parcel: Parcel) : this(
    parcel.readString()?.split(",")?.map { ContextType.valueOf(it) } ?: mutableListOf<ContextType>(),
    parcel.readString()?.let { ContextType.valueOf(it) } ?: ContextType.COMPANY,
    parcel.readBooleanValue(),
    parcel.readString()?.let { ContextSelectionMode.valueOf(it) } ?: ContextSelectionMode.SINGLE) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeEnums(this.contextTypes)
    parcel.writeEnum(this.defaultContext)
    parcel.writeBooleanValue(this.enabled)
    parcel.writeEnum(this.contextSelectionMode)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FilterContext> {
    override fun createFromParcel(parcel: Parcel): FilterContext {
      return FilterContext(parcel)
    }

    override fun newArray(size: Int): Array<FilterContext?> {
      return arrayOfNulls(size)
    }
  }
}
