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
        description.g(false)
        axisRight.g(false)
        legend.g(false)
        setPinchZoom(false)
        isDoubleTapToZoomEnabled = false
        isDragEnabled = true
        isScaleYEnabled = false
        isScaleXEnabled = false
        setDrawBorders(false)
        setDrawGridBackground(false)
        setDrawBarShadow(false)
        xAxis.G(true)
        xAxis.H(true)
        xAxis.U(XAxis.XAxisPosition.BOTTOM)
        xAxis.K(ChartFormatter.getColor(context, ChartFormatter.chartLineColor))
        xAxis.h(ChartFormatter.getColor(context, ChartFormatter.chartHighlightColor))
        xAxis.C(ChartFormatter.getColor(context, ChartFormatter.chartBackgroundColor))
        xAxis.P(ChartFormatter.TimestampFormatter(timeGrain, timestamps, xLabels))
        if (seriesLength != null && seriesLength >= 60) {
            xAxis.M(7, true)
        }
        xAxis.F(false)
        xAxis.J(true)
        xAxis.I(1f)

        axisLeft.G(true)
        axisLeft.f0(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        axisLeft.K(ChartFormatter.getColor(context, ChartFormatter.chartLineColor))
        axisLeft.h(ChartFormatter.getColor(context, ChartFormatter.chartHighlightColor))
        axisLeft.C(ChartFormatter.getColor(context, ChartFormatter.chartBackgroundColor))
        axisLeft.P(ChartFormatter.createValueFormatter(
                ColorPalettes.getMetricFormat(
                        metricRequest?.getApiMetric() ?: "",
                        false
                )
        ))
        axisLeft.J(true)
        axisLeft.I(if (averageValue != 0f && averageValue < 1) 0.1f else 1f)
        axisLeft.G = 0f
        axisLeft.h0(0f)
        axisLeft.g0(0f)

        if (xAxisFormat == AxisFormat.TIME_DISTRIBUTION || xAxisFormat == AxisFormat.VALUE_DISTRIBUTION) {
            xLabels?.let {
                xAxis.L(it.size)
            }
            xAxis.F(breakoutEnabled)
            xAxis.T(-45f)
            setXAxisRenderer(
                    ChartFormatter.XAxisRenderer(
                            viewPortHandler,
                            xAxis,
                            rendererXAxis.d()
                    )
            )
        }
        metricRequest?.reportDefinition?.let {
            if (it.isFunnelReportDefintion()) {
                xLabels?.let {
                    xAxis.L(it.size)
                }
                xAxis.F(breakoutEnabled)
                xAxis.T(-45f)
                setXAxisRenderer(
                        ChartFormatter.XAxisRenderer(
                                viewPortHandler,
                                xAxis,
                                rendererXAxis.d()
                        )
                )
            }
        }
    }

    private fun configureBars() {
        if (data != null) {
            if (data.f() > 1) {
                val barWidth = 0.8f
                val barSpace = 0f
                val barSize = barWidth / data.f()
                val groupSpace = 1f - barSize * data.f()
                data.x(barSize)
                b0(0f, groupSpace, barSpace)
                val groupInterval = data.v(groupSpace, barSpace)
                val firstDataset = data.g()[0] as com.github.mikephil.charting.interfaces.datasets.IBarDataSet
                xAxis.D(firstDataset.v0() * groupInterval)
                xAxis.E(0f)
                xLabels?.let {
                    xAxis.L(it.size)
                }
                xAxis.F(breakoutEnabled)
                xAxis.T(-45f)
                setXAxisRenderer(
                        ChartFormatter.XAxisRenderer(
                                viewPortHandler,
                                xAxis,
                                rendererXAxis.d()
                        )
                )
            } else {
                data.x(0.9f)
            }
            if (data.f() > 0) {
                val dataSet = data.g()[0] as BarDataSet
                dataSet.e(true)
                dataSet.b1(ChartFormatter.getColor(context, ChartFormatter.chartTextColor))
            }
        }
    }

    private fun colorDataSets() {
        val dataSetCount = data.f()
        for (i in 0 until dataSetCount) {
            val dataSet = data.g()[i] as BarDataSet
            val palette = ChartFormatter.getChartPalette(context)
            if (dataSet.I() == 1) {
                dataSet.R0(palette[i % palette.size])
            } else if (dataSet.Z0().size > 0) {
                val length = (dataSet.Z0()[0] as BarEntry).L().size
                dataSet.S0(palette.toList().subList(0, length.coerceAtMost(palette.size)))
            }
            dataSet.T0(false)
            if (dataSet.Y() == "uncompleted") { // uncompleted data uses the border color
                dataSet.R0(ChartFormatter.getColor(context, ChartFormatter.chartBorderColor))
            }
        }
    }

    override fun showLoading() {
        if (data != null) {
            m()
        }
        l()
        metricRequest = null
        dashboardName = null
        xAxisFormat = AxisFormat.DATE_TIME
        xLabels = null
        timeGrain = TimeGrain.NOT_SET
    }

    override fun setProgressVisible(visible: Boolean) {
        j(if (visible) 500 else 0, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuart)
    }

    override fun setBadgeCount(count: Int?) {
        if (count != null) {
            u(count * 1f, 0, false)
        } else {
            w(null)
        }
    }

    override fun showEmptyState() {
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
        configureAxes(firstDataSet?.v0())
        val chartData = BarData(dataSets)
        setData(chartData)
    }
}
