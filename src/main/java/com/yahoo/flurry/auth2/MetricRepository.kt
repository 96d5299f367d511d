/*
 * Fetches analytics metrics and dimension values from two remote metric services and shapes them
 * into MetricResponse objects for charts, tables, lists and funnels. getMetrics is the entry
 * point. It sends funnel definitions to the unified API and otherwise dispatches on display type.
 * Chart requests go either to the unified API for custom measure definitions or through
 * fetchMetricResponses, whose rows are then pivoted into per-group float series. Each builder
 * wraps blocking service calls in Flowable.fromCallable, so no network work runs until something
 * subscribes, and it runs on whatever scheduler that subscriber chooses. Several paths add filters
 * to the caller's MetricRequest and remove some of them afterwards, so the request is shared
 * mutable state for the length of a call.
 */
package com.yahoo.flurry.auth2

import android.annotation.SuppressLint
import android.util.LongSparseArray
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import com.yahoo.flurry.alerts.MetricsService
import com.yahoo.flurry.alerts.UnifiedApiMetricsService
import com.yahoo.flurry.api.model.FunnelReportDataResponse
import com.yahoo.flurry.api.model.MetricResponse
import com.yahoo.flurry.api.model.Row
import com.yahoo.flurry.api.model.UnifiedApiResponse
import com.yahoo.flurry.api.model.dashboard.FunnelReportDefinitionMetricsRequest
import com.yahoo.flurry.api.model.dashboard.MeasureReportDefinitionMetricsRequest
import com.yahoo.flurry.api.response.DimensionResponse
import com.yahoo.flurry.config.AppConfigManager
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.dao.DimensionDao
import com.yahoo.flurry.database.FlappyDatabase
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.config.ResponseDataType
import com.yahoo.flurry.model.dashboard.CustomDashboardMeasureReportDefinition
import com.yahoo.flurry.model.dashboard.FunnelReportDefinition
import com.yahoo.flurry.model.metric.AxisFormat
import com.yahoo.flurry.model.metric.Dimension
import com.yahoo.flurry.model.metric.DisplayType
import com.yahoo.flurry.model.metric.FilterEntry
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.SortType
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.util.ColorPalettes
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.TreeMap

/**
 * Keeps no per-request state apart from the flat-filter cache. The two services are passed in,
 * while the database and user-data managers are assigned after construction.
 */
class MetricRepository(
    private val metricService: MetricsService,
    private val unifiedApiMetricsService: UnifiedApiMetricsService
) {
    /**
     * Shared by every path that flattens filters. It is keyed by map contents, because HashMap
     * equality is content based, so equal filter maps built separately hit the same entry.
     */
    private val filterCache = FilterCache()

    /**
     * Joins each entry's FilterEntry.flat text with a trailing comma, in the map's iteration
     * order; for example, two entries give "first,second,". The result is memoised in filterCache.
     */
    private fun buildFlatFilter(filters: HashMap<FilterEntry, HashSet<String>>): String {
        if (filterCache.containsKey(filters)) {
            timber.log.Timber.d("Return flat filter from the cache")
            // The non-null assertion relies on the containsKey check just above; values stored
            // here are never null.
            return filterCache[filters]!!
        } else {
            val flatFilter = StringBuilder()
            for (filter in filters.entries) {
                flatFilter.append(FilterEntry.flat(filter.key, filter.value))
                flatFilter.append(",")
            }
            val result = flatFilter.toString()
            filterCache.put(filters, result)
            return result
        }
    }

    @SuppressLint("CheckResult")
    private fun fetchDimensions(dimension: FilterDimension, appId: String?): ArrayList<Dimension> {
        // Stays null when appId is null or empty, so the service is asked for the dimension
        // without any app restriction.
        var filterString: String? = null
        if (appId != null && appId.isNotEmpty()) {
            // For appVersion the app filter is combined with a deleted-in[0] clause. Every other
            // dimension gets only the app id clause, with appId substituted by format.
            filterString = if (dimension.id == "appVersion") {
                "app|id-in[%s],appVersion|deleted-in[0]".format(appId)
            } else {
                "app|id-in[%s]".format(appId)
            }
        }
        val dimensionList = ArrayList<Dimension>()
        // Blocks the calling thread until the service emits. getDimensions2 runs this inside
        // fromCallable, so the block happens on the subscriber's scheduler.
        val response = metricService.fetchDimensionValues(dimension.id, filterString).blockingSingle() as DimensionResponse
        val rowList = response.dimensions
        if (rowList.isNotEmpty()) {
            for (row in rowList) {
                val name = row.getStringValue("name")
                val id = row.getStringValue("id")
                // Rows with an empty name, or with a name equal to unknown in any letter case, are
                // dropped; for example, "Unknown" is skipped.
                if (name.isNotEmpty() && name.lowercase(Locale.US) != "unknown") {
                    // Each kept value gets id 0 and the current epoch millis, read separately for
                    // every row.
                    dimensionList.add(Dimension(0, name, dimension.id, id, org.threeten.bp.Instant.now().toEpochMilli()))
                }
            }
        }
        // Sorting is by name only. Any sortType other than ASC or DESC keeps the service's row
        // order, and lists of zero or one element skip the sort.
        if (dimension.sortType == SortType.ASC) {
            if (dimensionList.size > 1) {
                dimensionList.sortWith(compareBy { it.name })
            }
        } else if (dimension.sortType == SortType.DESC) {
            if (dimensionList.size > 1) {
                dimensionList.sortWith(compareByDescending { it.name })
            }
        }
        // The cache write is fire-and-forget on the io scheduler with both callbacks empty, so a
        // failed write is dropped and the fetched list is returned either way.
        if (dimension.cache) {
            cacheDimensions(mDatabase.dimensionDao(), dimension.id, dimensionList)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .subscribe({ }, { })
        }

        return dimensionList
    }

    /**
     * Returns a lazy Flowable that emits one list when subscribed. The local cache is consulted
     * only for cacheable dimensions that don't require one project. Otherwise, or when
     * needsRefresh or hasMissingIds reports true, the values come from fetchDimensions, which also
     * rewrites the cache for cacheable dimensions.
     */
    fun getDimensions2(
        dimension: FilterDimension,
        appId: String?,
    ): Flowable<ArrayList<Dimension>> {
        return Flowable.fromCallable {
            if (dimension.cache && !dimension.requireOneProject) {
                val freshTimeStamp = getCacheDuration()
                val dimensionNeedsRefresh = mDatabase.dimensionDao().needsRefresh(dimension.id, freshTimeStamp)
                val doDimHaveUnrecognizedIds = mDatabase.dimensionDao().hasMissingIds(dimension.id)
                if (dimensionNeedsRefresh || doDimHaveUnrecognizedIds) {
                    fetchDimensions(dimension, appId)
                } else {
                    // Takes the DAO's first emission and casts it, so the stored list must be an
                    // ArrayList at runtime.
                    val dimensionList = mDatabase.dimensionDao().getDimensionsByType(dimension.id)
                        .blockingFirst() as ArrayList<Dimension>
                    dimensionList
                }
            } else {
                fetchDimensions(dimension, appId)
            }
        }
    }

    /**
     * Custom measure definitions go to customMeasureMetrics. Everything else fetches a time series
     * through fetchMetricResponses and pivots its rows into response.groupedMap, one float list
     * per breakout group, before optional per-app regrouping and trimming.
     */
    private fun chartMetrics(request: MetricRequest): Flowable<MetricResponse> {
        val reportDefinition = request.reportDefinition?.measureReportDefinition
        return if (reportDefinition != null && reportDefinition.isCustom()) {
            customMeasureMetrics(request, reportDefinition)
        } else {
            Flowable.fromCallable {
                // Slots are epoch seconds: row timestamps are divided by 1000 before lookup below,
                // and the last slot is multiplied by 1000 when compared with now.
                val timeSlots = TimeGrain.getTimestampSlots(request.timeGrain, request.startTimestamp, request.endTimestamp)
                val response = request.run { fetchMetricResponses(this, timeSlots) }
                val apiMetric = request.getApiMetric()
                // Distribution metrics carry a whole array per row rather than one value per time
                // slot, so each row maps directly to its own list keyed by breakout name.
                if (ColorPalettes.formatter.axisFormatOf(request.getApiMetric()) == AxisFormat.VALUE_DISTRIBUTION || ColorPalettes.formatter.axisFormatOf(request.getApiMetric()) == AxisFormat.TIME_DISTRIBUTION) {
                    response.groupedMap = TreeMap()
                    for (row in response.rows) {
                        val breakoutType = request.breakoutDimension?.id ?: ""
                        val groupName = row.getStringValue("$breakoutType|name")
                        // The cast assumes the property holds an ArrayList of Long for these axis
                        // formats; each element is widened to Float.
                        val propertyValue = row.getPropertyValue(request.getApiMetric()) as ArrayList<Long>
                        val valueList = ArrayList<Float>()
                        for (longValue in propertyValue) {
                            valueList.add(longValue.toFloat())
                        }
                        response.groupedMap[groupName] = valueList
                    }
                } else {

                    // 1. Group rows by group type (x-axis dimension)
                    // 2. Collect each group into a single list, so each group is represented by a list of rows
                    // 3. Convert each row list into a float array for each time slot, where missing slots would be filled with 0s
                    response.groupedMap = TreeMap()
                    // No scheduler is applied, so fromIterable emits synchronously and groupedMap
                    // is fully populated before subscribe returns and the code below reads it.
                    Observable.fromIterable(response.rows)
                        .groupBy {
                            val breakoutType = request.breakoutDimension?.id ?: ""
                            it.getStringValue("$breakoutType|id")
                        }
                        .flatMapSingle { group -> group.toList() }
                        .doOnError { it.printStackTrace() }
                        .subscribe { rows ->
                            val timestampToRowMap = LongSparseArray<Row>()
                            for (row in rows) {

                                // 1000L is applied so we round the timestamp to seconds
                                timestampToRowMap.put(row.timestamp / 1000L, row)
                            }
                            // Ends with exactly one value per time slot, in slot order. Example:
                            // slots 100, 200 and 300 with rows stamped 100000 and 300000 ms give
                            // [v100, 0, v300].
                            val groupValueList = ArrayList<Float>(rows.size)
                            for (slot in timeSlots) {
                                val row = timestampToRowMap.get(slot)
                                groupValueList.add(row?.getPropertyFloatValue(apiMetric) ?: 0.0F)
                            }

                            // The series is stored under the breakout name of the group's first
                            // row rather than under the id the rows were grouped by.
                            val row = rows[0] // any row from the list would be fine
                            val breakoutType = request.breakoutDimension?.id ?: ""
                            response.groupedMap[row.getStringValue("$breakoutType|name")] = groupValueList
                        }
                }
                // When app dimensions are applied, series are rebuilt per entry of
                // request.projectMap and ranked by summed total, largest first, with ties broken
                // by name. Example: totals A=50, B=80 and C=80 rank as B, C, A; with topN 2 only B
                // and C survive.
                if (request.isAppDimensionApplied && response.groupedMap.size > 0) {
                    // largest totals first
                    val sortedMap = TreeMap<Pair<String, Long>, List<Float>>(Comparator { left, right ->
                        if (left.second == right.second) left.first.compareTo(right.first) else right.second.compareTo(left.second)
                    })
                    // In the time-series branch every list has one value per time slot, so the
                    // first entry's length is the common length for the summed arrays.
                    val rowDimension = response.groupedMap.entries.first().value.size
                    // Each project key's ContextType decides how its series is built. COMPANY sums
                    // every group, APPGROUP sums its member apps, and any other type takes a
                    // single app's series by name.
                    for ((key, value) in request.projectMap) {
                        if (value == ContextType.COMPANY) {
                            // Element-wise sum of every group, for example [1,2] and [3,4] give
                            // [4,6], stored under the selected company's name or an empty name
                            // when none is set.
                            val sum = ArrayList<Float>(Collections.nCopies(rowDimension, 0.0F))
                            for ((_, groupedValue) in response.groupedMap.entries) {
                                for (j in 0 until groupedValue.count()) {
                                    sum[j] = sum[j].plus(groupedValue[j])
                                }
                            }
                            val name = mUserDataManager.getUserData()?.selectedCompany?.name ?: ""
                            // toLong truncates the float total, so 12.9 ranks as 12. This affects
                            // only ordering and the key, not the stored values.
                            val key2: Long = sum.sum().toLong()
                            sortedMap[Pair(name, key2)] = sum
                        } else if (value == ContextType.APPGROUP) {
                            val projectGroup = mUserDataManager.getUserData()?.getProjectGroup(key)
                            val sum = Array(rowDimension) { 0.0F }
                            // Member apps are matched to series by project name, and apps with no
                            // series contribute nothing. A missing project group gives an all-zero
                            // series under an empty name.
                            val projectList = projectGroup?.projects ?: Collections.emptyList()
                            for (project in projectList) {
                                if (response.groupedMap.containsKey(project.name)) {
                                    val groupedValue = response.groupedMap[project.name]!!
                                    for (j in groupedValue.indices) {
                                        sum[j] = sum[j] + groupedValue[j]
                                    }
                                }
                            }
                            val key2: Long = sum.sum().toLong()
                            val name = projectGroup?.name ?: ""
                            sortedMap[Pair(name, key2)] = sum.toList()
                        } else {
                            val project = mUserDataManager.getUserData()?.getProject(key)
                            val appName = project?.name ?: ""
                            // An app with no matching series is left out of the ranking entirely.
                            if (response.groupedMap.containsKey(appName)) {
                                val groupedValue = response.groupedMap[appName]!!
                                val key2: Long = groupedValue.sum().toLong()
                                sortedMap[Pair(appName, key2)] = groupedValue
                            }
                        }
                    }
                    // The original per-name groups are discarded; only the ranked entries written
                    // below remain.
                    response.groupedMap.clear()

                    val iterator = sortedMap.entries.iterator()
                    val topN = request.reportDefinition?.pagination?.topN ?: ColorPalettes.formatter.defaultLimit
                    var i = 0
                    // Copies at most topN entries in descending-total order. groupedMap is a
                    // TreeMap with String keys, so the stored order goes back to name order, not
                    // rank.
                    while (iterator.hasNext() && i < topN) {
                        val mapEntry = iterator.next()
                        val groupedName = mapEntry.key.first
                        response.groupedMap[groupedName] = mapEntry.value
                        i++
                    }
                }

                /**
                 * When we break down by breakout, we need to clear the rows as we don't use it.
                 */
                if (request.isBreakoutApplied()) {
                    // Rows are cleared for non-event breakouts and when no filter dimension is
                    // found. The cast below requires rows to be an ArrayList at runtime.
                    val dimension = request.getBreakoutFilterDimension()

                    //WE DO NOT CLEAR THE ROWS IN THE CASE OF EVENT -- WE NEED BOTH THE ROWS AND GROUPED RESPONSE
                    if (dimension == null || !dimension.isEventDimension()) {
                        (response.rows as ArrayList<Row>).clear()
                    }
                }
                response
            }
        }
    }

    /**
     * Sends a unified-API measure report request for a custom definition, blocks on the fetch,
     * then converts the unified response to a MetricResponse. The total and percentage-change
     * flags default to true when the request leaves them unset.
     */
    private fun customMeasureMetrics(request: MetricRequest, definition: CustomDashboardMeasureReportDefinition): Flowable<MetricResponse> {
        return Flowable.fromCallable {
            val showTotal = request.showTotal() ?: true
            val showPercentageChange = request.showPercentageChange() ?: true
            val timeGrain = request.timeGrain
            val apiMetric = request.getApiMetric(false)
            val filters = request.filters
            val timeRange = TimeRange.factory.create(request)
            val startDate = request.run { timeRange.format(timeRange.start) }
            val endDate = request.run { timeRange.format(timeRange.end) }
            val comparativeStartDate: String?
            val alignedStartDate: String?
            val timeGrainToCompare: TimeGrain?
            if (showPercentageChange) {
                comparativeStartDate = request.run { timeRange.format(timeRange.comparativeStart) }
                alignedStartDate = request.run { timeRange.format(timeRange.alignedStart) }
                timeGrainToCompare = TimeGrain.ALL
            } else {
                comparativeStartDate = null
                alignedStartDate = null
                timeGrainToCompare = null
            }

            /* Pre-calculate top items to avoid building high cardinality data */
            val breakoutApplied = request.isBreakoutApplied(false)
            // Breakout query string of the form dimension;show=id,name, or empty when no breakout
            // applies.
            val breakoutValue = if (breakoutApplied) "${request.breakoutDimension?.id};show=id,name" else ""
            var isBreakoutUsed = false
            // The top-N pass runs only for a breakout without app dimensions. It ranks breakout
            // values over the whole range with one ALL-grain call, limited to topN and ordered
            // descending by the metric.
            if (breakoutValue.isNotEmpty() && !request.isAppDimensionApplied) {
                val idSet = HashSet<String>()
                val apiTable = request.apiTable
                val apiMetric2 = request.getApiMetric(true)
                val flatFilter = buildFlatFilter(filters)
                val orderString = "$apiMetric2|desc"
                val topN = request.reportDefinition?.pagination?.topN ?: ColorPalettes.formatter.defaultLimit

                val metricResponse = metricService.fetchMetrics(apiTable, TimeGrain.ALL.value, breakoutValue, apiMetric2, startDate, endDate, flatFilter, topN, orderString).blockingFirst() as MetricResponse
                val breakoutType = request.breakoutDimension?.id ?: ""
                for (row in metricResponse.rows) {
                    var value = row.getStringValue("$breakoutType|id")
                    // Empty, none and unknown ids all become "-1". For userPropertyValue, that
                    // "-1" becomes empty and is skipped. Example: an id of "None" is dropped under
                    // userPropertyValue but kept as "-1" under any other breakout.
                    value = if (value.isNotEmpty()) {
                        if (value.lowercase(Locale.getDefault()) == "none") {
                            "-1"
                        } else {
                            value
                        }
                    }
                    else {
                        "-1"
                    }
                    if (value.lowercase(Locale.getDefault()) == "unknown") {
                        value = "-1"
                    }
                    if ("userPropertyValue" == breakoutType && value == "-1") {
                        value = ""
                    }

                    if (value.isNotEmpty()) {
                        idSet.add(value)
                    }
                }
                if (idSet.isNotEmpty()) {
                    val nameFilterKey = FilterEntry(request.breakoutDimension?.id ?: "", "name", "in")
                    val idFilterKey = FilterEntry(request.breakoutDimension?.id ?: "", "id", "in")
                    // A caller-supplied id or name filter on the breakout takes precedence; in
                    // that case no temporary filter is added.
                    if (!request.filters.containsKey(nameFilterKey) && !request.filters.containsKey(idFilterKey)) {
                        // addFilter mutates the caller's request, and isBreakoutUsed records that
                        // the filter should be removed after the report fetch.
                        request.addFilter(idFilterKey, idSet)
                        isBreakoutUsed = true
                    }
                }
            }
            val measureReportDefinitionMetricsRequest = MeasureReportDefinitionMetricsRequest(definition, startDate, endDate, timeGrain, comparativeStartDate, alignedStartDate, timeGrainToCompare)
            // Blocks until the unified API emits its first value; the cast requires a
            // UnifiedApiResponse.
            val unifiedApiResponse =
                unifiedApiMetricsService.fetchMeasureReport(definition, showTotal, false, showPercentageChange, measureReportDefinitionMetricsRequest).blockingFirst() as UnifiedApiResponse

            /* reset temp value */
            if (isBreakoutUsed && !request.isAppDimensionApplied) {
                val dimension = request.getBreakoutFilterDimension()

                //WE DO NOT REMOVE FILTERS IN THE CASE OF EVENT
                if (dimension != null && !dimension.isEventDimension()) {
                    // Removal happens only when the breakout maps to a non-event filter dimension.
                    // For event dimensions, or when no filter dimension is found, the id filter
                    // added above stays on the request.
                    request.removeFilter(FilterEntry(request.breakoutDimension?.id ?: "", "id", "in"))
                }
            }
            // Post-processing receives the request after any removal above, together with the
            // current user data.
            unifiedApiResponse.setupPostResponseValues(request, mUserDataManager.getUserData())
            unifiedApiResponse.convertToMetricResponse()
        }
    }

    /**
     * Funnel reports always request the ALL grain over the request's start and end, whatever
     * request.timeGrain holds.
     */
    private fun funnelMetrics(request: MetricRequest, definition: FunnelReportDefinition): Flowable<MetricResponse> {
        return Flowable.fromCallable {
            val timeRange = TimeRange.factory.create(request)
            val startDate = timeRange.format(timeRange.start)
            val endDate = timeRange.format(timeRange.end)
            val timeGrain = TimeGrain.ALL
            val v2Request = FunnelReportDefinitionMetricsRequest(definition, startDate, endDate, timeGrain)
            val response = unifiedApiMetricsService.fetchFunnelReport(v2Request).blockingFirst() as FunnelReportDataResponse
            response.convertToMetricResponse()
        }
    }

    /**
     * Fetches the breakout list for the current range and for the comparative range, then gives
     * each current row a percentageChange property measured against the earlier range.
     */
    private fun listMetrics(request: MetricRequest): Flowable<MetricResponse> {
        return Flowable.fromCallable {
            val apiTable = request.apiTable
            val timeGrain = request.timeGrain
            val apiMetric = request.run { getApiMetric() }
            val timeRange = TimeRange.factory.create(request)
            val startDate = timeRange.format(timeRange.start)
            val endDate = timeRange.format(timeRange.end)
            val apiSort = request.apiSort ?: ""
            val breakdown = request.breakoutDimension?.id ?: ""
            // The copy keeps the two extra filters added below out of request.filters.
            val filters = HashMap(request.filters)
            // Excludes the -1 id for the breakdown dimension, and the next entry keeps only rows
            // whose deleted value is 0.
            val nullDimensionFilter = FilterEntry(breakdown, "id", "notin")
            val nullFilterEntry = HashSet<String>().also { it.add("-1") }
            filters[nullDimensionFilter] = nullFilterEntry

            val xAndFilterBlockList = FilterEntry(breakdown, "deleted", "in")
            val deletedFilterEntry = HashSet<String>().also { it.add("0") }
            filters[xAndFilterBlockList] = deletedFilterEntry
            val flatFilter = buildFlatFilter(filters)

            val adjustedDimension = StringBuilder(breakdown)

            // Optional fields are appended as ;show=a,b after the breakdown id.
            val fields = request.breakoutDimension?.fields
            if (fields != null && fields.isNotEmpty()) {
                adjustedDimension.append(";show=")
                adjustedDimension.append(fields.joinToString(","))
            }
            // Limit -1 and the request's own sort are used. Both calls share the dimension, filter
            // and sort and differ only in their dates.
            val response = metricService.fetchMetrics(apiTable, timeGrain.value, adjustedDimension.toString(), apiMetric, startDate, endDate, flatFilter, -1, apiSort).blockingFirst() as MetricResponse
            // The comparative range runs from comparativeStart to alignedStart.
            val previousStartDate = timeRange.format(timeRange.comparativeStart)
            val previousEndDate = timeRange.format(timeRange.alignedStart)
            val previousResponse = metricService.fetchMetrics(apiTable, timeGrain.value, adjustedDimension.toString(), apiMetric, previousStartDate, previousEndDate, flatFilter, -1, apiSort).blockingFirst() as MetricResponse
            val titleFieldName = request.breakoutDimension?.getTitleField() ?: ""
            val previousMap = HashMap<String, Long>()

            // Previous values are keyed by the title field, so when titles repeat, the last row's
            // value wins.
            for (previousRow in previousResponse.rows) {
                previousMap[previousRow.getStringValue(titleFieldName)] = previousRow.getPropertyLongValue(apiMetric)
            }

            for (row in response.rows) {
                val breakoutName = row.getStringValue(titleFieldName)
                val value = row.getPropertyLongValue(apiMetric)

                val previousValue = previousMap[breakoutName]
                // The change is null when the title is absent from the earlier range. When the
                // earlier value is 0, the current value itself is stored, so 5 becomes 5.0.
                // Otherwise (250 - 200) / 200 gives 0.25.
                val percentageChange = if (previousValue == null) {
                    null
                } else if (previousValue == 0L) { // avoid dividing by 0
                    value.times(1.0F)
                } else {
                    (value - previousValue).toFloat() / previousValue
                }
                row.setPropertyValue("percentageChange", percentageChange)
            }
            response
        }
    }

    /**
     * Returns the series used for a chart. Without an errorType this is the plain time series.
     * With one, it is the error-filtered series, divided by the plain series when both are
     * fetched. Each fetched response also gets a total, a percent change, the time slots and an
     * uncompleted-data offset.
     */
    private fun fetchMetricResponses(request: MetricRequest, timeSlots: ArrayList<Long>): MetricResponse {
        val apiTable: String = request.apiTable
        val timeGrain: TimeGrain = request.timeGrain
        val breakout = if (request.isBreakoutApplied()) {
            "${request.breakoutDimension?.id};show=id,name"
        } else {
            ""
        }
        val apiMetric = request.run { getApiMetric() }
        val timeRange = TimeRange.factory.create(request)
        val startDate = timeRange.format(timeRange.start)
        val endDate = timeRange.format(timeRange.end)
        var flatFilter = buildFlatFilter(request.filters)
        // errorType selects the error filter below: a positive value gives id in, zero or negative
        // gives id notin, in both cases with its absolute value.
        val errorType = request.reportDefinition?.measureReportDefinition?.errorType

        /* Pre-calculate top items to avoid building high cardinality data */
        var isBreakoutUsed = false
        // Like the pass in customMeasureMetrics but without id normalisation. The id-in filter is
        // written straight into request.filters, and flatFilter is rebuilt so the series calls
        // below are restricted to those ids.
        if (breakout.isNotEmpty() && !request.isAppDimensionApplied) {
            val idSet = HashSet<String>()
            val orderString = "$apiMetric|desc"

            val topN = request.reportDefinition?.pagination?.topN ?: ColorPalettes.formatter.defaultLimit
            val orderGet = metricService.fetchMetrics(apiTable, TimeGrain.ALL.value, breakout, apiMetric, startDate, endDate, flatFilter, topN, orderString).blockingFirst() as MetricResponse
            for (row in orderGet.rows) {
                val value = row.getStringValue("${request.breakoutDimension?.id ?: ""}|id")
                if (value.isNotEmpty()) {
                    idSet.add(value)
                }
            }
            if (idSet.isNotEmpty()) {
                val nameFilterKey = FilterEntry(request.breakoutDimension?.id ?: "", "name", "in")
                val idFilterKey = FilterEntry(request.breakoutDimension?.id ?: "", "id", "in")
                if (!request.filters.containsKey(nameFilterKey) && !request.filters.containsKey(idFilterKey)) {
                    request.filters[idFilterKey] = idSet
                    isBreakoutUsed = true
                }
            }
            flatFilter = buildFlatFilter(request.filters)
        }
        val responses = ArrayList<MetricResponse>()
        // The plain series is skipped only when an errorType is set and the metric is
        // issueOccurrences; then the error series is the only response.
        if (errorType == null || apiMetric != "issueOccurrences") {
            val response = metricService.fetchMetrics(apiTable, timeGrain.value, breakout, apiMetric, startDate, endDate, flatFilter, -1, "").blockingFirst() as MetricResponse
            responses.add(response)
        }
        if (errorType != null) {
            // Example: errorType -3 gives errorType id notin [3], and errorType 2 gives errorType
            // id in [2].
            val filterEntry = if (errorType > 0) {
                FilterEntry("errorType", "id", "in")
            } else {
                FilterEntry("errorType", "id", "notin")
            }
            val errorFilters = HashSet<String>()
            errorFilters.add(Math.abs(errorType).toString())
            request.addFilter(filterEntry, errorFilters)
            // The filter stays on the request only long enough to be flattened. request.filters
            // returns to its prior entries, while flatFilter keeps the error clause for the calls
            // that follow.
            flatFilter = buildFlatFilter(request.filters)
            request.removeFilter(filterEntry)
            val errorResponse = metricService.fetchMetrics(apiTable, timeGrain.value, breakout, apiMetric, startDate, endDate, flatFilter, -1, "").blockingFirst() as MetricResponse
            // Inserted at index 0, so whenever an errorType is set, responses[0] is the error
            // series and the plain series, if fetched, sits at index 1.
            responses.add(0, errorResponse)
        }

        for (response in responses) {
            if (ColorPalettes.formatter.responseDataTypeOf(request.getApiMetric()) == ResponseDataType.RESPONSE_DATA_TYPE_MILLI_SECONDS) {
                for (i in 0 until response.rows.size) {
                    // Millisecond metrics are converted to seconds in place; for example, 2500
                    // becomes 2.5.
                    val mapValue = response.rows[i].getPropertyFloatValue(apiMetric) / 1000
                    response.rows[i].setPropertyValue(apiMetric, mapValue)
                }
            }
            val showTotal = request.showTotal() ?: true
            val showPercentageChange = request.showPercentageChange() ?: true
            // Both flags default to true, so the two extra ALL-grain calls run unless both are
            // explicitly false.
            if (showTotal || showPercentageChange) {
                val startDate1 = timeRange.format(timeRange.start)
                val endDate1 = timeRange.format(timeRange.end)
                val timeGrain1 = TimeGrain.ALL
                // Total over the whole range without breakout, using whatever flatFilter holds
                // during this iteration.
                val response1 = metricService.fetchMetrics(apiTable, timeGrain1.value, "", apiMetric, startDate1, endDate1, flatFilter, -1, "").blockingFirst() as MetricResponse
                if (response1.rows.isNotEmpty()) {
                    response.total = response1.rows[0].getPropertyFloatValue(apiMetric)
                }
                val comparativeStartDate = timeRange.format(timeRange.comparativeStart)
                val alignedStartDate = timeRange.format(timeRange.alignedStart)
                val response2 = metricService.fetchMetrics(apiTable, timeGrain1.value, "", apiMetric, comparativeStartDate, alignedStartDate, flatFilter, -1, "").blockingFirst() as MetricResponse
                if (response2.rows.isNotEmpty()) {
                    response2.total = response2.rows[0].getPropertyFloatValue(apiMetric)
                }
                // percentChange is null when the comparative total is zero. Otherwise, totals of
                // 120 and 100 give (120 - 100) / 100 = 0.2.
                response.percentChange = if (response2.total == 0F) {
                    null
                } else {
                    (response.total - response2.total) / response2.total
                }
            }

            /* reset temp value */
            if (!request.isAppDimensionApplied) {
                val dimension = request.getBreakoutFilterDimension()

                //WE DO NOT REMOVE FILTERS IN THE CASE OF EVENT
                if (dimension != null && !dimension.isEventDimension()) {
                    // The rebuilt flatFilter is what later iterations of this loop pass to their
                    // total calls.
                    if (isBreakoutUsed) {
                        request.filters.remove(FilterEntry(request.breakoutDimension?.id ?: "", "id", "in"))
                        flatFilter = buildFlatFilter(request.filters)
                    }
                }
            }
            // Every response shares the same timeSlots list instance.
            response.timeSlots = timeSlots

            //check whether we have time slots and the data for the latest time slot is uncompleted
            if (timeSlots.size > 0) {
                // The last slot is compared with the current time in the system zone. MINUTE and
                // HOUR compare only the minute or hour field. DAY, WEEK, MONTH and YEAR compare
                // day of year, ISO week, month or year.
                val nowDate = org.threeten.bp.ZonedDateTime.ofInstant(org.threeten.bp.Instant.ofEpochMilli(System.currentTimeMillis()), org.threeten.bp.ZoneId.systemDefault())
                val lastDate = org.threeten.bp.Instant.ofEpochMilli(timeSlots[timeSlots.size - 1] * 1000).atZone(org.threeten.bp.ZoneId.systemDefault())
                val timeGrain1 = request.timeGrain
                // A match gives 5 for MINUTE and 1 for the coarser grains. No match, or any other
                // grain such as ALL, gives -1.
                val uncompletedDataOffset = when (timeGrain1) {
                    TimeGrain.MINUTE -> {
                        // Example: a last slot at 10:40 with the current time at 10:43 compares 40
                        // <= 43, so the offset is 5.
                        if (lastDate.minute <= nowDate.minute) {
                            5
                        } else {
                            -1
                        }
                    }
                    TimeGrain.HOUR -> {
                        if (lastDate.hour <= nowDate.hour) {
                            1
                        } else {
                            -1
                        }
                    }
                    TimeGrain.DAY -> {
                        if (nowDate.dayOfYear == lastDate.dayOfYear) {
                            1
                        } else {
                            -1
                        }
                    }
                    TimeGrain.WEEK -> {
                        if (nowDate.get(org.threeten.bp.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR) == lastDate.get(org.threeten.bp.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)) {
                            1
                        } else {
                            -1
                        }
                    }
                    TimeGrain.MONTH -> {
                        if (nowDate.month == lastDate.month) {
                            1
                        } else {
                            -1
                        }
                    }
                    TimeGrain.YEAR -> {
                        if (nowDate.year == lastDate.year) {
                            1
                        } else {
                            -1
                        }
                    }
                    else -> -1
                }
                response.uncompletedDataOffset = uncompletedDataOffset
            }
        }
        // Two responses occur only when an errorType is set and the metric is not
        // issueOccurrences. The error series is then turned into a ratio of the plain series.
        if (responses.size == 2) {
            val pairBreakoutType = request.breakoutDimension?.id ?: ""
            val totalRows = HashMap<String, Row>()
            for (totalRow in responses[1].rows) {
                // Plain rows are indexed by timestamp and breakout id, so each error row finds its
                // counterpart in one lookup.
                totalRows["${totalRow.timestamp}|${totalRow.getStringValue("$pairBreakoutType|id")}"] = totalRow
            }
            for (i in 0 until responses[0].rows.size) {
                val errorRow = responses[0].rows[i]
                // Error rows with no plain counterpart are left unchanged.
                val totalRow = totalRows["${errorRow.timestamp}|${errorRow.getStringValue("$pairBreakoutType|id")}"] ?: continue
                val mapValue = (totalRow.getStringValue(apiMetric).toFloat())
                if (mapValue > 0) {
                    // The ratio is stored as a string, so 12 errors over a plain value of 48 gives
                    // "0.25". Rows whose plain value is 0 or less keep their raw value.
                    val value = (responses[0].rows[i].getStringValue(apiMetric).toFloat() / mapValue).toString()
                    responses[0].rows[i].setPropertyValue(apiMetric, value)
                }
            }
        }
        return responses[0]
    }

    /**
     * Fetches scalar values for a table in up to two calls. The first is one ALL-grain call
     * covering every ALL-grain metric. The second, made only when TimeGrain.dayGrainAllowed
     * accepts the start, is a daily call whose rows are averaged over the range's day count for
     * DAY-grain metrics.
     */
    private fun tableMetrics(request: MetricRequest): Flowable<MetricResponse> {
        return Flowable.fromCallable {
            val scalarMeasureReportDefinitions = request.scalarMeasureReportDefinitions
            // An absent or empty list logs an error and makes the callable return null.
            if (scalarMeasureReportDefinitions == null || !scalarMeasureReportDefinitions.isNotEmpty()) {
                timber.log.Timber.e("There are no scalars to fetch")
                null
            } else {
                val scalarDataSource = request.scalarTable ?: ""
                val metrics = StringBuilder()
                // Metric names are joined with trailing commas, for example "a,b,".
                for (scalarMetric in scalarMeasureReportDefinitions) {
                    if (scalarMetric.timeGrain == TimeGrain.ALL) {
                        metrics.append(scalarMetric.metric)
                        metrics.append(",")
                    }
                }
                val timeGrain = TimeGrain.ALL
                val timeRange = TimeRange.factory.create(request)
                val startDate = timeRange.start
                val endDate = timeRange.end
                val apiStartDate = timeRange.format(timeRange.start)
                val apiEndDate = timeRange.format(timeRange.end)
                val duration = org.threeten.bp.Duration.between(org.threeten.bp.Instant.ofEpochMilli(startDate), org.threeten.bp.Instant.ofEpochMilli(endDate))
                // Day count rounded from seconds; a seven-day range gives 604800 / 86400 = 7.
                val totalDays = Math.round(duration.seconds / 86400.0F).toInt()
                val flatFilter = buildFlatFilter(request.filters)
                val scalarResponse = metricService.fetchMetrics(scalarDataSource, timeGrain.value, "", metrics.toString(), apiStartDate, apiEndDate, flatFilter, -1, "").blockingFirst() as MetricResponse
                metrics.setLength(0)
                // Only the first row of the ALL-grain response is read.
                val row = scalarResponse.rows[0]
                for (scalarMetric in scalarMeasureReportDefinitions) {
                    val key = scalarMetric.metric!!
                    // Each value is re-keyed as metric/grain using the grain's string form, so one
                    // metric can appear once per grain.
                    val compositeKey = "$key/${scalarMetric.timeGrain}"

                    if (scalarMetric.timeGrain == TimeGrain.DAY) {
                        metrics.append(scalarMetric.metric)
                        metrics.append(",")
                        // DAY entries start as null and are filled only by the daily call below;
                        // their names are collected into the reused builder for that call.
                        row.setPropertyValue(compositeKey, null)
                    } else {
                        // Other grains move the value from the plain key to the composite key and
                        // remove the plain key.
                        row.setPropertyValue(compositeKey, row.getPropertyValue(key))
                        row.removeProperty(key)
                    }
                }
                if (TimeGrain.dayGrainAllowed(startDate)) {
                    try {
                        val apiMetric = TimeGrain.DAY.value
                        val daysResponse = metricService.fetchMetrics(scalarDataSource, apiMetric, "", metrics.toString(), apiStartDate, apiEndDate, flatFilter, -1, "").blockingFirst() as MetricResponse
                        for (scalarMetric in scalarMeasureReportDefinitions) {
                            val key = scalarMetric.metric!!
                            val keyWithSuffix = "$key/${scalarMetric.timeGrain}"
                            if (scalarMetric.timeGrain == TimeGrain.DAY) {
                                var value = 0F
                                for (r in daysResponse.rows) {
                                    value += r.getPropertyFloatValue(key)
                                }
                                // Average per day: daily values 10, 20 and 30 over a three-day
                                // range give 60 / 3 = 20.
                                row.setPropertyValue(keyWithSuffix, (value * 1F) / totalDays)
                            }
                        }
                    } catch (e: Exception) {
                        // A failed daily call is logged and leaves the DAY entries null; the
                        // scalar response is still emitted.
                        timber.log.Timber.d(e, "Error in calculating scalar property value")
                    }
                }
                scalarResponse
            }
        }
    }

    /**
     * Replaces every stored value of one dimension type. Deleting first keeps values that are
     * absent from the new list from staying in storage. A placeholder object is emitted because
     * the callable must return a value.
     */
    private fun cacheDimensions(dimensionDao: DimensionDao, type: String, dimensions: ArrayList<Dimension>): Flowable<Any> {
        return Flowable.fromCallable {
            // replace the cached values of this dimension type
            dimensionDao.deleteByType(type)
            dimensionDao.insertAll(*dimensions.toTypedArray())
            Any()
        }
    }

    /**
     * Public entry point. A funnel definition takes priority over the display type. The when below
     * has no else branch, so every DisplayType value needs its own branch here.
     */
    fun getMetrics(request: MetricRequest): Flowable<MetricResponse> {
        val funnelReportDefinition = request.reportDefinition?.funnelReportDefinition
        if (funnelReportDefinition != null) {
            return request.run { funnelMetrics(this, funnelReportDefinition) }
        }
        return when (request.run { displayType }) {
            DisplayType.CHART -> request.run { chartMetrics(this) }
            DisplayType.TABLE -> request.run { tableMetrics(this) }
            DisplayType.LIST -> request.run { listMetrics(this) }
        }
    }

    /**
     * Private HashMap subclass mapping filter maps to their flattened strings.
     */
    private class FilterCache : HashMap<HashMap<FilterEntry, HashSet<String>>, String>()

    companion object {
        /**
         * Timestamp seven days before now in epoch millis (604800000 = 7 * 24 * 3600 * 1000),
         * passed to needsRefresh in getDimensions2.
         */
        fun getCacheDuration(): Long {
            return org.threeten.bp.Instant.now().minusMillis(604800000L).toEpochMilli()
        }
    }
    /**
     * Assigned after construction. mDatabase and mUserDataManager are read by the dimension and
     * chart paths, and reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDatabase: FlappyDatabase
    lateinit var settings: AppConfigManager
    lateinit var mUserDataManager: FilterStateManager
}
