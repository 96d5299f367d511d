/*
 * Draws bar charts with MPAndroidChart's BarChart under the ChartView contract. Callers first push
 * display state through the setters; setDataSets then builds the axes from that state and assigns
 * the data, and showEmptyState colors the data sets and lays out the bars. Because configureAxes
 * reads the fields at that moment and hands timestamps and labels to a new formatter, setters
 * called afterwards only take effect on the next setDataSets. showLoading clears the chart and
 * resets the request-specific state.
 */
package com.yahoo.flurry.view.chart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.yahoo.flurry.model.metric.AxisFormat
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.util.ColorPalettes
import java.util.ArrayList

class BarChartView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        BarChart(context, attrs, defStyleAttr), ChartView<List<BarDataSet>> {

    /**
     * Compared against 1 in configureAxes to pick the left-axis step.
     */
    private var averageValue = 1f
    private var breakoutEnabled: Boolean = false
    private var dashboardName: String? = null
    private var xLabels: Array<String>? = null
    private var metricRequest: MetricRequest? = null
    private var xAxisFormat: AxisFormat = AxisFormat.DATE_TIME
    private var timeGrain: TimeGrain = TimeGrain.DAY
    private var timestamps: List<Long> = ArrayList()

    private fun configureAxes(seriesLength: Int?) {
        setExtraBottomOffset(5f)
        setExtraRightOffset(5f)
        description.setEnabled(false)
        axisRight.setEnabled(false)
        legend.setEnabled(false)
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = true
        isScaleYEnabled = false
        isScaleXEnabled = false
        setDrawBorders(false)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(true)
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setGridColor(ChartFormatter.getColor(context, ChartFormatter.chartLineColor))
        xAxis.setTextColor(ChartFormatter.getColor(context, ChartFormatter.chartHighlightColor))
        xAxis.setAxisLineColor(ChartFormatter.getColor(context, ChartFormatter.chartBackgroundColor))
        xAxis.setValueFormatter(ChartFormatter.TimestampFormatter(timeGrain, timestamps, xLabels))
        // Series of 60 or more entries are forced to exactly seven evenly spaced labels.
        if (seriesLength != null && seriesLength >= 60) {
            xAxis.setLabelCount(7, true)
        }
        xAxis.setCenterAxisLabels(false)
        xAxis.setGranularityEnabled(true)
        xAxis.setGranularity(1f)

        axisLeft.setDrawAxisLine(true)
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        axisLeft.setGridColor(ChartFormatter.getColor(context, ChartFormatter.chartLineColor))
        axisLeft.setTextColor(ChartFormatter.getColor(context, ChartFormatter.chartHighlightColor))
        axisLeft.setAxisLineColor(ChartFormatter.getColor(context, ChartFormatter.chartBackgroundColor))
        // Left-axis labels are formatted according to the metric of the current request.
        axisLeft.setValueFormatter(ChartFormatter.createValueFormatter(
                ColorPalettes.formatter.valueFormatOf(
                        metricRequest?.getApiMetric() ?: "",
                        false
                )
        ))
        axisLeft.setGranularityEnabled(true)
        // Small averages get finer steps: an average of 0.4 gives 0.1 steps, while 0 or any value
        // of 1 and above gives steps of 1.
        axisLeft.setGranularity(if (averageValue != 0f && averageValue < 1) 0.1f else 1f)
        axisLeft.axisMinimum = 0f
        axisLeft.setSpaceTop(0f)
        axisLeft.setSpaceBottom(0f)

        // Distribution charts get one label per category, rotated 45 degrees and drawn by the
        // custom renderer; the unforced label count here replaces the seven-label setting above.
        if (xAxisFormat == AxisFormat.TIME_DISTRIBUTION || xAxisFormat == AxisFormat.VALUE_DISTRIBUTION) {
            xLabels?.let {
                xAxis.setLabelCount(it.size)
            }
            xAxis.setCenterAxisLabels(breakoutEnabled)
            xAxis.setLabelRotationAngle(-45f)
            setXAxisRenderer(
                    ChartFormatter.XAxisRenderer(
                            viewPortHandler,
                            xAxis,
                            rendererXAxis.getTransformer()
                    )
            )
        }
        metricRequest?.reportDefinition?.let {
            // Funnel reports get the same category-label layout as distribution charts.
            if (it.isFunnelReportDefintion()) {
                xLabels?.let {
                    xAxis.setLabelCount(it.size)
                }
                xAxis.setCenterAxisLabels(breakoutEnabled)
                xAxis.setLabelRotationAngle(-45f)
                setXAxisRenderer(
                        ChartFormatter.XAxisRenderer(
                                viewPortHandler,
                                xAxis,
                                rendererXAxis.getTransformer()
                        )
                )
            }
        }
    }

    private fun configureBars() {
        if (data != null) {
            // Several data sets are grouped side by side: with three, each bar is 0.8/3 ≈ 0.267
            // wide and the group space is 1 − 0.8 = 0.2, so each group spans exactly 1 unit and
            // the axis maximum equals the entry count.
            if (data.getDataSetCount() > 1) {
                val barWidth = 0.8f
                val barSpace = 0f
                val barSize = barWidth / data.getDataSetCount()
                val groupSpace = 1f - barSize * data.getDataSetCount()
                data.setBarWidth(barSize)
                // groupBars moves the entries' x positions so groups start at 0, which is why the
                // axis range is set right after.
                groupBars(0f, groupSpace, barSpace)
                val groupInterval = data.getGroupWidth(groupSpace, barSpace)
                val firstDataset = data.getDataSets()[0] as com.github.mikephil.charting.interfaces.datasets.IBarDataSet
                xAxis.setAxisMaximum(firstDataset.getEntryCount() * groupInterval)
                xAxis.setAxisMinimum(0f)
                xLabels?.let {
                    xAxis.setLabelCount(it.size)
                }
                xAxis.setCenterAxisLabels(breakoutEnabled)
                xAxis.setLabelRotationAngle(-45f)
                setXAxisRenderer(
                        ChartFormatter.XAxisRenderer(
                                viewPortHandler,
                                xAxis,
                                rendererXAxis.getTransformer()
                        )
                )
            } else {
                // A single data set keeps its x positions and only narrows the bars to leave a
                // gap.
                data.setBarWidth(0.9f)
            }
            if (data.getDataSetCount() > 0) {
                // Only the first data set has value drawing and the value text color set
                // explicitly.
                val dataSet = data.getDataSets()[0] as BarDataSet
                dataSet.setDrawValues(true)
                dataSet.setValueTextColor(ChartFormatter.getColor(context, ChartFormatter.chartTextColor))
            }
        }
    }

    private fun colorDataSets() {
        val dataSetCount = data?.getDataSetCount() ?: 0
        for (i in 0 until dataSetCount) {
            val dataSet = data.getDataSets()[i] as BarDataSet
            val palette = ChartFormatter.getChartPalette(context)
            // A plain series takes one palette color by index, wrapping round, so index 4 with a
            // four-color palette gets palette[0]; stacked series take colors from the palette
            // start, one per segment of the first entry, capped at the palette size.
            if (dataSet.getStackSize() == 1) {
                dataSet.setColor(palette[i % palette.size])
            } else if (dataSet.getValues().size > 0) {
                val length = (dataSet.getValues()[0] as BarEntry).getYVals().size
                dataSet.setColors(palette.toList().subList(0, length.coerceAtMost(palette.size)))
            }
            dataSet.setDrawIcons(false)
            if (dataSet.getLabel() == "uncompleted") { // uncompleted data uses the border color
                dataSet.setColor(ChartFormatter.getColor(context, ChartFormatter.chartBorderColor))
            }
        }
    }

    override fun showLoading() {
        if (data != null) {
            // clearValues runs only when data exists; clear then drops the data.
            clearValues()
        }
        clear()
        // Request-specific state is reset so the next setDataSets does not reuse the previous
        // request's labels or format; averageValue, breakoutEnabled and timestamps keep their old
        // values.
        metricRequest = null
        dashboardName = null
        xAxisFormat = AxisFormat.DATE_TIME
        xLabels = null
        timeGrain = TimeGrain.NOT_SET
    }

    override fun setProgressVisible(visible: Boolean) {
        // A duration of 0 redraws at once without visible animation.
        animateY(if (visible) 500 else 0, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuart)
    }

    override fun setBadgeCount(count: Int?) {
        if (count != null) {
            // Highlights the bar at x = count in the first data set without calling the
            // value-selected listener; null clears every highlight.
            highlightValue(count * 1f, 0, false)
        } else {
            highlightValues(null)
        }
    }

    override fun showEmptyState() {
        // Colors are applied before the layout; with no data both steps do nothing.
        colorDataSets()
        configureBars()
    }

    override fun setAverageValue(value: Float) {
        averageValue = value
    }

    override fun setBreakoutEnabled(breakout: Boolean) {
        breakoutEnabled = breakout
    }

    override fun setDashboardName(dashboardName: String?) {
        this.dashboardName = dashboardName
    }

    override fun setMetricRequest(metricRequest: MetricRequest?) {
        this.metricRequest = metricRequest
    }

    override fun setOnValueSelectedListener(listener: com.github.mikephil.charting.listener.OnChartValueSelectedListener) {
        setOnChartValueSelectedListener(listener)
    }

    override fun setTimeGrain(timeGrain: TimeGrain) {
        this.timeGrain = timeGrain
    }

    override fun setTimestamps(timestamps: List<Long>) {
        this.timestamps = timestamps
    }

    override fun setXAxisFormat(format: AxisFormat) {
        this.xAxisFormat = format
    }

    override fun setXLabels(labels: Array<String>) {
        this.xLabels = labels
    }

    override fun setDataSets(dataSets: List<BarDataSet>) {
        val firstDataSet = dataSets.firstOrNull()
        // Axes are configured before the data is assigned, from the first set's entry count; an
        // empty list passes null and skips the seven-label rule, and bar width and grouping are
        // left to showEmptyState.
        configureAxes(firstDataSet?.getEntryCount())
        val chartData = BarData(dataSets)
        setData(chartData)
    }
}
