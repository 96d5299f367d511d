/*
 * Holds a report filter selection and parcels it field by field. The selection has projects keyed
 * by id with their context type, selected value ids per dimension, a time range, an optional
 * breakout dimension and filter options. filterMap and filterDimensionToIdToNameMap are kept in
 * step: setFilterValue, clearFilterMap and updateProjectMap add or remove the same key in both.
 * updateDimensionNames fills in names for ids already present in filterMap. requiresNameFetch
 * tells callers when that fill is needed before getSelectedFiltersByName, which logs an error for
 * each id it cannot name.
 */
package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import com.yahoo.flurry.model.dashboard.ReportDefinition
import com.yahoo.flurry.model.metric.Dimension
import com.yahoo.flurry.model.metric.FilterEntryAndValues
import com.yahoo.flurry.model.metric.TimeGrain
import timber.log.Timber
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.toEpochMilli
import com.yahoo.flurry.util.writeBooleanValue

data class SelectedFiltersData(var projectMap: HashMap<String, ContextType> = HashMap(),
                               var filterMap: HashMap<String, FilterEntryAndValues> = HashMap(),
                               var startTimestamp: Long = Instant.now().toEpochMilli(),
                               var endTimestamp: Long = Instant.now().toEpochMilli(),
                               val timeDiff: Long = 0,
                               private var breakoutDimension: FilterDimension? = null,
                               var filterOptions: FilterOption?,
                               var isRealtime: Boolean) : Parcelable {

    /**
     * Maps each dimension key to its selected ids' display names. It is declared outside the
     * constructor, so equals, hashCode, copy and the parcel all leave it out, and a restored
     * instance starts with it empty.
     */
    var filterDimensionToIdToNameMap = mutableMapOf<String, HashMap<String, String>>()

    /**
     * Reads values in exactly the order writeToParcel writes them, so changing one side alone
     * would misread every later field.
     */
    @Suppress("unchecked_cast")
    constructor(parcel: Parcel) : this(projectMap = parcel.readSerializable() as HashMap<String, ContextType>,
            filterMap = parcel.readSerializable() as HashMap<String, FilterEntryAndValues>,
            startTimestamp = parcel.readLong(),
            endTimestamp = parcel.readLong(),
            timeDiff = parcel.readLong(),
            breakoutDimension = parcel.readParcelable(FilterDimension::class.java.classLoader),
            filterOptions = parcel.readParcelable(Filter::class.java.classLoader),
            isRealtime = parcel.readBooleanValue())

    private fun setDefaultTimestamps(reportDefinition: ReportDefinition?) {
        // Falls back to index 6 when there are no filter options or no default date tag.
        var defaultIdx = filterOptions?.filterDate?.defaultDateTag ?: 6

        // Realtime reports at minute grain always use index 0, whatever the configured tag.
        if (reportDefinition?.isRealtime() == true && reportDefinition.timeGrain == TimeGrain.MINUTE) {
            defaultIdx = 0
        }

        val res = FlappyApplication.instance.resources

        // The first array selects the kind of offset, the second one holds its amount
        val defaultUnit = res.getIntArray(R.array.default_date_magnitude)[defaultIdx]
        val defaultMagnitude = res.getIntArray(R.array.default_date_magnitude_unit)[defaultIdx]

        // Uses the device's default zone, so subtracting days or years follows local calendar
        // rules.
        var endTime = Instant.now().atZone(ZoneId.systemDefault())

        // Unit 0 means hours, 1 means days and 2 means years, and any other value gives one day.
        // For example, unit 1 with magnitude 7 gives the last seven days ending now.
        var startTime = when (defaultUnit) {
            0 -> {
                endTime.minusHours(defaultMagnitude.toLong())
            }
            1 -> {
                endTime.minusDays(defaultMagnitude.toLong())
            }
            2 -> {
                endTime.minusYears(defaultMagnitude.toLong())
            }
            else -> {
                endTime.minusDays(1)
            }
        }

        startTimestamp = startTime.toEpochMilli()
        endTimestamp = endTime.toEpochMilli()
    }

    fun clearFilterMap() {
        filterMap.clear()
        filterDimensionToIdToNameMap.clear()
    }

    fun getBreakoutDimension(): FilterDimension? = this.breakoutDimension

    /**
     * Sorts names so output is stable despite HashSet order. For example, ids named "b" and "a"
     * print as "a, b", and ids with no known name are skipped.
     */
    fun getFilterListPrettyPrint(filterDimension: String): String {
        val list = getSelectedFiltersByName(filterDimension).toMutableList()
        list.sort()
        return list.joinToString(", ")
    }

    fun getFilterValue(filterDimension: String): HashSet<String> {
        // A dimension with no selection yields an empty set rather than null.
        return filterMap[filterDimension]?.values ?: hashSetOf()
    }

    fun getOneSelectedProjectId(): String? {
        return if (onlyOneProjectSelected()) {
            projectMap.entries.first().key
        } else null
    }

    /**
     * Joins only APP entries with bare commas, in HashMap iteration order, and returns an empty
     * string when there are none.
     */
    fun getSelectedAppIds(): String {
        val list = arrayListOf<String>()

        projectMap.entries.forEach {
            if (it.value == ContextType.APP) {
                list.add(it.key)
            }
        }

        return list.joinToString(",")
    }

    fun getSelectedFiltersByName(key: String): HashSet<String> {
        val filters = getFilterValue(key)
        val map = filterDimensionToIdToNameMap[key]

        val outSet = hashSetOf<String>()

        filters.forEach { id ->
            val name = map?.get(id)

            if (name != null) {
                outSet.add(name)
            } else {
                Timber.e("There was an error converting dimension id to name!! Fix ASAP.")
            }
        }

        return outSet
    }

    fun onlyOneProjectSelected(): Boolean {
        // A single entry of any type other than APP counts as false.
        return (projectMap.size == 1 && projectMap.entries.first().value == ContextType.APP)
    }

    fun requiresNameFetch(key: String): Boolean {
        val filters = getFilterValue(key)
        // With no name map at all, a fetch is needed only if some value is selected.
        val map = filterDimensionToIdToNameMap[key] ?: return filters.size != 0

        var result = false

        filters.forEach {
            if (map[it] == null) {
                result = true
            }
        }
        return result
    }

    fun setBreakout(breakoutDimension: FilterDimension?) {
        this.breakoutDimension = breakoutDimension
    }

    fun setBreakoutDimension(breakoutDimension: FilterDimension?) {
        this.breakoutDimension = breakoutDimension
    }

    /**
     * An empty value set removes the dimension from both maps instead of storing an empty
     * selection, so requiresNameFetch then returns false for it.
     */
    fun setFilterValue(filterEntryAndValues: FilterEntryAndValues, idToNameMap: HashMap<String, String>) {
        val filterId = filterEntryAndValues.filterEntry.key
        if (filterEntryAndValues.values.isEmpty()) {
            filterMap.remove(filterId)
            filterDimensionToIdToNameMap.remove(filterId)
        } else {
            filterMap[filterId] = filterEntryAndValues
            filterDimensionToIdToNameMap[filterId] = idToNameMap
        }
    }

    fun setTimestamps(startTime: Long?, endTime: Long?, reportDefinition: ReportDefinition?) {
        // Both ends must be given to be used; if either is null, the whole range is recomputed
        // from defaults.
        if (startTime != null && endTime != null) {
            this.startTimestamp = startTime
            this.endTimestamp = endTime
        } else {
            setDefaultTimestamps(reportDefinition)
        }
    }

    /**
     * Replaces the dimension's names wholesale, keeping only names for ids that are currently
     * selected.
     */
    fun updateDimensionNames(key: String, dimensions: ArrayList<Dimension>) {
        val filters = getFilterValue(key)
        val newMap = hashMapOf<String,String>()
        dimensions.forEach {
            if(filters.contains(it.dimensionId)) {
                newMap[it.dimensionId] = it.name
            }
        }
        this.filterDimensionToIdToNameMap[key] = newMap
    }

    fun updateProjectMap(projectMap: HashMap<String, ContextType>) {
        // Checks the old selection before it is replaced. Filters marked requireOneProject are
        // dropped only when the previous selection was a single app, even if the new map also
        // holds one project.
        if (onlyOneProjectSelected()) {
            //Nullify filter fields that require only 1 project selected!
            filterOptions?.filterDimensions?.filter { it.requireOneProject }?.forEach {
                val dimensionId = it.id
                if(filterMap.containsKey(dimensionId)) {
                    filterMap.remove(dimensionId)
                    filterDimensionToIdToNameMap.remove(dimensionId)
                }
            }
        }

        this.projectMap = projectMap
    }

    fun updateProjectsMap(apps: Set<String>) {
        // Copies first, so that clearing does not empty a map that a caller handed to
        // updateProjectMap. This path does not drop filters marked requireOneProject.
        projectMap = HashMap(projectMap)
        projectMap.clear()
        apps.associateWithTo(projectMap) { ContextType.APP }
    }

    /**
     * The name lookup map is not written, so names must be fetched again after restore.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(projectMap)
        parcel.writeSerializable(filterMap)
        parcel.writeLong(startTimestamp)
        parcel.writeLong(endTimestamp)
        parcel.writeLong(timeDiff)
        parcel.writeParcelable(breakoutDimension, flags)
        parcel.writeParcelable(filterOptions, flags)
        parcel.writeBooleanValue(isRealtime)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SelectedFiltersData> {
        override fun createFromParcel(parcel: Parcel): SelectedFiltersData {
            return SelectedFiltersData(parcel)
        }

        override fun newArray(size: Int): Array<SelectedFiltersData?> = arrayOfNulls(size)
    }
}
