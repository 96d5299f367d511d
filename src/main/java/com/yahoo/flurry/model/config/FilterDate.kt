/*
 * Holds the date filter settings read from JSON and passes them through a Parcel. A data class
 * compares an IntArray property by reference, so equals and hashCode are overridden to compare the
 * contents of tags. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them: default tag, enabled, calendar flag, tags.
 */
package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.writeBooleanValue

data class FilterDate(@SerializedName("defaultDateTag") val defaultDateTag: Int,
                      @SerializedName("enabled") val enabled: Boolean,
                      @SerializedName("enableCalendar") val enableCalendar: Boolean,
                      @SerializedName("tags") val tags: IntArray?) : Parcelable {


  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    parcel.readBooleanValue(),
    parcel.readBooleanValue(),
    parcel.createIntArray()) {
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as FilterDate

    if (defaultDateTag != other.defaultDateTag) return false
    if (enabled != other.enabled) return false
    if (enableCalendar != other.enableCalendar) return false
    // The null-safe contentEquals treats two null arrays as equal and a null and a non-null array
    // as unequal.
    if (!tags.contentEquals(other.tags)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = defaultDateTag.hashCode()
    result = 31 * result + enabled.hashCode()
    result = 31 * result + enableCalendar.hashCode()
    // A null tags adds 0, and two arrays holding [1, 2] give the same contentHashCode, in line
    // with equals.
    result = 31 * result + (tags?.contentHashCode() ?: 0)
    return result
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(defaultDateTag)
    parcel.writeBooleanValue(enabled)
    parcel.writeBooleanValue(enableCalendar)
    parcel.writeIntArray(tags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<FilterDate> {
    override fun createFromParcel(parcel: Parcel): FilterDate {
      return FilterDate(parcel)
    }

    override fun newArray(size: Int): Array<FilterDate?> {
      return arrayOfNulls(size)
    }
  }
}
