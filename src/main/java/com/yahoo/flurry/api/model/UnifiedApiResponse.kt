/*
 * UnifiedApiResponse holds a metric query result, with current data and optional comparison data,
 * and turns it into chart-ready values once setupPostResponseValues runs with the request that
 * produced it. That call sets the total, the percent change, the time slots, one value series per
 * breakout and an offset that marks an incomplete last period. It also edits the rows in place,
 * and durations are divided by 1000 on every call, so it should run once. convertToMetricResponse
 * then copies the rows and these derived fields into a MetricResponse, so it belongs after setup.
 */
package com.yahoo.flurry.api.model

import android.util.LongSparseArray
import io.reactivex.rxjava3.core.Observable
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.ResponseDataType
import com.yahoo.flurry.model.metric.AxisFormat
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.model.user.UserData
import com.yahoo.flurry.model.user.UserProject
import com.yahoo.flurry.model.user.UserProjectGroup
import timber.log.Timber
import com.google.gson.annotations.SerializedName
import com.yahoo.flurry.util.ColorPalettes
import java.util.TreeMap

/**
 * The var fields keep their defaults until setupPostResponseValues overwrites them.
 */
data class UnifiedApiResponse(
    @SerializedName("data") val data: UnifiedApiResponseData,
    @SerializedName("comparativeData") val comparativeData: UnifiedApiResponseData?,
    var total: Float = 0F,

    var percentChange: Float? = null,

    // xAxes
    var timeSlots: List<Long>? = null,

    // series
    var groupedMap: TreeMap<String, List<Float>> = TreeMap(),

    // For charting used
    // Data offset that needs to be applied on the chart date points so that current time granularity of data is not plotted.
    var uncompletedDataOffset: Int = -1
) {
    /**
     * The MetricResponse gets the same groupedMap and timeSlots references, not copies.
     */
    fun convertToMetricResponse(): MetricResponse {
        return MetricResponse(
            data.rows,
            total,
            percentChange,
            timeSlots,
            groupedMap,
            uncompletedDataOffset
        )
    }

    fun setupPostResponseValues(metricRequest: MetricRequest, data: UserData?): Unit {
        val metric = metricRequest.getApiMetric(false)
        // Metric values delivered in milliseconds are converted to seconds.
        when (ColorPalettes.formatter.responseDataTypeOf(metric)) {
            // Each row's metric value is divided in place, so 2500 ms becomes 2.5 seconds.
            ResponseDataType.RESPONSE_DATA_TYPE_MILLI_SECONDS -> this.data.rows.indices.forEach {
                val newFeedRowMetricData =
                    this.data.rows[it].getPropertyFloatValue(metric) / 1000 // seconds.
                this.data.rows[it].setPropertyValue(metric, newFeedRowMetricData)
            }
            else -> {}
        }

        // percentChange is a fraction, not a percentage: a total of 150 against a comparison of
        // 100 gives 0.5. It stays null when there is no comparison total or that total is 0.
        val compareValue = comparativeData?.totals?.get(metric)
        // A missing current total counts as 0.
        val totalValue = this.data.totals?.get(metric) ?: 0F
        total = totalValue
        percentChange = if (compareValue != null && compareValue != 0F) {
            (totalValue - compareValue) / compareValue
        } else {
            null
        }

        val timeSlots = TimeGrain.getTimestampSlots(
            metricRequest.timeGrain,
            metricRequest.startTimestamp,
            metricRequest.endTimestamp
        )
        this.timeSlots = timeSlots
        val size = timeSlots.size
        if (size > 0) {
            val nowDate = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault())
            val lastDate = Instant.ofEpochMilli(timeSlots[size - 1] * 1000).atZone(ZoneId.systemDefault())
            // Each case compares only one calendar field of the last slot with the current time.
            // For MINUTE, a last slot at 10:42 with the time now 10:45 gives 5. The other grains
            // give 1 when the field matches and -1 when it doesn't.
            uncompletedDataOffset = when (metricRequest.timeGrain) {
                TimeGrain.MINUTE -> if (lastDate.minute <= nowDate.minute) 5 else -1
                TimeGrain.HOUR -> if (lastDate.hour <= nowDate.hour) 1 else -1
                TimeGrain.DAY -> if (nowDate.dayOfYear == lastDate.dayOfYear) 1 else -1
                TimeGrain.WEEK -> if (nowDate.get(org.threeten.bp.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                    == lastDate.get(org.threeten.bp.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)
                ) 1 else -1
                TimeGrain.MONTH -> if (nowDate.month == lastDate.month) 1 else -1
                TimeGrain.YEAR -> if (nowDate.year == lastDate.year) 1 else -1
                else -> -1
            }
        }

        // Builds one series per breakout value, keyed by the breakout value name.
        if (ColorPalettes.formatter.axisFormatOf(metric) == AxisFormat.VALUE_DISTRIBUTION ||
            ColorPalettes.formatter.axisFormatOf(metric) == AxisFormat.TIME_DISTRIBUTION
        ) {
            // For distribution formats, each row's metric property is cast to a list of Longs and
            // becomes one series. The label comes from the "<breakout id>|name" key, which is
            // "|name" when there is no breakout dimension. Rows with the same label overwrite each
            // other.
            groupedMap = TreeMap()
            this.data.rows.forEach {
                val label =
                    it.getStringValue("${metricRequest.breakoutDimension?.id ?: ""}|name")
                val values = it.getPropertyValue(metric) as ArrayList<Long>
                groupedMap[label] = values.map { value -> value.toFloat() }
            }
        } else {
            groupedMap = TreeMap()
            // With no scheduler set, this chain runs on the calling thread, so groupedMap is
            // filled before the code below reads it. Rows are grouped by the breakout's "|id" key.
            Observable.fromIterable(this.data.rows)
                .groupBy {
                    it.getStringValue("${metricRequest.breakoutDimension?.id ?: ""}|id")
                }
                .flatMapSingle {
                    it.toList()
                }
                .doOnError {
                    Timber.e(it, "Error in grouping result")
                }
                .subscribe {
                    // Row timestamps in milliseconds become seconds so they match the timeSlots
                    // keys. Two rows in the same second leave only the later one.
                    val axeRows = LongSparseArray<Row>()
                    it.forEach { feedRow ->
                        val axe = feedRow.timestamp / 1000 // seconds
                        axeRows.put(axe, feedRow)
                    }
                    // reconcile rows based on missing dates with data point made from 0
                    val axeData = ArrayList<Float>(it.size)
                    // This builds one value per slot and uses 0 where a slot has no row. For slots
                    // [t1, t2, t3] with rows at t1 and t3, the series is [v1, 0, v3].
                    timeSlots.forEach { toDate ->
                        val feedRow = axeRows[toDate]
                        val metricValue: Float = if (feedRow != null) {
                            feedRow.getPropertyFloatValue(metric)
                        } else {
                            0f
                        }
                        axeData.add(metricValue)
                    }
                    // The series is named after the first row in the group, so two ids that share
                    // a name overwrite each other.
                    val axe = it[0]
                    groupedMap[axe.getStringValue("${metricRequest.breakoutDimension?.id ?: ""}|name")] =
                        axeData
                }
        }

        // When an app dimension is applied, the series are regrouped per projectMap entry, ranked
        // by total, and cut to topN.
        if (metricRequest.isAppDimensionApplied && groupedMap.size > 0) {
            val listSize = groupedMap.entries.first().value.size
            // The comparator puts higher totals first and breaks ties by ascending label. Totals
            // are truncated to Long first, so 10.9 and 10.2 tie.
            val entryCompareRule = Comparator<Pair<String, Long>> { g1, g2 ->
                if (g2.second < g1.second) -1 else if (g2.second == g1.second) g1.first.compareTo(g2.first) else 1
            }
            val groupValues = TreeMap<Pair<String, Long>, List<Float>>(entryCompareRule)
            metricRequest.projectMap.forEach { entry ->
                when (entry.value) {
                    ContextType.COMPANY -> {
                        // The company entry adds up every series index by index, using the length
                        // of the first series.
                        val dataSet = groupedMap.entries.first().value as ArrayList<Float>
                        val projectValues: ArrayList<Float> = ArrayList(dataSet.map { 0f })

                        groupedMap.entries.forEach { group ->
                            val values = group.value
                            values.indices.forEach { i ->
                                projectValues[i] += values[i]
                            }
                        }

                        val label = data?.selectedCompany?.name ?: ""
                        val groupTotal = projectValues.sum()
                        val pair: Pair<String, Long> = Pair(label, groupTotal.toLong())
                        groupValues[pair] = projectValues
                    }
                    ContextType.APPGROUP -> {
                        val projectGroup: UserProjectGroup? = data?.getProjectGroup(entry.key)
                        // An app group adds up the series of its member projects by project name,
                        // with length listSize. Members that have no series add nothing.
                        val groupData = Array(listSize) { 0f }
                        (projectGroup?.projects ?: emptyList()).forEach { project ->
                            if (groupedMap.containsKey(project.name)) {
                                val projectData = groupedMap[project.name]!!
                                projectData.indices.forEach { i ->
                                    groupData[i] += projectData[i]
                                }
                            }
                        }

                        val projectValues = groupData.asList()
                        val groupTotal = groupData.sum()
                        val label = projectGroup?.name ?: ""
                        val pair: Pair<String, Long> = Pair(label, groupTotal.toLong())
                        groupValues[pair] = projectValues
                    }
                    else -> {
                        // A single project is kept only if a series exists under its name.
                        // Otherwise the entry is dropped.
                        val project: UserProject? = data?.getProject(entry.key)
                        val appName = project?.name ?: ""
                        if (groupedMap.containsKey(appName)) {
                            val projectData = groupedMap[appName]!!
                            val projectValues = projectData
                            val groupTotal = projectValues.sum()
                            val pair: Pair<String, Long> = Pair(appName, groupTotal.toLong())
                            groupValues[pair] = projectData
                        }
                    }
                }
            }
            // clear and populate groupedMap with selected atmost x items
            groupedMap.clear()
            // The iterator walks groupValues in comparator order, so the first topN labels are
            // kept. For example, with topN 2 and totals 30, 20 and 10, only the first two survive.
            val iterator = groupValues.entries.iterator()
            val topN = metricRequest.reportDefinition?.pagination?.topN
                ?: ColorPalettes.formatter.defaultLimit
            var i = 0
            while (iterator.hasNext() && i < topN) {
                val entry = iterator.next()
                val projectName = entry.key.first
                // The key is only the label, so two ranked entries with the same label keep the
                // later one and take up two of the topN slots.
                groupedMap[projectName] = entry.value
                i++
            }
        }

        // with a breakout applied the rows are cleared, unless the breakout is on an event dimension
        if (metricRequest.isBreakoutApplied()) {
            // With a breakout applied, the rows are cleared unless that dimension is an event
            // dimension. The cast requires the rows to be a mutable ArrayList.
            val dimension = metricRequest.getBreakoutFilterDimension()
            if (dimension == null || !dimension.isEventDimension()) {
                (this.data.rows as ArrayList<Row>).clear()
            }
        }
    }
}
