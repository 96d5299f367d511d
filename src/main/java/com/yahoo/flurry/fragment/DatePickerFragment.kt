/*
 * Dialog fragment that lets the user pick a time range either from preset tag pills or from a
 * range calendar, and reports the result when it closes. newInstance packs the arguments, and
 * onCreateView reads them into the original and current timestamps, builds the pills, shows the
 * range text, marks the matching pill, and then sets up the calendar. Pill clicks and calendar
 * selections both go through updateRange, which keeps startTimestamp, endTimestamp and the label
 * in step. selectedTagView tracks the highlighted pill. On dismiss, the listener gets adjusted
 * millis only if the range differs from the original, and then hears onDismissed either way.
 */
package com.yahoo.flurry.fragment

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.flexbox.FlexboxLayout
import com.savvi.rangedatepicker.CalendarPickerView
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.util.equalsByFields
import com.yahoo.flurry.util.toEpochMilli

import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickerFragment : InjectableDialogFragment() {

    /**
     * The range passed in through the arguments. It is never changed afterwards, so onDismiss can
     * compare against it and copy its hour and minute.
     */
    private var originalStartTimestamp = 0L
    private var originalEndTimestamp = 0L
    /**
     * Lower bound for the calendar, and the start point for any pill whose unit is not 0, 1 or 2.
     */
    private var minTimestamp = 0L
    /**
     * Current range in epoch millis. It is written by updateRange and by the restore step in
     * onCreateView, and saved in onSaveInstanceState.
     */
    private var startTimestamp = 0L
    private var endTimestamp = 0L
    /**
     * Indexes into the date_tags resource arrays that get a pill; when this is null, no preset
     * pills are shown.
     */
    private var validTags: IntArray? = null
    /**
     * The highlighted preset pill, or null when no preset pill matches or none is chosen.
     */
    private var selectedTagView: View? = null
    private var listener: OnRangeChangedListener? = null

    /**
     * Created only when realtime is false; otherwise it stays null and every ?. call on it does
     * nothing.
     */
    private var customTagView: TextView? = null
    /**
     * These defaults apply only when the fragment has no arguments.
     */
    private var calendarEnabled = true
    private var realtime = true

    @BindView(R.id.date_picker_view)
    lateinit var mDatePicker: CalendarPickerView

    @BindView(R.id.date_picker_divider)
    lateinit var mDivider: View

    @BindView(R.id.text_range)
    lateinit var mRangeText: TextView

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.viewport_layout)
    lateinit var mViewportLayout: FlexboxLayout

    interface OnRangeChangedListener {
        fun onDismissed()
        fun onRangeChanged(start: Long, end: Long)
    }

    /**
     * Builds one pill styled from resources. It reads context, so it must run while the fragment
     * is attached.
     */
    private fun createTagView(text: String): TextView {
        val tag = TextView(context)
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, tag.resources.getDimension(R.dimen.text_body))
        tag.setTextColor(ContextCompat.getColorStateList(tag.context, R.color.pill_text_color))
        tag.typeface = Typeface.create(FlappyApplication.instance().getString(R.string.app_font_family), Typeface.NORMAL)
        tag.background = ContextCompat.getDrawable(tag.context, R.drawable.flurry_search_tag_background)
        tag.text = text
        tag.gravity = Gravity.CENTER
        val borderMargin = tag.resources.getDimensionPixelSize(R.dimen.tag_space)
        val layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(borderMargin, borderMargin, borderMargin, borderMargin)
        layoutParams.setMinWidth(tag.resources.getDimensionPixelSize(R.dimen.tag_flex_size))
        tag.layoutParams = layoutParams
        return tag
    }

    /**
     * Produces the key stored as each preset pill's view tag and looked up again in
     * selectTagForRange, so equal ranges must give equal strings. In realtime mode only whole days
     * count once the range reaches a day: 36 hours gives "1D" and 5 hours gives "5H", so 30 and 47
     * hours share "1D". Otherwise the key is the year and day of year of both ends, so start and
     * end times within a day are ignored.
     */
    private fun formatTagKey(startDate: ZonedDateTime, endDate: ZonedDateTime): String {
        return if (realtime) {
            val interval = Duration.between(startDate, endDate)
            val unitIndex: Char
            val amount = StringBuilder()
            if (interval.toDays() > 0) {
                amount.append(interval.toDays())
                unitIndex = 'D' // days
            } else {
                amount.append(interval.toHours())
                unitIndex = 'H' // hours
            }
            amount.append(unitIndex)
            amount.toString()
        } else {
            "${startDate.year},${startDate.dayOfYear}-${endDate.year},${endDate.dayOfYear}"
        }
    }

    /**
     * Uses the first and last selected dates as the range. A single date gives a zero-length
     * range, and an empty selection leaves the range as it was.
     */
    private fun onCalendarDatesSelected() {
        selectedTagView?.isSelected = false
        selectedTagView = null
        val selectedDates = mDatePicker.getSelectedDates()
        val size = selectedDates.size
        if (size > 0) {
            val startTimestamp = selectedDates[0].time
            val endTimestamp = if (size > 1) {
                selectedDates[selectedDates.size - 1].time
            } else {
                startTimestamp // only the start date is selected
            }
            updateRange(startTimestamp, endTimestamp)
            selectTagForRange(startTimestamp, endTimestamp)
        }
    }

    /**
     * The calendar spans from minTimestamp up to one day past now, starts in RANGE mode with today
     * selected, and is then hidden and disabled when calendarEnabled is false.
     */
    private fun setupCalendar() {
        val minLocalDateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(this@DatePickerFragment.minTimestamp), ZoneId.systemDefault())
        val minDate = Date(minLocalDateTime.toEpochMilli())
        // Adding a day keeps today inside the selectable range.
        val maxDate = Calendar.getInstance().run {
            add(Calendar.DAY_OF_YEAR, 1)
            getTime()
        }

        val locale = Locale.getDefault()

        mDatePicker.init(minDate, maxDate, SimpleDateFormat("MMMM, yyyy", locale))
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDate(Date())
        // In this mode only the pills can change the range, and no date listener is attached.
        if (!this@DatePickerFragment.calendarEnabled) {
            mDatePicker.setCellClickInterceptor(AllowAllDatesInterceptor)
            mDatePicker.setEnabled(false)
            mDatePicker.setAlpha(0.5f)
            mDatePicker.setVisibility(View.GONE)
            mDivider.setVisibility(View.GONE)
        } else {
            // Each calendar pick clears the preset pill, recomputes the range from the calendar
            // selection and marks the custom pill.
            mDatePicker.setOnDateSelectedListener(object : CalendarPickerView.OnDateSelectedListener {
                override fun onDateSelected(date: Date?) {
                    FlurryEventLogger.logDatePickerSelect()
                    onCalendarDatesSelected()
                    customTagView?.isSelected = true
                }

                override fun onDateUnselected(date: Date?) {}
            })
        }
    }

    /**
     * Runs after setupCalendar so the stored range, rather than just today, is what the calendar
     * shows selected.
     */
    private fun highlightRangeEdges() {
        mDatePicker.selectDate(Date(startTimestamp))
        mDatePicker.selectDate(Date(endTimestamp))
    }

    /**
     * The back arrow closes the dialog, which leads to onDismiss. The pills come from three
     * parallel resource arrays that share one index: label, unit and amount.
     */
    private fun setupToolbarAndTags() {
        mToolbar.setTitle(FlappyApplication.instance().getString(R.string.date_picker_title))
        mToolbar.setNavigationIcon(R.drawable.baseline_arrow_back_24)
        mToolbar.setNavigationOnClickListener(View.OnClickListener {
            dismiss()
        })

        // Clears old pills so a repeated call does not add them twice.
        mViewportLayout.removeAllViews()
        val minDateTime = Instant.ofEpochMilli(minTimestamp).atZone(ZoneId.systemDefault())
        val now = Instant.now().atZone(ZoneId.systemDefault())

        val labels = resources.getStringArray(R.array.date_tags)
        val units = resources.getIntArray(R.array.date_tags_units)
        val durations = resources.getIntArray(R.array.date_tags_values)

        labels.forEachIndexed { index, s ->
            val validTags = validTags
            if (validTags != null && validTags.contains(index)) {
                val tag = createTagView(s)
                // Unit 0 means hours, 1 means days and 2 means years back from now; any other unit
                // starts at minTimestamp. For example, unit 1 with amount 7 gives a start 7 days
                // ago and a realtime key of "7D".
                val dateTime = (when (units[index]) {
                    0 -> now.minusHours(durations[index].toLong())
                    1 -> now.minusDays(durations[index].toLong())
                    2 -> now.minusYears(durations[index].toLong())
                    else -> minDateTime
                })
                // Each pill keeps its lookup key in the plain tag and both ends of its range as
                // keyed tags, so the click handler needs no other state.
                tag.tag = formatTagKey(dateTime, now)
                tag.setTag(R.id.nav_arg_date_time, dateTime)
                tag.setTag(R.id.nav_arg_date_time_2, now)
                tag.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val clickedTag = view as TextView
                        FlurryEventLogger.logDateTagSelect(clickedTag.getText().toString())
                        // Clicking the highlighted pill turns it off; clicking another pill moves
                        // the highlight.
                        if (clickedTag.isSelected()) {
                            selectedTagView = null
                            clickedTag.setSelected(false)
                        } else {
                            selectedTagView?.isSelected = false
                            selectedTagView = view
                            clickedTag.setSelected(true)
                        }
                        val locaDateTime = view.getTag(R.id.nav_arg_date_time) as ZonedDateTime
                        val startDate = locaDateTime.toEpochMilli()
                        val endDateTime = view.getTag(R.id.nav_arg_date_time_2) as ZonedDateTime
                        val endDate = endDateTime.toEpochMilli()
                        // Must run after selectedTagView is updated, because it selects the
                        // calendar dates only while a pill is highlighted.
                        selectCalendarRangeDates(startDate, endDate)
                        // With no pill selected, the range collapses to a zero-length range at
                        // now.
                        if (selectedTagView != null) {
                            updateRange(startDate, endDate)
                        } else {
                            updateRange(endDate, endDate)
                        }
                        customTagView?.isSelected = false
                    }
                })

                mViewportLayout.addView(tag)
            }
        }
        // The custom pill has no click listener and no string tag, so findViewWithTag never finds
        // it; it only serves as a highlight.
        if (!this@DatePickerFragment.realtime) {
            customTagView = createTagView(getString(R.string.custom_date_tag))
            mViewportLayout.addView(customTagView)
        }
    }

    /**
     * Highlights the preset pill whose key matches this range. If none matches, selectedTagView
     * becomes null and the custom pill is highlighted instead.
     */
    private fun selectTagForRange(start: Long, end: Long) {
        val tempStartTime = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault())
        val tempEndTime = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault())
        val key = this@DatePickerFragment.formatTagKey(tempStartTime, tempEndTime)
        val viewWithTag = this@DatePickerFragment.mViewportLayout.findViewWithTag<TextView>(key)
        if (viewWithTag != null) {
            viewWithTag.isSelected = true
            this@DatePickerFragment.selectedTagView = viewWithTag
        }
        if (viewWithTag == null) {
            customTagView?.isSelected = true
            this@DatePickerFragment.selectedTagView = viewWithTag
        }
    }

    /**
     * Always clears first, so the calendar ends up empty when no pill is highlighted.
     */
    private fun selectCalendarRangeDates(start: Long, end: Long) {
        mDatePicker.clearSelectedDates()
        if (selectedTagView != null) {
            mDatePicker.selectDate(Date(start))
            mDatePicker.selectDate(Date(end))
        }
    }

    /**
     * The one place both range fields and the label change together. The label is skipped while
     * the fragment is detached.
     */
    private fun updateRange(start: Long, end: Long) {
        startTimestamp = start
        endTimestamp = end
        val context = context
        if (context != null) {
            mRangeText.text = formatRange(context, start, end)
        }
    }

    /**
     * Order matters: the arguments must be read before the pills are built, the pills must exist
     * before selectTagForRange searches them, and the calendar must be set up before
     * highlightRangeEdges selects dates in it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_date_picker, container, false)
        ButterKnife.bind(this, root)
        val arguments = this.arguments
        if (arguments != null) {
            startTimestamp = arguments.getLong("start_timestamp")
            endTimestamp = arguments.getLong("end_timestamp")
            minTimestamp = arguments.getLong("min_timestamp")
            validTags = arguments.getIntArray("valid_tags")
            calendarEnabled = arguments.getBoolean("calendar_enabled")
            realtime = arguments.getBoolean("realtime")
            originalStartTimestamp = startTimestamp
            originalEndTimestamp = endTimestamp
        }

        setupToolbarAndTags()

        // After recreation the saved range replaces the current one, but the originals still come
        // from the arguments, so onDismiss compares against the caller's range.
        if (savedInstanceState == null) {
            updateRange(originalStartTimestamp, originalEndTimestamp)
            selectTagForRange(originalStartTimestamp, originalEndTimestamp)
        } else {
            startTimestamp = savedInstanceState.getLong("start_timestamp")
            endTimestamp = savedInstanceState.getLong("end_timestamp")
            updateRange(startTimestamp, endTimestamp)
            selectTagForRange(startTimestamp, endTimestamp)
        }

        setupCalendar()
        highlightRangeEdges()
        FlurryEventLogger.logDatePickerScreenView()

        return root
    }

    /**
     * Held only in a field and not saved, so a recreated fragment has no listener until this is
     * called again.
     */
    fun setEventListener(eventListener: OnRangeChangedListener) {
        this@DatePickerFragment.listener = eventListener
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Uses the same keys as the arguments; onCreateView reads them back from the saved bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("start_timestamp", this@DatePickerFragment.startTimestamp)
        outState.putLong("end_timestamp", this@DatePickerFragment.endTimestamp)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val start = Instant.ofEpochMilli(this@DatePickerFragment.startTimestamp)
        val startPing = start.atZone(ZoneId.systemDefault())
        val startPingOriginal = Instant.ofEpochMilli(this@DatePickerFragment.originalStartTimestamp).atZone(ZoneId.systemDefault())
        val end = Instant.ofEpochMilli(this@DatePickerFragment.endTimestamp)
        val endPing = end.atZone(ZoneId.systemDefault())
        val endPingOriginal = Instant.ofEpochMilli(this@DatePickerFragment.originalEndTimestamp).atZone(ZoneId.systemDefault())
        // True when either end differs from the original; hours are also compared on their own in
        // addition to equalsByFields.
        fun timesChanged(): Boolean {
            return !(startPing.equalsByFields(startPingOriginal) && endPing.equalsByFields(endPingOriginal)
                    && startPing.hour == startPingOriginal.hour
                    && endPing.hour == endPingOriginal.hour)
        }

        if (timesChanged()) {
            // A nonzero range shorter than a day keeps its picked times with seconds zeroed.
            // Longer or zero ranges keep the picked dates but take the hour and minute from the
            // original: an original start at 09:30 and a newly picked day give that day at
            // 09:30:00.
            val hoursRange = start != end && Duration.between(start, end).toDays() == 0L
            val clockDriftAdjustedStartPing = if (hoursRange) startPing.withSecond(0) else startPing.withHour(startPingOriginal.hour).withMinute(startPingOriginal.minute).withSecond(0)
            val startMillis = clockDriftAdjustedStartPing.toEpochMilli()
            val clockDriftAdjustedEndPing = if (hoursRange) endPing.withSecond(0) else endPing.withHour(endPingOriginal.hour).withMinute(endPingOriginal.minute).withSecond(0)
            val endMillis = clockDriftAdjustedEndPing.toEpochMilli()

            val interval = Duration.between(start, end)
            if (!this@DatePickerFragment.realtime) {
                interval.toDays()
            }
            if (this@DatePickerFragment.realtime) {
                interval.toHours()
            }
            val observer = listener
            // Reports only when the range changed and a listener is set.
            observer?.onRangeChanged(startMillis, endMillis)
        }
        this@DatePickerFragment.listener?.onDismissed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Formatters shared by every instance.
     */
    companion object {
        private val dateFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy")
        private val timeFormatter = DateTimeFormatter.ofPattern("MMM dd, hh:mma")

        /**
         * Whole hours between the ends decide the format. From 1 to 24 hours both ends show date
         * and time, so a 6-hour range shows something like "MMM dd, hh:mma" for each end. Under an
         * hour, or over 24 hours (25 hours included), both ends show the date only.
         */
        fun formatRange(context: Context, start: Long, end: Long): String {
            val startText = Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault())
            val endText = Instant.ofEpochMilli(end).atZone(ZoneId.systemDefault())

            val rangeDuration = Duration.between(Instant.ofEpochMilli(start), Instant.ofEpochMilli(end)).toHours()
            val text = if (rangeDuration != 0L && rangeDuration <= 24) {
                val pingFormatter = timeFormatter
                val startPing = pingFormatter.format(startText)
                val endPing = pingFormatter.format(endText)
                context.getString(R.string.time_span_range_text, startPing, endPing)
            } else {
                val startPing = dateFormatter.format(startText)
                val endPing = dateFormatter.format(endText)
                context.getString(R.string.time_span_range_text, startPing, endPing)
            }
            return text
        }

        /**
         * Writes the arguments under the same keys that onCreateView reads; a null validTags
         * leaves the fragment with no preset pills.
         */
        fun newInstance(
                start: Long,
                end: Long,
                minTimestamp: Long,
                validTags: IntArray?,
                calendarEnabled: Boolean,
                realtime: Boolean
        ): DatePickerFragment {
            val args = Bundle()
            args.putLong("start_timestamp", start)
            args.putLong("end_timestamp", end)
            args.putLong("min_timestamp", minTimestamp)
            args.putIntArray("valid_tags", validTags)
            args.putBoolean("calendar_enabled", calendarEnabled)
            args.putBoolean("realtime", realtime)

            val fragment = DatePickerFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
