/*
 * Shows one metric request as a card and turns the user's actions on it into ChartListener
 * callbacks. A host sets the listener, dashboard, fragment manager and MetricRequest, then feeds
 * Resource<MetricResponse> updates to setMetricResponse. That method skips unchanged updates and
 * otherwise renders a loading, error, empty or content state. Content fills the total, the
 * percentage change and a BarChartView built from the response's groupedMap. Menus and bottom
 * sheets only report choices to the listener; the view never rewrites its own request. Set the
 * listener before the request, because event names and the apps label read its dataModel and
 * userData.
 */
package com.yahoo.flurry.view.chart

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import butterknife.BindView
import butterknife.ButterKnife
import com.airbnb.lottie.LottieAnimationView
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.yahoo.flurry.R
import com.yahoo.flurry.activity.MetricDetailActivity
import com.yahoo.flurry.api.model.MetricResponse
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.fragment.AppsFragment
import com.yahoo.flurry.fragment.BreakoutBottomSheetDialogFragment
import com.yahoo.flurry.fragment.ChartMoreInfoBottomSheetDialogFragment
import com.yahoo.flurry.fragment.ReportMenuAction
import com.yahoo.flurry.model.config.ContextSelectionMode
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.FilterDimension
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.metric.ChartType
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.TimeGrain
import com.yahoo.flurry.model.user.UserData
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.view.PercentageTextView
import com.yahoo.flurry.viewmodel.Resource
import java.util.HashMap

/**
 * Card of one chart widget of a dashboard (and the chart of the metric detail screen): title, selected apps, time grain,
 * total and change, the bar chart and the card actions. What the user does is handed to the [ChartListener].
 */
class MetricView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr), OnChartValueSelectedListener {

    @BindView(R.id.title)
    lateinit var mTitleText: TextView
    @BindView(R.id.viewport_layout)
    lateinit var mViewportLayout: ConstraintLayout
    @BindView(R.id.chart_container)
    lateinit var mChartContainer: FrameLayout
    @BindView(R.id.progress)
    lateinit var mProgress: LottieAnimationView
    @BindView(R.id.message)
    lateinit var mMessageText: TextView
    @BindView(R.id.state_image)
    lateinit var mStateImage: ImageButton
    @BindView(R.id.time_grain_text)
    lateinit var mTimeGrainText: TextView
    @BindView(R.id.action_favorite)
    lateinit var mFavoriteButton: ImageButton
    @BindView(R.id.action_share)
    lateinit var mShareButton: ImageButton
    @BindView(R.id.action_detail)
    lateinit var mDetailButton: ImageButton
    @BindView(R.id.action_chart_type)
    lateinit var mChartTypeButton: ImageButton
    @BindView(R.id.action_more)
    lateinit var mMoreButton: ImageButton
    @BindView(R.id.action_more_badge)
    lateinit var mMoreButtonBadge: View
    @BindView(R.id.total)
    lateinit var mTotalText: TextView
    @BindView(R.id.percent)
    lateinit var mPercentageText: PercentageTextView
    @BindView(R.id.selected_apps)
    lateinit var mSelectedAppsLabel: TextView
    @BindView(R.id.apps_badge)
    lateinit var mSelectedAppsBadge: TextView
    @BindView(R.id.event_name)
    lateinit var mEventNameLabel: TextView
    @BindView(R.id.realtime_badge)
    lateinit var mRealtimeBadge: TextView

    /**
     * Built in code, not bound from the layout. init adds it to mChartContainer at full size and
     * makes this view its value-selected listener, so bar taps reach onValueSelected.
     */
    val chart: BarChartView = BarChartView(context)

    private var listener: ChartListener? = null
    private var dashboard: Dashboard? = null
    private var metricRequest: MetricRequest? = null
    /**
     * Last resource accepted by setMetricResponse. While it is null, at first and after
     * clearChart, render does nothing.
     */
    private var metricResponse: Resource<MetricResponse>? = null
    /**
     * Request that was current at the last render. setMetricResponse compares it by identity, so a
     * new MetricRequest object lets the next response render even when its data and status equal
     * the old ones.
     */
    private var renderedRequest: MetricRequest? = null
    /**
     * Needed by every bottom sheet. While it is null, the more, breakout and apps actions do
     * nothing.
     */
    private var fragmentManager: FragmentManager? = null

    init {
        // Inflating with this as parent attaches the layout to the card. bind must run before
        // every line below, since they all use the bound fields.
        ButterKnife.bind(this, View.inflate(context, R.layout.view_metric, this))
        mChartContainer.addView(chart, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        chart.setOnValueSelectedListener(this)

        // The state image is the retry button of the error state; showLoading and showContent hide
        // it again.
        mStateImage.setOnClickListener { listener?.onRetry() }
        mDetailButton.setOnClickListener { listener?.onExpandClicked() }
        mShareButton.setOnClickListener { listener?.onAddToDashboard() }
        mFavoriteButton.setOnClickListener {
            // Logged before the callback. The arguments are null when no request or dashboard has
            // been set.
            FlurryEventLogger.logGraphFavorite(metricRequest?.timeGrain?.value, metricRequest?.chartName, dashboard?.analyticsName())
            listener?.onAddChartClicked()
        }
        mTimeGrainText.setOnClickListener { showTimeGrains() }
        mChartTypeButton.setOnClickListener { showChartTypes() }
        mMoreButton.setOnClickListener { showMoreOptions() }
        mSelectedAppsLabel.setOnClickListener { showApps() }
    }

    fun setOnEventListener(listener: ChartListener) {
        this.listener = listener
    }

    fun setDashboard(dashboard: Dashboard?) {
        this.dashboard = dashboard
        // The favorite state lives only on the button. It is selected exactly for a custom
        // dashboard, and isFavorited reads it back.
        mFavoriteButton.isSelected = dashboard?.isCustomDashboard() == true
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    fun isFavorited(): Boolean = mFavoriteButton.isSelected

    fun setMetricRequest(metricRequest: MetricRequest) {
        this.metricRequest = metricRequest
        mTitleText.text = metricRequest.chartName
        mTimeGrainText.text = metricRequest.timeGrain.value
        mRealtimeBadge.visibility = if (metricRequest.isRealtime) View.VISIBLE else View.GONE
        // Before a listener is set, this passes a null data model. The label is hidden for null or
        // empty names.
        val eventNames = metricRequest.getEventNames(false, listener?.dataModel)
        mEventNameLabel.text = eventNames
        mEventNameLabel.visibility = if (eventNames.isNullOrEmpty()) View.GONE else View.VISIBLE
        setFilterData(metricRequest.selectedFilterData)
    }

    /**
     * Does nothing until a request is set. The label and count badge change only when both
     * filterData and the listener's userData exist; otherwise they keep their old text. The
     * more-button badge is set either way, from the request rather than from filterData.
     */
    fun setFilterData(filterData: SelectedFiltersData?) {
        val request = metricRequest ?: return
        val userData = listener?.userData
        if (filterData != null && userData != null) {
            val labelInfo = ColorPalettes.formatter.resolveLabelInfo(request.filterOptions, false, filterData.projectMap, userData)
            mSelectedAppsLabel.text = labelInfo.getLabel(context)
            val countText = labelInfo.getBadgeText()
            mSelectedAppsBadge.text = countText
            mSelectedAppsBadge.visibility = if (countText != null) View.VISIBLE else View.GONE
        }
        mMoreButtonBadge.visibility = if (request.containsUserAddedFilters() || request.isBreakoutApplied()) View.VISIBLE else View.GONE
    }

    /**
     * Returns early when the request object is the one last rendered, data (by equals) and status
     * are equal, and forceUpdate is not true. For example, a REFRESHING resource followed by a
     * SUCCESS one with equal data still renders, because the status changed. animate only applies
     * when the update goes through.
     */
    fun setMetricResponse(resource: Resource<MetricResponse>?, animate: Boolean = false) {
        val old = metricResponse
        // Skip updates that change neither the request, the data nor the status.
        if (renderedRequest === metricRequest && old?.data == resource?.data && old?.status == resource?.status
                && resource?.data?.forceUpdate != true) {
            return
        }
        metricResponse = resource
        render(animate)
    }

    /**
     * Redraws the stored response without animation and without the change check of
     * setMetricResponse, for example after a new request has been set.
     */
    fun render() {
        render(false)
    }

    private fun render(animate: Boolean) {
        val resource = metricResponse ?: return
        // Recorded before drawing, so the next setMetricResponse sees which request this render
        // used.
        renderedRequest = metricRequest
        // REFRESHING and REFRESH_ERROR keep showing data they already carry, falling back to
        // loading or error only when there is no data. Any other status leaves the card as it is.
        when (resource.status) {
            Resource.Status.PROCESSING -> showLoading()
            Resource.Status.SUCCESS, Resource.Status.REFRESH_SUCCESS -> showContent(animate)
            Resource.Status.REFRESHING -> if (resource.data != null) showContent(animate) else showLoading()
            Resource.Status.REFRESH_ERROR -> if (resource.data != null) showContent(animate) else showErrorState(resource)
            Resource.Status.ERROR -> showErrorState(resource)
            else -> {
            }
        }
    }

    fun clearChart() {
        // Forgetting both lets the next setMetricResponse through even with an equal resource, as
        // long as a request is set. The card's own progress, message and action buttons are left
        // as they are.
        metricResponse = null
        renderedRequest = null
        chart.showLoading()
        mTotalText.text = ""
        mPercentageText.clearText()
    }

    fun setSelectedPoint(index: Int?) {
        chart.setBadgeCount(index)
    }

    private fun showLoading() {
        mProgress.visibility = View.VISIBLE
        mProgress.playAnimation()
        mMessageText.visibility = View.GONE
        mStateImage.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the chart's space in the layout, so the card keeps its
        // size while loading.
        mChartContainer.visibility = View.INVISIBLE
        setActionsEnabled(false)
    }

    private fun showErrorState(resource: Resource<MetricResponse>) {
        hideProgress()
        mChartContainer.visibility = View.INVISIBLE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resource.getMessage(R.string.error_load_metric)
        mStateImage.visibility = View.VISIBLE
        mStateImage.setImageResource(R.drawable.ic_widget_refresh_24dp)
        setActionsEnabled(false)
    }

    /**
     * Does not touch the action buttons. It is reached from showContent after they were enabled,
     * so an empty result leaves them usable.
     */
    private fun showEmptyMessage() {
        hideProgress()
        mChartContainer.visibility = View.INVISIBLE
        mMessageText.visibility = View.VISIBLE
        mMessageText.setText(R.string.error_metric_empty)
        mStateImage.visibility = View.GONE
    }

    private fun hideProgress() {
        mProgress.cancelAnimation()
        mProgress.visibility = View.GONE
    }

    private fun showContent(animate: Boolean) {
        val request = metricRequest ?: return
        val response = metricResponse?.data
        hideProgress()
        setActionsEnabled(true)
        // No data or an empty groupedMap shows the empty message. A map whose series are all null
        // still counts as content and draws zero bars.
        if (response == null || response.groupedMap.isEmpty()) {
            showEmptyMessage()
            return
        }
        mMessageText.visibility = View.GONE
        mStateImage.visibility = View.GONE
        mChartContainer.visibility = View.VISIBLE

        val valueFormat = ColorPalettes.formatter.valueFormatOf(request.getApiMetric(), false)
        mTotalText.text = ChartFormatter.formatValue(response.total, valueFormat)
        // showTotal and showPercentageChange are nullable. Only an explicit false hides the value;
        // null shows it.
        mTotalText.visibility = if (request.showTotal() != false) View.VISIBLE else View.GONE
        mPercentageText.setPercentage(response.percentChange, false)
        mPercentageText.visibility = if (request.showPercentageChange() != false) View.VISIBLE else View.GONE

        chart.showLoading()
        chart.setMetricRequest(request)
        chart.setDashboardName(dashboard?.name)
        chart.setTimeGrain(request.timeGrain)
        chart.setXAxisFormat(request.xAxisFormat)
        // A missing timeSlots list becomes empty, and null x labels become empty strings, so label
        // positions still match bar indices.
        chart.setTimestamps(response.timeSlots ?: emptyList<Long>())
        response.xAxisValues?.let { labels ->
            chart.setXLabels(labels.map { it ?: "" }.toTypedArray())
        }
        chart.setBreakoutEnabled(request.isBreakoutApplied())

        // The average spans all series with nulls dropped. For example, {a=[2, null, 4], b=[6]}
        // gives [2, 4, 6] and an average of 4. With no values it is 0 instead of the NaN of 0/0.
        val values = response.groupedMap.values.flatMap { it ?: emptyList<Float?>() }.filterNotNull()
        chart.setAverageValue(if (values.isEmpty()) 0f else values.sum() / values.size)
        chart.setDataSets(createDataSets(request, response))
        chart.showEmptyState()
        // The chart's own progress shows only for animated updates.
        chart.setProgressVisible(animate)
    }

    /**
     * One data set per series (grouped bars), or a single data set of stacked bars for the stacked chart types.
     */
    private fun createDataSets(request: MetricRequest, response: MetricResponse): List<BarDataSet> {
        // Series follow the iteration order of groupedMap. That order fixes the data-set order and
        // the order of values inside each stacked bar.
        val series = response.groupedMap.entries.toList()
        val stacked = request.chartType == ChartType.STACKED_COLUMN || request.chartType == ChartType.STACKED_AREA
        // A stacked type with just one series takes the grouped path below and yields one data set
        // named after that series.
        if (stacked && series.size > 1) {
            // The stack length is that of the longest series; shorter series and null points add
            // 0. For a=[1, 2, 3] and b=[4, null], the entries are x0=[1, 4], x1=[2, 0] and x2=[3,
            // 0], in one set labelled with the chart name.
            val length = series.map { it.value?.size ?: 0 }.maxOrNull() ?: 0
            val entries = (0 until length).map { index ->
                BarEntry(index.toFloat(), series.map { it.value?.getOrNull(index) ?: 0f }.toFloatArray())
            }
            return listOf(BarDataSet(entries, request.chartName))
        }
        return series.map { (name, points) ->
            val entries = (points ?: emptyList<Float?>()).mapIndexed { index, value -> BarEntry(index.toFloat(), value ?: 0f) }
            BarDataSet(entries, name)
        }
    }

    /**
     * Covers share, chart type, detail and more only. Favorite, time grain and the apps label stay
     * clickable during loading and error.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        mShareButton.isEnabled = enabled
        mChartTypeButton.isEnabled = enabled
        mDetailButton.isEnabled = enabled
        mMoreButton.isEnabled = enabled
    }

    /**
     * Walks the ContextWrapper chain, since the view's context can wrap the activity. Returns true
     * when MetricDetailActivity is anywhere in the chain, which tells the more-options sheet the
     * card is on the detail screen.
     */
    private fun isChartDetail(): Boolean {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is MetricDetailActivity) {
                return true
            }
            current = current.baseContext
        }
        return false
    }

    private fun showTimeGrains() {
        val request = metricRequest ?: return
        // The offered grains depend on the request's time range, realtime flag, current grain and
        // custom-chart flag.
        val grains = TimeGrain.getTimeGrains(request.startTimestamp, request.endTimestamp,
                request.isRealtime, request.timeGrain, request.isCustomChart)
        val popup = PopupMenu(context, mTimeGrainText)
        // Each item's id is its index in grains, which the click handler uses to map back.
        // Returning true consumes the click.
        grains.forEachIndexed { index, grain -> popup.menu.add(0, index, index, grain.value) }
        popup.setOnMenuItemClickListener { item ->
            listener?.onTimeGrainSelected(grains[item.itemId])
            true
        }
        popup.show()
    }

    private fun showChartTypes() {
        // All chart types except NONE, titled by enum name. The item ids index this filtered list.
        val types = ChartType.values().filter { it != ChartType.NONE }
        val popup = PopupMenu(context, mChartTypeButton)
        types.forEachIndexed { index, type -> popup.menu.add(0, index, index, type.name) }
        popup.setOnMenuItemClickListener { item ->
            listener?.onChartTypeSelected(types[item.itemId])
            true
        }
        popup.show()
    }

    private fun showMoreOptions() {
        val request = metricRequest ?: return
        val manager = fragmentManager ?: return
        // The last flag is true only for a funnel report that belongs to a dashboard widget.
        val funnelReport = request.reportDefinition?.isFunnelReportDefintion() == true
        val fragment = ChartMoreInfoBottomSheetDialogFragment.FACTORY.newInstance(
                request.getBreakoutFilterDimension(),
                request.containsUserAddedFilters(),
                isChartDetail(),
                dashboard?.isCustomDashboard() == true,
                funnelReport,
                funnelReport && request.dashboardWidgetId != null)
        fragment.setListener(object : ChartMoreInfoBottomSheetDialogFragment.OptionSelectionListener {
            override fun onOptionSelected(option: ReportMenuAction) {
                // Only BREAKOUT is handled here, by opening the breakout sheet. The other options
                // go to the listener, with REMOVE_FROM_DASH sent as onSettingsRequested.
                when (option) {
                    ReportMenuAction.BREAKOUT -> showBreakouts()
                    ReportMenuAction.FILTER -> listener?.onEditFiltersClicked()
                    ReportMenuAction.SHARE -> listener?.onAddToDashboard()
                    ReportMenuAction.RENAME -> listener?.onRenameRequested()
                    ReportMenuAction.REMOVE_FROM_DASH -> listener?.onSettingsRequested()
                }
            }
        })
        fragment.show(manager, TAG_MORE)
    }

    private fun showBreakouts() {
        val request = metricRequest ?: return
        val manager = fragmentManager ?: return
        // Options come from the request's filter options and selected filters. The current
        // breakout dimension is passed as the selection.
        val options = FilterDimension.CREATOR.getBreakoutOptions(request.filterOptions, request.selectedFilterData, false)
        val fragment = BreakoutBottomSheetDialogFragment.newInstance(options, request.getBreakoutFilterDimension())
        fragment.setEventListener(object : BreakoutBottomSheetDialogFragment.DimensionSelectionListener {
            override fun onDimensionSelected(dimension: FilterDimension?) {
                listener?.onDimensionSelected(dimension)
            }
        })
        fragment.show(manager, TAG_BREAKOUT)
    }

    private fun showApps() {
        val request = metricRequest ?: return
        val manager = fragmentManager ?: return
        val filterContext = request.filterOptions?.filterContext
        // Without a filter context, the picker allows only COMPANY, uses multiple selection and
        // defaults to the first allowed type.
        val allowed = filterContext?.contextTypes ?: arrayListOf(ContextType.COMPANY)
        val selectionMode = filterContext?.contextSelectionMode ?: ContextSelectionMode.MULTIPLE
        val defaultContext = filterContext?.defaultContext ?: allowed[0]
        // The sheet gets copies of the project map and the types, so its edits reach the request
        // only through onProjectMapSelected.
        val projectMap = HashMap(request.selectedFilterData?.projectMap ?: HashMap<String, ContextType>())
        val fragment = AppsFragment.newInstance(projectMap, selectionMode, ArrayList(allowed), defaultContext)
        fragment.setEventListener(object : AppsFragment.ProjectMapListener {
            override fun onProjectMapChanged(projectMap: HashMap<String, ContextType>) {
                listener?.onProjectMapSelected(projectMap)
            }

            // A dismissal without a change is ignored.
            override fun onSelectionDismissed() {
            }
        })
        fragment.show(manager, TAG_APPS)
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // Reports the bar's y value and its x as an index, truncated by toInt. Either is null when
        // the chart passes none.
        listener?.onChartValueSelected(e?.y, h?.x?.toInt())
    }

    override fun onNothingSelected() {
        // Deselecting a bar is reported as onDismiss.
        listener?.onDismiss()
    }

    /**
     * What the user does on the card.
     */
    interface ChartListener {
        /**
         * Read by setMetricRequest and setFilterData. Without userData the apps label is not
         * filled.
         */
        val dataModel: FilterStateManager
        val userData: UserData?

        fun onRetry()
        fun onExpandClicked()
        fun onAddChartClicked()
        fun onAddToDashboard()
        fun onChartTypeSelected(chartType: ChartType)
        fun onTimeGrainSelected(timeGrain: TimeGrain)
        fun onDimensionSelected(filterDimension: FilterDimension?)
        fun onProjectMapSelected(projectMap: HashMap<String, ContextType>)
        fun onEditFiltersClicked()
        fun onRenameRequested()
        fun onSettingsRequested()
        fun onChartValueSelected(value: Float?, index: Int?)
        fun onDismiss()
    }

    companion object {
        /**
         * Tags under which the bottom sheets are shown in the fragment manager.
         */
        private const val TAG_MORE = "chart_more"
        private const val TAG_BREAKOUT = "chart_breakout"
        private const val TAG_APPS = "chart_apps"
    }
}
