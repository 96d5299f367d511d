/*
 * Holds everything needed to fetch and show one chart's metrics: the dashboard, either one report
 * definition or a list of scalar measure definitions, the selected filters, time grain, breakout
 * dimension, chart type and the last fetched response. Companion factories build requests, filling
 * in missing display attributes and choosing a time grain that is valid for the filter timestamps.
 * Mutators such as addFilter, updateBreakoutFromFilterDimension, updateTimeGrain and
 * updateChartType change both this request and the wrapped report definition, so the two stay
 * aligned. Getters derive API strings (metric, sort, table) from the report definition, and the
 * request writes and reads itself through a Parcel in one fixed field order.
 */
package com.yahoo.flurry.model.metric

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.yahoo.flurry.api.model.MetricResponse
import com.yahoo.flurry.api.response.dashboard.ReportDefinitionAttributes
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.Filter
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.config.FilterOption
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDisplayAttributes
import com.yahoo.flurry.model.dashboard.CustomDashboardChartDetails
import com.yahoo.flurry.model.dashboard.CustomDashboardDimension
import com.yahoo.flurry.model.dashboard.CustomDashboardFilter
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition
import com.yahoo.flurry.model.dashboard.CustomDashboardMetric
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.dashboard.FunnelReportDefinition
import com.yahoo.flurry.model.dashboard.ReportDefinition
import com.yahoo.flurry.model.user.UserData
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.util.readStringValue
import com.yahoo.flurry.util.writeEnum
import com.yahoo.flurry.viewmodel.Resource

/**
 * Request for the metric data of a chart, built from a report definition
 * or from scalar measure report definitions
 */
data class MetricRequest(
    var dashboard: Dashboard?,
    var reportDefinition: ReportDefinition?, // measure report definition
    var scalarMeasureReportDefinitions: List<CustomDashboardMeasureReportDefinition>?, // Scalar measures report definitions
    var response: Resource<MetricResponse>? = null,
    private var currentFilters: SelectedFiltersRequest,
    var timeGrain: TimeGrain,
    var filterTitle: String,
    var currentBreakoutDimension: CustomDashboardDimension?,
    var chartType: ChartType,
    val dashboardWidgetId: Int?,
    val filterOptions: FilterOption?
) : Parcelable {
    /**
     * Set only in init from the report definition; it is not written to the Parcel, and
     * reassigning reportDefinition later (as copyNewRequestValues does) does not recompute it.
     */
    var isRealtime: Boolean = false

    // measure report definitions based
    constructor(
        dashboard: Dashboard,
        measureReportDefinition: ReportDefinition,
        filterRequest: SelectedFiltersRequest,
        timeGrain: TimeGrain,
        filterTitle: String,
        dimension: CustomDashboardDimension?,
        chartType: ChartType,
        dashboardWidgetId: Int?,
        option: FilterOption?
    ) : this(
        dashboard,
        measureReportDefinition, null, null, filterRequest,
        timeGrain, filterTitle,
        dimension,
        chartType,
        dashboardWidgetId, option
    )

    /**
     * Scalar form: reportDefinition is null, so displayType is TABLE whenever the list is
     * non-empty, and the widget id and filter option are null.
     */
    constructor(
        dashboard: Dashboard,
        scalarMeasureReportDefinitions: List<CustomDashboardMeasureReportDefinition>,
        filterRequest: SelectedFiltersRequest,
        timeGrain: TimeGrain,
        filterTitle: String,
        dimension: CustomDashboardDimension?,
        chartType: ChartType,
    ) : this(
        dashboard,
        null, // measure report definition does not exist
        scalarMeasureReportDefinitions, null, filterRequest,
        timeGrain, filterTitle,
        dimension,
        chartType,
        null, null
    )

    /**
     * Runs for every constructor, including the Parcel one, so isRealtime is always derived rather
     * than stored.
     */
    init {
        // The !! follows the null check in the same expression; without a report definition the
        // request is never realtime.
        isRealtime = reportDefinition != null && reportDefinition!!.isRealtime()
    }

    /**
     * Adds a filter and updates the report definition filters
     */
    fun addFilter(filterEntry: FilterEntry, values: HashSet<String>) {
        // The entry must be added before the definition is rebuilt, because the next line rebuilds
        // from the complete filter set returned by filters; reversing them would leave the new
        // entry out of the definition.
        currentFilters.addNewFilter(filterEntry, values)
        reportDefinition?.filters = CustomDashboardFilter.create(filters)
    }

    // The event filter is not counted as a user added filter
    fun containsUserAddedFilters(): Boolean {
        // Example: keys {"event", "platform"} give 1 and 2, so true; keys {"event"} give 1 and 1,
        // so false; no filter data gives 0 and 0, so false.
        val eventFilterCount = if (currentFilters.filterData?.filterMap?.keys?.contains("event") == true) 1 else 0
        val filterCount = currentFilters.filterData?.filterMap?.keys?.size ?: 0

        return filterCount > eventFilterCount
    }

    /**
     * Copies every var except isRealtime; dashboardWidgetId and filterOptions are vals and stay as
     * they were. The filter request is taken by reference, so both requests then share one
     * SelectedFiltersRequest.
     */
    fun copyNewRequestValues(newRequest: MetricRequest) {
        dashboard = newRequest.dashboard
        reportDefinition = newRequest.reportDefinition
        scalarMeasureReportDefinitions = newRequest.scalarMeasureReportDefinitions
        response = newRequest.response
        currentFilters = newRequest.filterRequest
        timeGrain = newRequest.timeGrain
        filterTitle = newRequest.filterTitle
        currentBreakoutDimension = newRequest.currentBreakoutDimension
        chartType = newRequest.chartType
    }

    /**
     * Looser than equals: breakout dimension, response and filters are ignored. Two requests
     * without report definitions match on ids (both null) and are then compared by their scalar
     * lists; when this request has a definition, the scalar lists are not compared.
     */
    fun customIsEquals(other: MetricRequest): Boolean {
        return (
            other.reportDefinition?.id == reportDefinition?.id &&
                (reportDefinition != null || other.scalarMeasureReportDefinitions == scalarMeasureReportDefinitions)
            ) &&
            other.timeGrain == timeGrain &&
            other.filterTitle == filterTitle
        // Filters are not compared
    }

    /**
     * Same test as customIsEquals plus breakout and response. Example: two requests with the same
     * definition id, grain, title, breakout and response but different filters are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is MetricRequest) {
            return false
        }

        return (
            other.reportDefinition?.id == reportDefinition?.id &&
                (reportDefinition != null || other.scalarMeasureReportDefinitions == scalarMeasureReportDefinitions)
            ) &&
            other.timeGrain == timeGrain &&
            other.filterTitle == filterTitle &&
            other.currentBreakoutDimension == currentBreakoutDimension &&
            other.response == response
        // Filters are not compared
    }

    /**
     * Hashes only timeGrain, filterTitle and breakout, all of which equals also compares, so equal
     * requests hash alike. A null breakout contributes 1.
     */
    override fun hashCode(): Int {
        var result = 31 * 17 + timeGrain.hashCode()

        result = 31 * result + filterTitle.hashCode()
        result = 31 * result + (currentBreakoutDimension?.hashCode() ?: 1)

        return result
    }

    // Replace "eventOccurrences" with "occurrences"
    fun getApiMetric(replaceOccurrenceWithOccurrences: Boolean = true): String {
        // Example: metric "eventOccurrences" with the default flag gives "occurrences"; with false
        // it stays "eventOccurrences"; no definition or null metric gives "".
        var currentMetric = reportDefinition?.metric ?: ""
        return if (replaceOccurrenceWithOccurrences && currentMetric == "eventOccurrences") "occurrences" else currentMetric
    }

    // Remove "eventOccurrences" and replace with "occurrences"
    val apiSort: String? get() {
        // Only the first sort entry is used. The plain let (not ?.let) passes a null metric
        // through the lambda unchanged, so sortField stays null.
        val sortField = reportDefinition?.sort?.first()?.metric.let { if (it == "eventOccurrences") "occurrences" else it }
        val direction = reportDefinition?.sort?.first()?.direction ?: null
        // Example: first sort metric "eventOccurrences" plus a direction gives "occurrences|"
        // followed by that direction's apiString; a missing or empty field or a null direction
        // gives null.
        return if (sortField.isNullOrEmpty() || direction == null) {
            null
        } else {
            "$sortField|${direction.apiString}"
        }
    }

    /**
     * Druid table of the report definition, or "" for scalar requests; scalar tables come from
     * scalarTable instead.
     */
    val apiTable get() = reportDefinition?.druidTable() ?: ""

    val breakoutDimension: CustomDashboardDimension? get() {
        return currentBreakoutDimension
    }

    /**
     * Gets the breakout dimension
     */
    fun getBreakoutFilterDimension(
        positiveFilterOnly: Boolean = true
    ): FilterDimension? {
        // When positiveFilterOnly is false, an event dimension breakout is not returned
        val breakout: FilterDimension? = currentFilters.getBreakout()
        // With the default true, whatever getBreakout returns is passed through, null included.
        if (!positiveFilterOnly &&
            breakout?.isEventDimension() == true
        ) {
            return null
        }

        return breakout
    }

    val chartName: String get() {
        return reportDefinition?.name ?: ""
    }

    fun getChartTypeFromMetric(): ChartType {
        return chartType
    }

    /**
     * Order matters: a non-empty scalar list wins over the id check. Example: a request built by
     * the scalar constructor is TABLE; a definition with id -10 is LIST; everything else is CHART.
     */
    val displayType: DisplayType get() = when {
        !scalarMeasureReportDefinitions.isNullOrEmpty() -> DisplayType.TABLE
        reportDefinition?.id == -10 -> DisplayType.LIST
        else -> DisplayType.CHART
    }

    val endTimestamp: Long get() {
        // The pair holds start first and end second; startTimestamp reads the other half of the
        // same pair.
        val timestamps = currentFilters.getTimestamps()

        return timestamps.second
    }

    // Returns the event names from the event filters or from the event breakout
    fun getEventNames(shouldShowTitle: Boolean = false, filterStateManager: FilterStateManager?, maxNumDimensions: Int = 1): String? {

        // look for events filter by event name
        for ((key, value) in filters) {
            // Three sources are tried in order: an event filter by name, an event filter by id
            // resolved through the filter cache, then an event breakout in the response. For a
            // name filter only its first value is shown and the rest are dropped.
            if (key.key == "event" && key.field == "name" && value.size > 0) {
                val eventName = value.first()
                return if (shouldShowTitle) {
                    "Event: $eventName"
                } else {
                    eventName
                }
            }
        }

        // look for events filter by event id
        for ((key, value) in filters) {
            // An id filter yields a name only if the manager, its cache and the event info all
            // exist; otherwise the loop moves on and may fall through to the breakout search.
            if (key.key == "event" && key.field == "id" && value.size > 0) {
                val eventId = value.first()

                filterStateManager?.let {
                    val filterCache = it.getFilterCache()
                    filterCache?.let { filterCacheHelper ->
                        filterCacheHelper.getEventInfo(eventId)?.let { filterEventInfo ->
                            var eventName = filterEventInfo.eventName
                            val projectId = filterEventInfo.projectId ?: ""
                            // A missing project id or unknown project leaves projectName empty, so
                            // no suffix is added.
                            var projectName = it.getUserData()?.getProject(projectId)?.name ?: ""

                            if (projectName.isNotEmpty()) {
                                eventName = "$eventName : $projectName"
                            }

                            // Example: ids for event "Login" in project "Main", two values and
                            // shouldShowTitle true give "Events: Login : Main and 1 more".
                            if (shouldShowTitle) {
                                val plural = if (value.size > 1) "s" else ""
                                eventName = "Event$plural: $eventName"
                            }

                            // The count suffix is added whether or not a title is shown.
                            if (value.size > 1) {
                                eventName += " and ${value.size - 1} more"
                            }

                            return eventName
                        }
                    }
                }
            }
        }

        // use breakout if it is an event dimension and at least one group was returned
        val groupedData: Set<Map.Entry<String, List<Float>>> = response?.data?.groupedMap?.entries ?: emptyMap<String, List<Float>>().entries
        // Falls back to an empty set so eventCount is 0 when there is no response or no grouped
        // data.
        val eventCount = groupedData.size

        // With the default argument this only needs a non-null breakout; the event check follows
        // on the next lines.
        if (isBreakoutApplied()) {
            val breakoutDimension = getBreakoutFilterDimension()
            if (breakoutDimension?.isEventDimension() == true && eventCount > 0) {
                val eventNames: MutableList<String> = ArrayList<String>()
                var numMoreEvents = 0

                response?.data?.groupedMap?.entries?.let {
                    val groups = if (it.size > 1) "s" else ""

                    // Keeps the first maxNumDimensions keys in map iteration order and counts the
                    // rest. Example: keys A, B, C with maxNumDimensions 1 give "A" and
                    // numMoreEvents 2, so with a title "Events: A and 2 More".
                    for ((index, item) in it.withIndex()) {
                        val eventName = item.key
                        if (index < maxNumDimensions) {
                            eventNames.add(eventName)
                        } else {
                            numMoreEvents++
                        }
                    }

                    var eventNamesString = eventNames.joinToString(", ")

                    // Null when no key was kept, e.g. maxNumDimensions is 0 or below, or the kept
                    // key is empty.
                    if (TextUtils.isEmpty(eventNamesString)) {
                        return null
                    }

                    if (numMoreEvents > 0) {
                        eventNamesString += " and $numMoreEvents More"
                    }

                    return if (shouldShowTitle) {
                        "Event$groups: $eventNamesString"
                    } else {
                        eventNamesString
                    }
                }
            }
        }

        // Reached when no filter or breakout supplied an event name.
        return null
    }

    /**
     * Returns the live object, not a copy, so changes made through it also change this request.
     */
    val filterRequest: SelectedFiltersRequest get() {
        return currentFilters
    }

    val filters get() = currentFilters.getFilters()

    /**
     * NOT_SET when there is no report definition or it has no grain; used by updateTimestamps for
     * distribution formats.
     */
    fun getMetricDefaultGrain(): TimeGrain {
        var defaultTimeGrain: TimeGrain? = reportDefinition?.timeGrain

        return defaultTimeGrain ?: TimeGrain.NOT_SET
    }

    val projectMap get() = currentFilters.getProjectMap()

    /**
     * Only the first scalar definition's table is used; null when the list is null or empty.
     */
    val scalarTable: String? get() {
        return scalarMeasureReportDefinitions?.firstOrNull()?.druidTable
    }

    val selectedFilterData: SelectedFiltersData? get() {
        return currentFilters.filterData
    }

    val startTimestamp: Long get() {
        val timestamps = currentFilters.getTimestamps()

        return timestamps.first
    }

    /**
     * Built from getApiMetric with replacement on, so "eventOccurrences" is looked up as
     * "occurrences".
     */
    val xAxisFormat: AxisFormat get() {
        return ColorPalettes.formatter.axisFormatOf(getApiMetric())
    }

    /**
     * True only when both definitions are CustomDashboardMeasureReportDefinition with equal
     * druidTable; any other definition type, and every scalar request, returns false.
     */
    fun hasSameTypeAs(otherRequest: MetricRequest): Boolean {
        // measure report definition
        reportDefinition?.let {
            if (it is CustomDashboardMeasureReportDefinition && otherRequest.reportDefinition is CustomDashboardMeasureReportDefinition) {
                return (it.druidTable == (otherRequest.reportDefinition as CustomDashboardMeasureReportDefinition).druidTable)
            }
        }

        return false
    }

    val isAppDimensionApplied: Boolean get() {
        return currentBreakoutDimension?.id == "app"
    }

    // ignore breakout if event detail and breakdown is event
    fun isBreakoutApplied(allowEventBreakout: Boolean = true): Boolean {
        // With allowEventBreakout false, an "event" breakout on an event detail chart counts as
        // not applied; every other non-null breakout counts.
        if (currentBreakoutDimension == null) {
            return false
        }

        if (!allowEventBreakout) {
            if (reportDefinition?.isEventDetailChart() == true && currentBreakoutDimension?.id == "event") {
                return false
            }
        }

        return true
    }

    val isCustomChart: Boolean get() {
        return reportDefinition?.isCustom() ?: false
    }

    /**
     * Mirrors addFilter: remove first, then rebuild the definition filters from what remains.
     */
    fun removeFilter(filterEntry: FilterEntry) {
        currentFilters.removeFilter(filterEntry)
        reportDefinition?.filters = CustomDashboardFilter.create(filters)
    }

    /**
     * Null when any link of the chain is missing; the caller chooses the default. showTotal
     * behaves the same way.
     */
    fun showPercentageChange(): Boolean? {
        return reportDefinition?.displayAttributes?.chartDetails?.showPercentageChange
    }

    fun showTotal(): Boolean? {
        return reportDefinition?.displayAttributes?.chartDetails?.showTotal
    }

    /**
     * Order matters: the filter breakout and currentBreakoutDimension are set before this request
     * is passed to createDimensionsLists and getSortAndPagination, so both receive it with the new
     * breakout. A null dimension clears the breakout.
     */
    fun updateBreakoutFromFilterDimension(dimension: FilterDimension?) {
        currentFilters.updateBreakoutDimension(dimension)
        currentBreakoutDimension = dimension?.id?.let { CustomDashboardDimension.createDimensionWithStandardFields(it) }

        reportDefinition?.let {
            // Update the report definition dimensions, chart detail dimensions, pagination and sort
            val dashboardDimensions = CustomDashboardDimension.createDimensionsLists(this)
            val dimensions = dashboardDimensions.first
            val metricsChartDimensions = dashboardDimensions.second

            val paginationAndSort = ReportDefinitionAttributes.getSortAndPagination(this)
            val pagination = paginationAndSort.first
            val sorts = paginationAndSort.second

            // The definition's dimensions, chart detail dimensions, pagination and sort are all
            // replaced; a null sort list leaves sort null.
            it.dimensions = dimensions.toTypedArray()
            it.displayAttributes?.chartDetails?.dimensions = metricsChartDimensions.toTypedArray()
            it.pagination = pagination
            it.sort = sorts?.toTypedArray()
        }
    }

    /**
     * Keeps the request and the definition chart type aligned; the definition is left alone if its
     * display attributes or chart details are null.
     */
    fun updateChartType(chartType: ChartType) {
        this.chartType = chartType
        reportDefinition?.displayAttributes?.chartDetails?.chartType = chartType
    }

    /**
     * Only the filter request changes here; unlike addFilter and removeFilter, the report
     * definition filters are not rebuilt.
     */
    fun updateFilters(userData: UserData, filterData: SelectedFiltersData) {
        currentFilters.updateFilters(userData, filterData)
    }

    fun updateProjectMap(userData: UserData, projectMap: HashMap<String, ContextType>) {
        currentFilters.updateProjectMap(userData, projectMap)
    }

    fun updateTimeGrain(timeGrain: TimeGrain) {
        this.timeGrain = timeGrain
        reportDefinition?.timeGrain = timeGrain
    }

    /**
     * After storing the new range, the grain is re-chosen: distribution formats take the
     * definition's default grain, a grain not valid for the new range becomes the last valid one,
     * and a valid grain is kept.
     */
    fun updateTimestamps(start: Long, end: Long) {
        currentFilters.updateTimestamps(start, end)

        // Check that selected grain is a valid option for those new dates
        val startTimestamp = this.startTimestamp
        val endTimestamp = this.endTimestamp
        var timeGrain = timeGrain
        // Grains allowed for the new range, given realtime status, the current grain and whether
        // the chart is custom.
        val validGrains = TimeGrain.getTimeGrains(startTimestamp, endTimestamp, isRealtime, timeGrain, isCustomChart)
        timeGrain = if (ColorPalettes.formatter.isDistributionFormat(xAxisFormat)) {
            getMetricDefaultGrain()
        } else if (!validGrains.contains(timeGrain)) {
            // If the current timegrain is no longer valid with the current filter timestamps,
            // use the last valid timegrain
            validGrains[validGrains.size - 1]
        } else {
            timeGrain
        }

        this.timeGrain = timeGrain
        // Also writes the chosen grain into the report definition so both stay aligned.
        updateTimeGrain(timeGrain)
    }

    /**
     * Field order must match the Parcel constructor exactly. Enums are read back as strings passed
     * to enumValueOf; a null scalar list comes back as an empty list, and isRealtime is recomputed
     * by init instead of being written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(dashboard, flags)
        parcel.writeParcelable(reportDefinition, flags)
        parcel.writeTypedList(scalarMeasureReportDefinitions)
        parcel.writeParcelable(response, flags)
        parcel.writeParcelable(currentFilters, flags)
        parcel.writeEnum(timeGrain)
        parcel.writeString(filterTitle)
        parcel.writeParcelable(currentBreakoutDimension, flags)
        parcel.writeEnum(chartType)
        parcel.writeValue(dashboardWidgetId)
        parcel.writeParcelable(filterOptions, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so it also serves as the Parcelable creator, next to the factory methods.
     */
    companion object CREATOR : Parcelable.Creator<MetricRequest> {
        /**
         * Funnel requests always use grain ALL, chart type COLUMN and no breakout, whatever the
         * filters hold.
         */
        fun createMetricRequestForFunnelReport(
            dashboard: Dashboard,
            funnelReportDefinition: FunnelReportDefinition,
            currentFilters: SelectedFiltersRequest,
            dashboardWidgetId: Int?,
            filterOption: FilterOption? = null
        ): MetricRequest {
            val timeGrain = TimeGrain.ALL
            val timestamps = currentFilters.getTimestamps()

            val startTimestamp = timestamps.first
            val endTimestamp = timestamps.second

            currentFilters.updateTimestamps(startTimestamp, endTimestamp)

            val metric = funnelReportDefinition.metrics?.firstOrNull()?.id

            var filterTitle = currentFilters.title

            var chartType: ChartType = ChartType.COLUMN

            return MetricRequest(
                dashboard,
                funnelReportDefinition,
                currentFilters,
                timeGrain,
                filterTitle,
                null,
                chartType,
                dashboardWidgetId,
                filterOption
            )
        }

        /**
         * Prepares the definition's display attributes in place, picks a grain valid for the
         * filter timestamps, takes the breakout from the filters (or from the definition for id
         * -10) and the chart type from the definition.
         */
        fun createMetricRequest(
            dashboard: Dashboard,
            measureReportDefinition: ReportDefinition,
            currentFilters: SelectedFiltersRequest,
            dashboardWidgetId: Int?,
            filterOption: FilterOption?
        ): MetricRequest {
            // Mutates the definition before its chart type is read further down, so by then
            // display attributes exist and a NONE chart type has become LINE.
            configureDisplayAttributes(measureReportDefinition)

            var timeGrain = measureReportDefinition.timeGrain
            val timestamps = currentFilters.getTimestamps()

            val startTimestamp = timestamps.first
            val endTimestamp = timestamps.second

            val validGrains = TimeGrain.getTimeGrains(startTimestamp, endTimestamp, measureReportDefinition.isRealtime(), timeGrain, measureReportDefinition.isCustom())

            currentFilters.updateTimestamps(startTimestamp, endTimestamp)

            val metric = measureReportDefinition.metrics?.firstOrNull()?.id ?: ""
            val axisFormat = ColorPalettes.formatter.axisFormatOf(metric)

            // ALL and distribution formats keep the definition's grain; otherwise an invalid grain
            // becomes the last valid one. Unlike updateTimestamps, distribution formats do not
            // switch to the default grain here.
            timeGrain = if (timeGrain == TimeGrain.ALL || ColorPalettes.formatter.isDistributionFormat(axisFormat)) {
                timeGrain
            } else if (!validGrains.contains(timeGrain)) {
                // If the current timegrain is no longer valid with the current filter timestamps,
                // use the last valid timegrain
                validGrains[validGrains.size - 1]
            } else {
                timeGrain
            }

            var filterTitle = currentFilters.title
            // Breakout comes from the filter request's breakout id, or null when none is set.
            var currentBreakoutDimension = currentFilters.getBreakout()?.id?.let { CustomDashboardDimension.createDimensionWithStandardFields(it) }

            // For id -10, the same id displayType maps to LIST, the breakout is replaced by the
            // definition's first non-date/time dimension, which may be null.
            if (measureReportDefinition.id == -10) { // events report definition
                currentBreakoutDimension = updateDimensionForEventReport(measureReportDefinition)
            }

            val chartType = measureReportDefinition?.displayAttributes?.chartDetails?.chartType ?: ChartType.LINE

            return MetricRequest(
                dashboard,
                measureReportDefinition,
                currentFilters,
                timeGrain,
                filterTitle,
                currentBreakoutDimension,
                chartType,
                dashboardWidgetId,
                filterOption
            )
        }

        /**
         * Scalar requests always use grain ALL and chart type LINE, with no widget id or filter
         * option.
         */
        fun createScalarMetricRequest(
            dashboard: Dashboard,
            scalarMeasureReportDefinitions: List<CustomDashboardMeasureReportDefinition>,
            filterRequest: SelectedFiltersRequest
        ): MetricRequest {
            val timestamps = filterRequest.getTimestamps()

            val startTimestamp = timestamps.first
            val endTimestamp = timestamps.second
            val timeGrain = TimeGrain.ALL

            filterRequest.updateTimestamps(startTimestamp, endTimestamp)

            val filterTitle = filterRequest.title
            val currentBreakoutDimension = filterRequest.getBreakout()?.id?.let { CustomDashboardDimension.createDimensionWithStandardFields(it) }

            return MetricRequest(
                dashboard,
                scalarMeasureReportDefinitions,
                filterRequest,
                timeGrain,
                filterTitle,
                currentBreakoutDimension,
                ChartType.LINE
            )
        }

        /**
         * Configures a default display attribute on report definitions that do not set one,
         * and replaces a NONE chart type with LINE
         */
        fun configureDisplayAttributes(measureReportDefinition: ReportDefinition) {
            // Works on the definition in place; callers see the change through the same object.
            var displayAttribute = measureReportDefinition.displayAttributes

            if (displayAttribute == null) {
                // Default chart details: LINE chart with an empty metric array.
                val chartDetailsSetting = CustomDashboardChartDetails(
                    ChartType.LINE,
                    emptyArray<CustomDashboardMetric>(),
                    null,
                    true,
                    true,
                )

                displayAttribute = CustomDashboardChartDisplayAttributes(chartDetailsSetting)
                measureReportDefinition.displayAttributes = displayAttribute
            } else {
                val chartDetails = displayAttribute.chartDetails
                // Only NONE is rewritten; any other chart type is kept.
                if (chartDetails.chartType == ChartType.NONE) {
                    chartDetails.chartType = ChartType.LINE
                }

                displayAttribute.chartDetails = chartDetails
            }

            measureReportDefinition.displayAttributes = displayAttribute
        }

        // Returns the first dimension of the report definition that is not a date/time dimension
        fun updateDimensionForEventReport(reportDefinition: ReportDefinition) : CustomDashboardDimension? {
            // Returns the first dimension that is not a date/time one; null, empty or
            // all-date/time dimensions give null.
            val dimensions = reportDefinition.dimensions

            if (!dimensions.isNullOrEmpty()) {
                for (item in dimensions) {
                    if (!item.isDateTimeDimension) {
                        return item
                    }
                }
            }

            return null
        }

        /**
         * Delegates to the Parcel constructor, which reads fields in the order writeToParcel wrote
         * them.
         */
        override fun createFromParcel(parcel: Parcel) = MetricRequest(parcel)

        override fun newArray(size: Int): Array<MetricRequest?> = arrayOfNulls(size)
    }

    // Parcelable constructor
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(Dashboard::class.java.classLoader),
        parcel.readParcelable(ReportDefinition::class.java.classLoader),
        parcel.createTypedArrayList(CustomDashboardMeasureReportDefinition.CREATOR) ?: emptyList(),
        parcel.readParcelable(Resource::class.java.classLoader),
        parcel.readParcelable(SelectedFiltersRequest::class.java.classLoader)!!,
        parcel.readString()?.let { enumValueOf<TimeGrain>(it) } ?: TimeGrain.NOT_SET,
        parcel.readStringValue(),
        parcel.readParcelable(CustomDashboardDimension::class.java.classLoader),
        parcel.readString()?.let { enumValueOf<ChartType>(it) } ?: ChartType.LINE,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readParcelable(Filter::class.java.classLoader)
    )
}
