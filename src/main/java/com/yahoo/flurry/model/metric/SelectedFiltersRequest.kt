/*
 * Holds the filter, time range, breakout dimension and project scope of a metric request, and
 * carries them between Android components as a Parcelable. Each update method changes this
 * request's own fields and, when filterData is set, mirrors the same change into it. Where needed,
 * the filter map is rebuilt from filterData through ColorPalettes.formatter. The parcel
 * constructor reads fields in the exact order writeToParcel writes them.
 */
package com.yahoo.flurry.model.metric

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.user.UserData
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.util.readStringValue
import org.threeten.bp.Instant
import kotlin.math.abs

data class SelectedFiltersRequest(
    private var filter: HashMap<FilterEntry, HashSet<String>> = hashMapOf(),
    val title: String,
    private var startTimestamp: Long,
    private var endTimestamp: Long,
    private val diff: Long, //Diff timestamp from current time
    private var breakout: FilterDimension? = null,
    private var projectMap: HashMap<String, ContextType>,
    var filterData: SelectedFiltersData?

) : Parcelable {

    /**
     * Reads must follow the field order of writeToParcel exactly; swapping any two reads would
     * assign wrong values or fail the casts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readSerializable() as HashMap<FilterEntry, HashSet<String>>,
        parcel.readStringValue(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readParcelable<FilterDimension>(FilterDimension::class.java.classLoader),
        parcel.readSerializable() as HashMap<String, ContextType>,
        parcel.readParcelable<SelectedFiltersData>(SelectedFiltersData::class.java.classLoader)
    )

    /**
     * Returns the live map, so changes a caller makes to it alter this request.
     */
    fun getFilters(): HashMap<FilterEntry, HashSet<String>> {
        return filter
    }

    fun getBreakout(): FilterDimension? {
        return breakout
    }

    fun getProjectMap(): HashMap<String, ContextType> {
        return projectMap
    }

    // Without explicit bounds, the range ends now and spans diff milliseconds back
    fun getTimestamps(): Pair<Long, Long> {
        // Long.MIN_VALUE and Long.MAX_VALUE act as open-bound markers. With a diff of 3600000 the
        // pair is (now minus one hour, now); abs makes a diff of -3600000 give the same range.
        return if (startTimestamp == Long.MIN_VALUE || endTimestamp == Long.MAX_VALUE) {
            val dateTime = Instant.now()
            val start = dateTime.plusMillis(-abs(diff)).toEpochMilli()
            val end = dateTime.toEpochMilli()
            Pair(start, end)
        } else {
            Pair(startTimestamp, endTimestamp)
        }
    }

    fun addNewFilter(entry: FilterEntry, values: HashSet<String>) {
        // An entry already present has its values replaced, not merged.
        filter[entry] = values
    }

    fun removeFilter(entry: FilterEntry) {
        filter.remove(entry)
    }

    fun updateFilters(userData: UserData, filterData: SelectedFiltersData) {
        this.filterData = filterData
        // Replaces the whole filter map, discarding any entries added earlier with addNewFilter.
        filter = ColorPalettes.formatter.buildFilterMap(filterData, userData)
    }

    fun updateProjectMap(userData: UserData, projectMap: HashMap<String, ContextType>) {
        this.projectMap = projectMap
        // Without filterData the filter map stays as it was; only projectMap changes.
        filterData?.let {
            it.updateProjectMap(projectMap)
            filter = ColorPalettes.formatter.buildFilterMap(it, userData)
        }
    }

    fun updateAppsInProjectMap(apps: Set<String>) {
        // Copies and then clears, so the previous map object is left untouched and the new one
        // holds exactly the given apps, each mapped to ContextType.APP.
        this.projectMap = HashMap(projectMap).also { map ->
            map.clear()
            apps.forEach {
                map[it] = ContextType.APP
            }
        }
        filterData?.updateProjectsMap(apps)
    }

    fun updateTimestamps(startTimestamp: Long, endTimestamp: Long) {
        this.startTimestamp = startTimestamp
        this.endTimestamp = endTimestamp
        // Kept in step so that filterData reports the same range as this request.
        filterData?.startTimestamp = startTimestamp
        filterData?.endTimestamp = endTimestamp
    }

    fun updateBreakoutDimension(breakout: FilterDimension?) {
        this.breakout = breakout
        filterData?.setBreakout(breakout)
    }

    companion object CREATOR : Parcelable.Creator<SelectedFiltersRequest> {
        override fun createFromParcel(parcel: Parcel) = SelectedFiltersRequest(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SelectedFiltersRequest>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeSerializable(filter)
        writeString(title)
        writeLong(startTimestamp)
        writeLong(endTimestamp)
        writeLong(diff)
        writeParcelable(breakout, flags)
        writeSerializable(projectMap)
        writeParcelable(filterData, flags)
    }
}
