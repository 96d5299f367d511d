package com.yahoo.flurry.model.config

import android.os.Parcel
import android.os.Parcelable
import com.yahoo.flurry.model.metric.SortType
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.MetricFilters
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.writeBooleanValue
import com.yahoo.flurry.util.writeEnum

data class FilterDimension(
    @SerializedName("title") val title: String,
    @SerializedName("id") val id: String,
    @SerializedName("requireOneProject") val requireOneProject: Boolean,
    @SerializedName("cache") val cache: Boolean,
    @SerializedName("sortType") val sortType: SortType
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; changing either order alone
     * corrupts unparcelling. Null strings become "", a missing sort type becomes ASC, and an
     * unknown name makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readBooleanValue(),
        parcel.readBooleanValue(),
        parcel.readString()?.let { SortType.valueOf(it) } ?: SortType.ASC
    )

    /**
     * Two dimensions are equal when their ids match, whatever their title, flags or sort type.
     */
    override fun equals(other: Any?): Boolean {
        return other is FilterDimension && other.id == this.id
    }

    fun isEventDimension(): Boolean {
        return id == DIMENSION_EVENT_ID
    }

    /**
     * Field order must match the Parcel constructor above.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(id)
        parcel.writeBooleanValue(requireOneProject)
        parcel.writeBooleanValue(cache)
        parcel.writeEnum(sortType)
    }

    /**
     * Zero because nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FilterDimension> {

        const val DIMENSION_EVENT_ID = "event"

        const val DIMENSION_APP = "app"
        const val APP_VERSION = "appVersion"
        const val COUNTRY = "country"
        const val REGION = "region"
        const val LANGUAGE = "language"
        const val AGE = "age"
        const val AGE_ESTIMATE = "ageEstimate"
        const val GENDER = "gender"
        const val GENDER_ESTIMATE = "genderEstimate"
        const val CHANNEL = "channel"
        const val CAMPAIGN = "campaign"
        const val VARIANT = "variant"

        override fun createFromParcel(parcel: Parcel): FilterDimension {
            return FilterDimension(parcel)
        }

        override fun newArray(size: Int): Array<FilterDimension?> {
            return arrayOfNulls(size)
        }

        fun createEventDimension(): FilterDimension {
            // The synthetic event dimension sorts descending, needs no single project and is not
            // cached.
            return FilterDimension("Event", DIMENSION_EVENT_ID, false, false, SortType.DESC)
        }

        /**
         * Helper function to get breakout options according to the [option] and existing [data].
         * @param option [FilterOption] whose breakout dimensions are used.
         * @param data existing filter data to use.
         * @param eventOnly determines whether filters are event breakouts only
         * @return list of breakout options.
         */
        fun getBreakoutOptions(
            option: FilterOption?,
            data: SelectedFiltersData?,
            eventOnly: Boolean
        ): List<FilterDimension> {
            // toMutableList copies the list, so the removals below never change the option's own
            // list.
            var options = option?.breakoutDimensions?.toMutableList() ?: mutableListOf()

            // A dimension already used as a filter excludes its counterpart from the breakouts
            val filterMap = data?.filterMap
            // Each pair is mutually exclusive. For example, filtering by "age" drops "ageEstimate"
            // from the breakouts, and vice versa.
            if (filterMap != null && filterMap.isNotEmpty()) {
                if (filterMap.containsKey(AGE)) {
                    options.removeAll { it.id == AGE_ESTIMATE }
                }
                if (filterMap.containsKey(AGE_ESTIMATE)) {
                    options.removeAll { it.id == AGE }
                }
                if (filterMap.containsKey(GENDER)) {
                    options.removeAll { it.id == GENDER_ESTIMATE }
                }
                if (filterMap.containsKey(GENDER_ESTIMATE)) {
                    options.removeAll { it.id == GENDER }
                }
            }

            // Runs after the counterpart removal, keeping only ids listed as event filter keys.
            if (eventOnly) {
                options =
                    options.filter { MetricFilters.companion.eventFilterKeys.contains(it.id) }
                        .toMutableList()
            }

            return options
        }

        /**
         * Helper function to get filter options according to the existing [option] and the
         * filter [dimension] whose associated filter option should be removed.
         * @param option [FilterOption] whose filter dimensions are used.
         * @param dimension [FilterDimension] where filter option should be removed from.
         * @return list of filter options.
         */
        fun getFilterOptions(
            option: FilterOption?,
            dimension: FilterDimension?
        ): List<FilterDimension> {
            // Start with copy of a list from filter option
            val filterOptions = option?.filterDimensions?.toMutableList() ?: mutableListOf()

            // Remove the counterpart of the dimension parameter
            if (dimension != null) {
                // Same exclusion as in getBreakoutOptions, keyed on one dimension. A null
                // dimension returns an unchanged copy.
                if (dimension.id == AGE) {
                    filterOptions.removeAll { it.id == AGE_ESTIMATE }
                }
                if (dimension.id == AGE_ESTIMATE) {
                    filterOptions.removeAll { it.id == AGE }
                }
                if (dimension.id == GENDER) {
                    filterOptions.removeAll { it.id == GENDER_ESTIMATE }
                }
                if (dimension.id == GENDER_ESTIMATE) {
                    filterOptions.removeAll { it.id == GENDER }
                }
            }

            return filterOptions
        }
    }
}
