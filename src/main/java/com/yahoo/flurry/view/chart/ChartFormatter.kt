/*
 * Shared formatting for charts. formatValue renders a value as a duration, an abbreviated integer
 * or a decimal, according to its ValueFormat. formatTimestamp picks a date pattern from the
 * TimeGrain and from whether the range crosses a year. TimestampFormatter and createValueFormatter
 * plug these into chart axes. shareChart draws a view into a bitmap, saves it through MediaStore
 * and opens a share chooser. The shared NumberFormat instances are not synchronized, so concurrent
 * calls from several threads can garble their output.
 */
package com.yahoo.flurry.view.chart

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.yahoo.flurry.R
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.model.metric.ValueFormat
import com.yahoo.flurry.util.AppUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Formats chart values, timestamps and date ranges, gives the chart colors and shares a chart as an image.
 */
object ChartFormatter {

    /**
     * Color resource ids, not color values; getColor resolves them.
     */
    val chartLineColor = R.color.chart_line
    val chartHighlightColor = R.color.chart_highlight
    val chartBackgroundColor = R.color.chart_background
    val chartTextColor = R.color.chart_text
    val chartBorderColor = R.color.chart_border

    /**
     * Longest label XAxisRenderer draws uncut, the ellipsis counted.
     */
    private const val MAX_LABEL_LENGTH = 12

    /**
     * Grouping follows the default locale, and fractions are rounded half-even.
     */
    val integerFormat: NumberFormat = NumberFormat.getIntegerInstance()

    /**
     * The separators come from the default locale in effect when this object is created.
     */
    val currencyFormat: NumberFormat = DecimalFormat("#,##0.00")

    /**
     * Up to two decimals with trailing zeros dropped: 1234.5 gives 1,234.5 and 3.0 gives 3.
     */
    private val decimalFormat: NumberFormat = DecimalFormat("#,##0.##")

    fun getColor(context: Context, colorKey: Int): Int {
        return ContextCompat.getColor(context, colorKey)
    }

    fun getChartPalette(context: Context): IntArray {
        return context.resources.getIntArray(R.array.chart_palette)
    }

    @JvmOverloads
    fun formatValue(value: Float, valueFormat: ValueFormat, abbreviate: Boolean = true): String {
        return when (valueFormat) {
            // Both time formats are read as seconds.
            ValueFormat.TIME, ValueFormat.TIME_DURATION -> formatDuration(value)
            // INT is abbreviated unless abbreviate is false; abbreviate prints values under 1000
            // as whole numbers.
            ValueFormat.INT -> if (abbreviate) abbreviate(value) else integerFormat.format(value)
            // FLOAT is abbreviated only from 1000 up: 999.456 gives 999.46 and 1500 gives 1.5K.
            ValueFormat.FLOAT -> if (abbreviate && Math.abs(value) >= 1000) abbreviate(value) else decimalFormat.format(value)
        }
    }

    private fun abbreviate(value: Float): String {
        val magnitude = Math.abs(value)
        // The sign survives because value, not magnitude, is divided. Example: -2,500,000 gives
        // -2.5M, and 999,999 gives 1,000K because it stays in the K branch and rounds up.
        return when {
            magnitude >= 1_000_000_000f -> decimalFormat.format(value / 1_000_000_000f) + "B"
            magnitude >= 1_000_000f -> decimalFormat.format(value / 1_000_000f) + "M"
            magnitude >= 1_000f -> decimalFormat.format(value / 1_000f) + "K"
            else -> integerFormat.format(value)
        }
    }

    // Durations arrive in seconds
    private fun formatDuration(value: Float): String {
        // toLong drops fractions of a second. Example: 3725 gives 1h 2m, without seconds; 125
        // gives 2m 5s; 42 gives 42s.
        val seconds = value.toLong()
        val hours = TimeUnit.SECONDS.toHours(seconds)
        val minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60
        val secs = seconds % 60
        return when {
            hours > 0 -> "${hours}h ${minutes}m"
            minutes > 0 -> "${minutes}m ${secs}s"
            else -> "${secs}s"
        }
    }

    /**
     * Formats a point of a series. The year is shown when the range [rangeStart, rangeEnd] spans more than one year.
     */
    fun formatTimestamp(timeGrain: TimeGrain, timestamp: Long, rangeStart: Long?, rangeEnd: Long?, abbreviated: Boolean): String {
        // With either bound null, the range counts as lying within one year; yearOf reads years in
        // the default time zone.
        val multiYear = rangeStart != null && rangeEnd != null && yearOf(rangeStart) != yearOf(rangeEnd)
        val pattern = when (timeGrain) {
            // Minute and hour points never show the year.
            TimeGrain.MINUTE, TimeGrain.HOUR -> if (abbreviated) "h:mm a" else "MMM d, h:mm a"
            TimeGrain.MONTH, TimeGrain.Quarter -> if (abbreviated && !multiYear) "MMM" else "MMM yyyy"
            // Every other grain uses the day patterns below.
            TimeGrain.YEAR -> "yyyy"
            else -> if (abbreviated && !multiYear) "MMM d" else "MMM d, yyyy"
        }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))
    }

    fun formatDateRange(start: Long?, end: Long?): String {
        if (start == null || end == null) {
            // Empty when either bound is missing.
            return ""
        }
        val format = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
        // Both ends use the MMM d, yyyy pattern in the default locale, joined by " - ".
        return format.format(Date(start)) + " - " + format.format(Date(end))
    }

    private fun yearOf(timestamp: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return calendar.get(Calendar.YEAR)
    }

    fun createValueFormatter(valueFormat: ValueFormat): ValueFormatter {
        return object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // abbreviate keeps its default of true, so axis values are always abbreviated.
                return formatValue(value, valueFormat)
            }
        }
    }

    /**
     * Draws the chart card into a bitmap and hands it to a share intent, with the title, chart name, date range and
     * filters as text.
     */
    fun shareChart(context: Context, viewport: View, title: String, chartName: String, dateRange: String, filterTitle: String) {
        // At least 1x1, because createBitmap throws for a zero size, which a view not yet laid out
        // has.
        val bitmap = Bitmap.createBitmap(Math.max(viewport.width, 1), Math.max(viewport.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Filling the background first gives transparent parts of the view the chart background in
        // the image.
        canvas.drawColor(getColor(context, chartBackgroundColor))
        viewport.draw(canvas)

        // Empty parts are left out, so the text has no blank lines.
        val description = listOf(title, chartName, dateRange, filterTitle).filter { it.isNotEmpty() }.joinToString("\n")
        // insertImage returns null when it cannot store the image; the share then goes out as text
        // only.
        val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, AppUtils.sanitizeFileName(chartName), description)

        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_SUBJECT, chartName)
        intent.putExtra(Intent.EXTRA_TEXT, description)
        if (path != null) {
            intent.type = "image/png"
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
        } else {
            intent.type = "text/plain"
        }
        val chooser = Intent.createChooser(intent, chartName)
        // NEW_TASK lets the chooser start from a context that is not an Activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }

    /**
     * X-axis labels: the x labels (breakouts, distributions) when there are some, else the timestamp of each point.
     */
    class TimestampFormatter(
            private val timeGrain: TimeGrain,
            private val timestamps: List<Long>,
            private val xLabels: Array<String>?
    ) : ValueFormatter() {

        override fun getFormattedValue(value: Float): String {
            // Chart x values are indices into xLabels or timestamps; toInt truncates, so 2.7 reads
            // index 2.
            val index = value.toInt()
            xLabels?.let {
                // When xLabels is set, it is used even for an index out of range, which gives an
                // empty label rather than a timestamp.
                return if (index >= 0 && index < it.size) it[index] else ""
            }
            if (index < 0 || index >= timestamps.size) {
                return ""
            }
            // The range check above proves the list is non-empty, so first() and last() cannot
            // throw. Their years decide whether every label shows the year.
            return formatTimestamp(timeGrain, timestamps[index], timestamps.first(), timestamps.last(), true)
        }
    }

    /**
     * Draws the slanted category labels, cut to a readable length.
     */
    class XAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, transformer: Transformer) :
            com.github.mikephil.charting.renderer.XAxisRenderer(viewPortHandler, xAxis, transformer) {

        override fun drawLabel(c: Canvas, formattedLabel: String, x: Float, y: Float, anchor: MPPointF, angleDegrees: Float) {
            // Example: a 20-character label becomes its first 11 characters plus an ellipsis, 12
            // in all.
            val label = if (formattedLabel.length > MAX_LABEL_LENGTH) formattedLabel.take(MAX_LABEL_LENGTH - 1) + "\u2026" else formattedLabel
            super.drawLabel(c, label, x, y, anchor, angleDegrees)
        }
    }
}
