/*
 * Shows and edits the current app selection, date range, filter count and breakout held in a
 * SelectedFiltersData object. bindFilters must run before any click handler or callback, since
 * they read the lateinit mFilterData, and setUserData and fragmentManager must be set before that,
 * because labels read mUserData and dialogs are shown through fragmentManager. Tapping the apps,
 * date or filter control disables the controls and opens a dialog fragment with this view as its
 * listener; the breakout button opens its dialog without disabling anything. Each dialog reports
 * back through the implemented listener methods, which update mFilterData, refresh labels and
 * badges, and pass the data to the EventListener. The bind inputs are kept in SavedState so that
 * onRestoreInstanceState can bind again and reconnect to dialogs still held under their tags.
 */
package com.yahoo.flurry.view

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import butterknife.BindView
import butterknife.ButterKnife

import com.yahoo.flurry.R
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.fragment.AppsFragment
import com.yahoo.flurry.fragment.BreakoutBottomSheetDialogFragment
import com.yahoo.flurry.fragment.DatePickerFragment
import com.yahoo.flurry.fragment.FilterFragment
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import com.yahoo.flurry.model.config.ContextSelectionMode
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.config.FilterOption
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.SelectedFiltersRequest
import com.yahoo.flurry.model.user.UserData
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.util.equalsByFields
import com.yahoo.flurry.util.readBooleanValue
import com.yahoo.flurry.util.writeBooleanValue

/**
 * Bar that shows the selected apps, date range, filters and breakouts of a [SelectedFiltersRequest].
 */
class FilterBarView : LinearLayout,
    FilterFragment.FilterListener,
    DatePickerFragment.OnRangeChangedListener,
    AppsFragment.ProjectMapListener,
    BreakoutBottomSheetDialogFragment.DimensionSelectionListener {

    /**
     * The apps, date and filter tags are used both to show dialogs and to find them again in
     * onRestoreInstanceState; TAG_BREAKOUT is only used to show.
     */
    companion object {
        private const val TAG_FILTER_FRAG = "FilterFragment"
        private const val TAG_APPS_FRAG = "AppsFragment"
        private const val TAG_DATE_FRAG = "DatePickerFragment"
        private const val TAG_BREAKOUT = "Breakout"

        /**
         * Patterns without an explicit locale follow the device default, so "MMM dd" gives a short
         * month name such as "Mar 05".
         */
        private val shortDateFormatter = DateTimeFormatter.ofPattern("MMM dd")
        private val dateFormatter = DateTimeFormatter.ofPattern("MMM dd, yyyy")
        /**
         * "hh" is the 12-hour clock and "a" adds the AM/PM marker, so a value reads like "Mar 05,
         * 02:30PM".
         */
        private val dateTimeFormatter = DateTimeFormatter.ofPattern("MMM dd, hh:mma")
        private val timeFormatter = DateTimeFormatter.ofPattern("hh:mma")
    }

    /**
     * Set by bindFilters; reading it earlier throws. onProjectMapChanged, onRangeChanged and
     * updateBreakoutBadge change this object in place, while onFiltersChanged replaces it with the
     * object the dialog returns.
     */
    private lateinit var mFilterData: SelectedFiltersData
    private var filterOption: FilterOption? = null
    /**
     * Read by updateAppLabel and filterRequest, so setUserData has to be called before bindFilters
     * or a restore.
     */
    private lateinit var mUserData: UserData
    /**
     * Only stored and written to SavedState, then handed back to bindFilters on restore.
     */
    private var metricRequest: MetricRequest? = null
    /**
     * When true, bindFilters hides the filter, breakout and app controls, and the badge helpers
     * keep their badges hidden.
     */
    private var compactMode: Boolean = false
    /**
     * Passed on to buildRequest when filterRequest is read.
     */
    private var extraFlag: Boolean = false
    /**
     * Passed on to DatePickerFragment.newInstance.
     */
    private var multiSelect: Boolean = false

    /**
     * Must be assigned before any dialog is shown or before onRestoreInstanceState runs.
     */
    lateinit var fragmentManager: FragmentManager
    /**
     * References to the open dialogs; each dismiss callback sets its own reference back to null,
     * and dismissFragments closes the apps, date and filter dialogs that are still set.
     */
    private var datePickerFragment: DatePickerFragment? = null
    private var appsFragment: AppsFragment? = null
    private var filterFragment: FilterFragment? = null
    private var breakoutFragment: BreakoutBottomSheetDialogFragment? = null

    /**
     * Optional; every use is null-checked, so without a listener the bar still updates itself but
     * logs and forwards nothing.
     */
    private var eventListener: EventListener? = null

    /**
     * Filter button clicking will bring [FilterFragment].
     */
    @BindView(R.id.filters_image_button)
    lateinit var mFilterImageButton: ImageButton
    /**
     * Breakout button clicking will bring [BreakoutBottomSheetDialogFragment].
     */
    @BindView(R.id.breakouts_image_button)
    lateinit var mBreakoutsImageButton: ImageButton
    /**
     * App clickable background view where tapping shows [AppsFragment].
     */
    @BindView(R.id.app_clickable_image_view)
    lateinit var mAppClickableView: View
    /**
     * Indicates the presence of breakout filters.
     */
    @BindView(R.id.more_filters_badge_view)
    lateinit var mMoreFilterBadgeView: View
    /**
     * Shows selected time duration for the request.
     */
    @BindView(R.id.date_text_tv)
    lateinit var mSelectedDateText: TextView
    /**
     * Shows selected apps for the request.
     */
    @BindView(R.id.app_text_tv)
    lateinit var mSelectedAppText: TextView
    /**
     * Number marker that will appear on top of [.mFilterImageButton] if filters are not empty.
     */
    @BindView(R.id.filters_marker_number)
    lateinit var mFilterBadgeText: TextView
    /**
     * Marker text view to show that this view is tapable for apps selection.
     */
    @BindView(R.id.app_marker_number)
    lateinit var mAppBadgeText: TextView

    /**
     * Earliest timestamp the date picker is given; it stays 0 unless a caller sets it.
     */
    var minTimestamp: Long = 0

    /**
     * A state that is not a SavedState goes to the superclass unchanged. Otherwise the bar binds
     * again only when filterData was saved, which needs bindFilters to have run before saving.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.getSuperState())
        state.filterData ?. let { sfd ->
            val fo = state.filterOption
            val cm = state.compactMode
            val ef = state.extraFlag
            val ms = state.multiSelect
            bindFilters(fo, cm, ef, ms,sfd, state.metricRequest)

            // Dialogs that the fragment manager brought back under the same tags are looked up and
            // given this view as their listener, so their callbacks reach the new view.
            fragmentManager!!.findFragmentByTag(TAG_FILTER_FRAG) ?. let {
                filterFragment = it as FilterFragment
                filterFragment?.setEventListener(this)
            }
            fragmentManager.findFragmentByTag(TAG_APPS_FRAG) ?. let {
                appsFragment = it as AppsFragment
                appsFragment?.setEventListener(this)
            }
            fragmentManager.findFragmentByTag(TAG_DATE_FRAG) ?. let {
                datePickerFragment = it as DatePickerFragment
                datePickerFragment?.setEventListener(this)
            }
        }
    }

    /**
     * Every value passed to bindFilters is copied into the state so that a restore can repeat the
     * bind.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        val state = SavedState(superState)
        state.filterOption = filterOption
        // The guard avoids reading the lateinit before bindFilters; filterData then stays null and
        // the restore skips rebinding.
        if (::mFilterData.isInitialized) {
            state.filterData = mFilterData
        }
        state.metricRequest = metricRequest
        state.compactMode = compactMode
        state.multiSelect = multiSelect
        state.extraFlag = extraFlag
        return state
    }

    /**
     * writeToParcel and the Parcel constructor must use the same order: the three parcelables,
     * then extraFlag, multiSelect and compactMode. Changing one order without the other puts
     * values into the wrong fields.
     */
    class SavedState : View.BaseSavedState {

        var filterOption: FilterOption? = null
        var filterData: SelectedFiltersData? = null
        var metricRequest: MetricRequest? = null
        var extraFlag = false
        var multiSelect = false
        var compactMode = false

        constructor(superState: Parcelable?) : super(superState)

        /**
         * Each parcelable is read with its own class loader so that the app's Parcelable classes
         * can be found when unmarshalling.
         */
        private constructor(parc: Parcel) : super(parc) {
            filterOption = parc.readParcelable<FilterOption>(FilterOption::class.java!!.getClassLoader())
            filterData = parc.readParcelable<SelectedFiltersData>(SelectedFiltersData::class.java!!.getClassLoader())
            metricRequest = parc.readParcelable<MetricRequest>(MetricRequest::class.java!!.getClassLoader())
            extraFlag = readBooleanValue(parc)
            multiSelect = readBooleanValue(parc)
            compactMode = readBooleanValue(parc)
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(filterOption, flags)
            out.writeParcelable(filterData, flags)
            out.writeParcelable(metricRequest, flags)
            writeBooleanValue(out, extraFlag)
            writeBooleanValue(out, multiSelect)
            writeBooleanValue(out, compactMode)
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(inn: Parcel): SavedState {
                    return SavedState(inn)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Sole constructor needed for xml Inflate of this class.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // The layout is inflated into this view before ButterKnife.bind, and binding must come
        // before the listeners below because they use the bound fields.
        View.inflate(context, R.layout.layout_filter_bar, this)
        ButterKnife.bind(this)

        /**
         * App clicking and name text both will bring up apps bottom sheet.
         */
        mAppClickableView.setOnClickListener {
            // applyEnabledState(false) below disables this view, so taps while the apps dialog is
            // open are ignored until onSelectionDismissed enables it again.
            if (mAppClickableView.isEnabled()) {
                applyEnabledState(false)

                // With no filterOption the defaults are allowed types [COMPANY], MULTIPLE
                // selection and COMPANY as the default context. The default context otherwise
                // falls back to the first allowed type, so an empty list with no defaultContext
                // makes the [0] lookup throw.
                val contextTypeAllowedList = (filterOption?.filterContext?.contextTypes
                    ?: arrayListOf(ContextType.COMPANY)) as ArrayList<ContextType>
                val cst = filterOption?.filterContext?.contextSelectionMode ?: ContextSelectionMode.MULTIPLE
                val defCtxt = filterOption?.filterContext?.defaultContext ?: contextTypeAllowedList[0]
                // The dialog gets a copy that keeps insertion order, so changes to the passed map
                // do not reach mFilterData.projectMap; new selections only take effect through
                // onProjectMapChanged.
                val map = LinkedHashMap(mFilterData.projectMap)
                appsFragment = AppsFragment.newInstance(map, cst, contextTypeAllowedList, defCtxt)
                appsFragment?.setEventListener(this@FilterBarView)
                appsFragment?.show(fragmentManager, TAG_APPS_FRAG)
                if (eventListener != null) {
                    eventListener!!.onFragmentOpened()
                }
            }
        }
        /**
         * Filters are shown using [FilterFragment]
         */
        mFilterImageButton.setOnClickListener {
            if (mFilterImageButton.isEnabled()) {
                applyEnabledState(false)

                // The dialog gets the current filterOption and mFilterData, and the new filters
                // come back through onFiltersChanged.
                filterFragment = FilterFragment.newInstance(filterOption, mFilterData)
                filterFragment?.setEventListener(this@FilterBarView)
                filterFragment?.show(fragmentManager, TAG_FILTER_FRAG)
                if (eventListener != null) {
                    eventListener!!.onFragmentOpened()
                }
            }
        }
        /**
         * Date duration in this layout also shows a bottom sheet.
         */
        mSelectedDateText.setOnClickListener {
            if (mSelectedDateText.isEnabled()) {
                applyEnabledState(false)

                // The picker opens on the current range, bounded by minTimestamp. The calendar is
                // allowed unless filterDate explicitly turns it off.
                val st = mFilterData.startTimestamp
                val et = mFilterData.endTimestamp
                datePickerFragment = DatePickerFragment.newInstance(
                    st, et, minTimestamp,
                    filterOption?.filterDate?.tags,
                    filterOption?.filterDate?.enableCalendar ?: true,
                    multiSelect)
                datePickerFragment?.setEventListener(this@FilterBarView)
                datePickerFragment?.show(fragmentManager, TAG_DATE_FRAG)
                if (eventListener != null) {
                    eventListener!!.onFragmentOpened()
                }
            }
        }

        /**
         * Breakouts are shown using [BreakoutBottomSheetDialogFragment].
         */
        mBreakoutsImageButton.setOnClickListener {
            // Does nothing without a filterOption or when breakout is off. Unlike the other
            // controls it does not disable the bar first.
            filterOption ?. let {
                if (it.breakout) {
                    val bos = FilterDimension.CREATOR.getBreakoutOptions(it, mFilterData, isCompactMode())
                    breakoutFragment = BreakoutBottomSheetDialogFragment.newInstance(bos, mFilterData.getBreakoutDimension())
                    breakoutFragment?.setEventListener(this@FilterBarView)
                    breakoutFragment?.show(fragmentManager, TAG_BREAKOUT)
                }
            }
        }
    }

    /**
     * The label and badge come from resolveLabelInfo on filterOption, compactMode, the project map
     * and user data. The badge shows only when it has text and the bar is not compact.
     */
    private fun updateAppLabel() {
        val flavor = ColorPalettes.formatter.resolveLabelInfo(filterOption, compactMode, mFilterData.projectMap, mUserData)
        mSelectedAppText.setText(flavor.getLabel(mSelectedAppText.getContext()))
        val c = flavor.getBadgeText()
        mAppBadgeText.setText(c)
        mAppBadgeText.setVisibility(if (c != null && !isCompactMode()) View.VISIBLE else View.GONE)
    }

    /**
     * The breakout is stored in mFilterData before any check. The dot then shows only for a
     * non-null, non-event breakout outside compact mode; for example, a null breakout or an event
     * dimension hides it.
     */
    private fun updateBreakoutBadge(fd: FilterDimension?) {
        mFilterData.setBreakout(fd)

        if (isCompactMode()) {
            mMoreFilterBadgeView.setVisibility(View.GONE)
            return
        }

        if (fd != null && fd.isEventDimension()) {
            mMoreFilterBadgeView.setVisibility(View.GONE)
            return
        }

        if (fd == null) {
            mMoreFilterBadgeView.setVisibility(View.GONE)
            return
        }

        mMoreFilterBadgeView.setVisibility(View.VISIBLE)
    }

    /**
     * Returns early while the date text is hidden, so a hidden bar keeps its old text; bindFilters
     * therefore sets visibility before calling this.
     */
    private fun updateDateText(st: Long, et: Long) {
        if (mSelectedDateText.getVisibility() != View.VISIBLE) {
            return
        }

        val nowDate = Instant.now().atZone(ZoneId.systemDefault())
        val sDate = Instant.ofEpochMilli(st).atZone(ZoneId.systemDefault())
        val eDate = Instant.ofEpochMilli(et).atZone(ZoneId.systemDefault())
        val duration = Duration.between(Instant.ofEpochMilli(st), Instant.ofEpochMilli(et))
        val endYear = eDate.getYear()
        val startYear = sDate.getYear()
        val days = Math.round(duration.getSeconds() / 86400f)
        val hours = duration.toHours()

        var datePeriod: String = ""
        if (datePeriod.length == 0) {
            // Start and end considered equal by equalsByFields: midnight at either end shows a
            // single short date such as "Mar 05". Otherwise it shows a time range, using times
            // only when the start day-of-month matches today's and date-times when it does not.
            if (equalsByFields(sDate, eDate)) {
                if (sDate.getHour() == 0 || eDate.getHour() == 0) {
                    datePeriod = shortDateFormatter.format(sDate)
                } else {
                    val sDay = sDate.getDayOfMonth()
                    val nowDay = nowDate.getDayOfMonth()
                    if (sDay == nowDay) {
                        datePeriod = getContext().getString(R.string.view_dashboard_request_message_short, timeFormatter.format(sDate), timeFormatter.format(
                            eDate)
                        )
                    } else {
                        datePeriod = getContext().getString(R.string.view_dashboard_request_message_short, dateTimeFormatter.format(sDate), dateTimeFormatter.format(
                            eDate)
                        )
                    }
                }
            } else if (sDate.getYear() == eDate.getYear() && sDate.getMonth() == eDate.getMonth() && sDate.getHour() != 0 && eDate.getHour() != 0) {
                datePeriod = getContext().getString(R.string.view_dashboard_request_message_short, dateTimeFormatter.format(sDate), dateTimeFormatter.format(
                    eDate)
                )
            } else {
                // Within the current year the year is left out.
                val sYear = sDate.getYear()
                val eYear = eDate.getYear()
                val nowYear = nowDate.getYear()
                // For example, Jan 03 to Feb 10, both in the current year, fills "Jan 03" and "Feb
                // 10" into the message. A range that touches another year uses "Jan 03, 2023"
                // style on both ends.
                if (sYear == eYear && sYear == nowYear) {
                    datePeriod = getContext().getString(R.string.view_dashboard_request_message_short, shortDateFormatter.format(sDate), shortDateFormatter.format(
                        eDate)
                    )
                } else {
                    datePeriod = getContext().getString(R.string.view_dashboard_request_message_short, dateFormatter.format(sDate), dateFormatter.format(
                        eDate)
                    )
                }
            }
        }

        mSelectedDateText.setText(datePeriod)
    }

    /**
     * The badge counts the keys of filterMap, so filters on two dimensions show "2". A count of
     * zero, or compact mode, hides it.
     */
    private fun updateFilterBadge(fd: SelectedFiltersData) {
        if (isCompactMode()) {
            mFilterBadgeText.setVisibility(View.GONE)
            return
        }

        val keys = fd.filterMap.keys
        val s = keys.size
        if (s == 0) {
            mFilterBadgeText.setVisibility(View.GONE)
        } else {
            mFilterBadgeText.setVisibility(View.VISIBLE)
            mFilterBadgeText.setText(Integer.toString(s))
        }
    }

    /**
     * Only the apps, date and filter dialogs are dismissed here.
     */
    private fun dismissFragments() {
        if (appsFragment != null) {
            appsFragment!!.dismiss()
        }
        if (datePickerFragment != null) {
            datePickerFragment!!.dismiss()
        }
        if (filterFragment != null) {
            filterFragment!!.dismiss()
        }
    }

    /**
     * With false, all five controls are disabled. With true, the filter and breakout buttons are
     * enabled, but the app and date controls stay off if filterOption disables them; for example,
     * filterDate.enabled = false keeps the date disabled after a dialog closes. A missing option
     * counts as enabled.
     */
    private fun applyEnabledState(earlierEnabled: Boolean) {
        val cEnable = earlierEnabled && (filterOption?.filterContext?.enabled ?: true)
        val dEnable = earlierEnabled && (filterOption?.filterDate?.enabled ?: true)
        mAppClickableView.setEnabled(cEnable)
        mSelectedAppText.setEnabled(cEnable)
        mSelectedDateText.setEnabled(dEnable)
        mFilterImageButton.setEnabled(earlierEnabled)
        mBreakoutsImageButton.setEnabled(earlierEnabled)
    }

    /**
     * Asks the [.eventListener] to perform request with altered parameters.
     *
     * @param isDate true if date duration was changed.
     */
    private fun notifyListener(isDate: Boolean) {
        // Passes the bar's own mFilterData instance, not a copy.
        if (eventListener != null) {
            eventListener!!.applyFilterData(mFilterData, isDate)
        }
    }

    /**
     * Sets values passed in bundle and allows setting up of the view that follows.
     *
     * @param fo filter option corresponding to the widget being shown.
     * @param compactMode whether bar is in compact view mode.
     * @param extra extra flag used when building the filter request.
     * @param mSelect passed on to the date picker.
     * @param fsd filter selected data object.
     * @param extraValues metric request kept with the saved state.
     */
    fun bindFilters(
        fo: FilterOption?,
        compactMode: Boolean,
        extra: Boolean,
        mSelect: Boolean,
        fsd: SelectedFiltersData,
        extraValues: MetricRequest?) {
        // All fields are stored first because the helper calls below read them rather than the
        // parameters.
        filterOption = fo
        mFilterData = fsd
        metricRequest = extraValues
        extraFlag = extra
        multiSelect = mSelect
        this.compactMode = compactMode

        if (isCompactMode()) {
            mFilterImageButton.setVisibility(View.GONE)
            mBreakoutsImageButton.setVisibility(View.GONE)
            mAppBadgeText.setVisibility(View.GONE)
            mSelectedAppText.setVisibility(View.GONE)
            // INVISIBLE keeps the view's space in the layout, while the other controls are removed
            // with GONE.
            mAppClickableView.setVisibility(View.INVISIBLE)
            mSelectedDateText.setCompoundDrawablePadding(
                    resources.getDimensionPixelSize(R.dimen.spacing_xsmall))
            mSelectedDateText.setVisibility(View.VISIBLE)
        } else {
            mFilterImageButton.setVisibility(View.VISIBLE)
            if (fo != null && fo.breakout) {
                mBreakoutsImageButton.setVisibility(View.VISIBLE)
            } else {
                mBreakoutsImageButton.setVisibility(View.GONE)
            }
            // The date text is hidden only when enableCalendar is explicitly false; a null
            // filterOption or filterDate keeps it visible.
            val enableDate = fo?.filterDate?.enableCalendar == false
            if (enableDate) {
                mSelectedDateText.setVisibility(View.GONE)
            } else {
                mSelectedDateText.setVisibility(View.VISIBLE)
            }
            mAppBadgeText.setVisibility(View.VISIBLE)
            mSelectedAppText.setVisibility(View.VISIBLE)
            mAppClickableView.setVisibility(View.VISIBLE)
            mSelectedDateText.setCompoundDrawablePadding(0)
        }

        // Enabled states come straight from filterOption here, so a bar that is bound again while
        // a dialog is open becomes clickable again.
        val cEnable = fo?.filterContext?.enabled ?: true
        mAppClickableView.setEnabled(cEnable)
        mSelectedAppText.setEnabled(cEnable)
        updateAppLabel()

        val dEnable = fo?.filterDate?.enabled ?: true
        mSelectedDateText.setEnabled(dEnable)
        // Runs after the date visibility is set above, so a hidden date text is skipped.
        updateDateText(mFilterData.startTimestamp, mFilterData.endTimestamp)

        updateFilterBadge(mFilterData)
        // updateBreakoutBadge also writes the breakout back into mFilterData, which here is the
        // value just read from it.
        updateBreakoutBadge(fsd.getBreakoutDimension())
    }

    /**
     * Dismiss issued by either user dismissing a fragment or application of filters
     * in [FilterFragment]. In that case, application of filters must re-fetch.
     */
    override fun onDismissed2() {
        // Asks the listener to refresh, enables the controls again, then drops the filter dialog
        // reference so that a later tap creates a new one.
        if (eventListener != null) {
            eventListener!!.onRefreshRequested()
        }
        applyEnabledState(true)
        filterFragment = null
    }

    /**
     * Dismiss issued by either user dismissing a fragment or app have selected New dates.
     */
    override fun onDismissed() {
        // Same sequence as the filter dismiss, but for the date picker reference.
        if (eventListener != null) {
            eventListener!!.onRefreshRequested()
        }
        applyEnabledState(true)
        datePickerFragment = null
    }

    /**
     * Dismiss issued when [AppsFragment] is closed.
     */
    override fun onSelectionDismissed() {
        // Same sequence for the apps dialog reference.
        if (eventListener != null) {
            eventListener!!.onRefreshRequested()
        }
        applyEnabledState(true)
        appsFragment = null
    }

    /**
     * Client has selected different apps through [AppsFragment]. Needs to update
     * new project map and update view.
     * Needs to refresh current screen to get data for new selected apps.
     *
     * @param projectMap map of context to selected set of context ids.
     */
    override fun onProjectMapChanged(projectMap: HashMap<String, ContextType>) {
        // The log call runs before updateProjectMap, so at that moment mFilterData still holds the
        // previous selection.
        if (eventListener != null) {
            FlurryEventLogger.logAppsSelect(
                    eventListener!!.getCurrentSession(), eventListener!!.getCurrentDashboard(), mFilterData)
        }
        mFilterData.updateProjectMap(projectMap)
        updateAppLabel()
        updateFilterBadge(mFilterData)
        // false tells the listener that the date range did not change.
        notifyListener(false)
    }


    /**
     * Client has chosen a different breakout through [BreakoutBottomSheetDialogFragment].
     *
     * @param fd selected breakout dimension.
     */
    override fun onDimensionSelected(fd: FilterDimension?) {
        if (eventListener != null) {
            // A cleared breakout is logged with an empty title.
            val n = fd?.title ?: ""
            FlurryEventLogger.logBreakout(eventListener!!.getCurrentSession(), eventListener!!.getCurrentDashboard(), n)
        }

        // Besides re-enabling the controls, this stores the breakout in mFilterData through
        // updateBreakoutBadge before the listener is notified.
        applyEnabledState(true)
        updateBreakoutBadge(fd)
        notifyListener(false)
        breakoutFragment = null
    }

    /**
     * Client has updated filters and saved it through [FilterFragment].
     * Needs to update new filter set and update view with the same.
     *
     * @param fsd selected filters data corresponding to selected values.
     */
    override fun onFiltersChanged(fsd: SelectedFiltersData) {
        if (eventListener != null) {
            FlurryEventLogger.logFilterSelected(eventListener!!.getCurrentSession(), eventListener!!.getCurrentDashboard())
        }
        // From here on, later changes go to the new object; the app label and date text are not
        // redrawn.
        mFilterData = fsd
        updateFilterBadge(fsd)
        notifyListener(false)
    }

    /**
     * Called by [DatePickerFragment] when a new date range was selected.
     * Needs to refresh current screen to get data for new selected date range.
     *
     * @param st start timestamp of the selected range.
     * @param et end timestamp of the selected range.
     */
    override fun onRangeChanged(st: Long, et: Long) {
        // The range is written into the shared data before the text is redrawn, and true marks the
        // change as a date change for the listener.
        mFilterData.startTimestamp = st
        mFilterData.endTimestamp = et
        updateDateText(st, et)
        notifyListener(true)
    }

    /**
     * @return [SelectedFiltersRequest] built from the current selection.
     */
    val filterRequest: SelectedFiltersRequest
        get() = ColorPalettes.formatter.buildRequest(
                    getContext(), compactMode, filterOption, extraFlag, mFilterData, mUserData)

    /**
     * Sets user data object.
     *
     * @param userData user object when available.
     */
    fun setUserData(userData: UserData) {
        this.mUserData = userData
    }

    /**
     * Sets the listener that receives filter changes.
     */
    fun setEventListener(listener: EventListener) {
        eventListener = listener
    }

    /**
     * Clears views from this filter bar.
     */
    fun resetViews() {
        // Only the badges and texts are cleared; the bound data and mode flags stay as they were.
        mFilterBadgeText.setVisibility(View.GONE)
        mMoreFilterBadgeView.setVisibility(View.GONE)
        mSelectedAppText.setText("")
        mSelectedDateText.setText("")

        dismissFragments()
    }

    /**
     * Is compactMode from [.bindFilters]
     *
     * @return compactMode.
     */
    fun isCompactMode(): Boolean {
        return compactMode
    }

    interface EventListener {
        fun getCurrentSession(): FilterStateManager
        fun getCurrentDashboard(): Dashboard
        /** Called when a filter dialog is dismissed. */
        fun onRefreshRequested()
        /** Called when any of apps, filter, or date fragment is opened. */
        fun onFragmentOpened()
        /**
         * isDateChanged is true only for a new date range from onRangeChanged; app, filter and
         * breakout changes pass false.
         */
        fun applyFilterData(fsd: SelectedFiltersData, isDateChanged: Boolean)
    }
}
