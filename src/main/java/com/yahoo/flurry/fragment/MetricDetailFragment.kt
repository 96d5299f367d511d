package com.yahoo.flurry.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.api.model.Row
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.config.FilterStateManager
import timber.log.Timber
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.metric.AxisFormat
import com.yahoo.flurry.model.metric.FilterEntryAndValues
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.ValueFormat
import com.yahoo.flurry.spreadsheet.FixedGridLayoutManager
import com.yahoo.flurry.spreadsheet.SyncedRecyclerView
import com.yahoo.flurry.ui.ViewUtils
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.util.ParcelableCastException
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.view.PercentageTextView
import com.yahoo.flurry.view.chart.ChartFormatter
import com.yahoo.flurry.view.chart.MetricView
import com.yahoo.flurry.viewmodel.CustomDashboardViewModel
import com.yahoo.flurry.viewmodel.MetricViewModel
import com.yahoo.flurry.viewmodel.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Fragment that shows metrics display and data
 */
class MetricDetailFragment : CustomDashboardChartFragment() {

  @BindView(R.id.grid_recycler) lateinit var mGridRecyclerView: SyncedRecyclerView
  @BindView(R.id.col_recycler) lateinit var mColRecyclerView: SyncedRecyclerView
  @BindView(R.id.row_recycler) lateinit var mRowRecyclerView: SyncedRecyclerView
  @BindView(R.id.chart) lateinit var mMetricView: MetricView
  @BindView(R.id.divider) lateinit var mDivider: View

  internal var metricRequest: MetricRequest? = null

  internal lateinit var adapter: MetricAdapter
  internal var rowAdapter: HeaderAdapter? = null
  private var columnAdapter: HeaderAdapter? = null

  private var cachedFilters: HashMap<*, *>? = null

  internal lateinit var dashboard: Dashboard
  internal var seriesCount: Int = 0
  private var filterValues: HashMap<String, FilterEntryAndValues>? = null

  internal lateinit var metricsViewModel: MetricViewModel // Main View Model

  private val scrollListener = ScrollSyncListener()

  private var listener: OnMetricEventListener? = null

  internal val positionSubject = PublishSubject.create<Int>()
  private var disposable: Disposable? = null

  @Inject
  lateinit var userDataManager: FilterStateManager

  interface OnMetricEventListener {
    fun onMetricRequest(metricRequest: MetricRequest)
  }

  fun getGridRecyclerView(): SyncedRecyclerView {
    return mGridRecyclerView
  }

  fun getRowRecyclerView(): SyncedRecyclerView {
    return mRowRecyclerView
  }

  fun getListener(): OnMetricEventListener? {
    return listener
  }

  fun getMetricView(): MetricView {
    return mMetricView
  }

  private fun resetViewModel() {
    metricsViewModel.clear()
    clearGrid()
  }

  /**
   * Clear Grid UI details and values
   */
  internal fun clearGrid() {
    if (rowAdapter != null) {
      rowAdapter?.headers?.clear()
      rowAdapter?.notifyDataSetChanged()
    }

    if (columnAdapter != null) {
      columnAdapter?.headers?.clear()
      columnAdapter?.notifyDataSetChanged()
    }

    if (::adapter.isInitialized) {
      adapter.reset()
    }

    // Undoes the links from buildGrid with the same numbers, in both directions, so no stale
    // pairing survives a rebuild.
    mGridRecyclerView.resetSyncWith(mColRecyclerView, 2)
    mColRecyclerView.resetSyncWith(mGridRecyclerView, 2)
    mGridRecyclerView.resetSyncWith(mRowRecyclerView, 1)
    mRowRecyclerView.resetSyncWith(mGridRecyclerView, 1)

    // The divider is shown only in list mode; both clearing and grid mode hide it.
    mDivider.visibility = View.INVISIBLE // Hide divider view
  }

  /**
   * Generates the Grid with values and titles
   */
  @SuppressLint("CheckResult")
  internal fun buildGrid() {
    val metricRequest = metricRequest!!
    val xAxisFormat = metricRequest.xAxisFormat
    val metricResponse = metricRequest.response
    val groupedEntries = metricResponse?.data?.groupedMap?.entries ?: emptyMap<String,List<Float>>().entries

    //get group by field count
    val groupByCount = groupedEntries.size
    // Checks if we need to force the grid to display
    // 1. If a breakout is applied on a dimension that is not an event dimension
    var forceGrid = metricRequest.isBreakoutApplied() && metricRequest.getBreakoutFilterDimension()?.isEventDimension() != true

    // 2. For Breakout by Category of Events and Custom Events, but with more than one Event selected
    val breakingOutWithMultipleEvents = metricRequest.isBreakoutApplied() && metricRequest.getBreakoutFilterDimension()?.isEventDimension() == true && groupByCount > 1 // Set breakout for events and custom events
    forceGrid = forceGrid || breakingOutWithMultipleEvents

    // If the grid isn't forced, show the list of values instead of the grid
    if (!forceGrid) {
      adapter = when (xAxisFormat) {
        AxisFormat.TIME_DISTRIBUTION -> DistributionAdapter(metricRequest, resources.getStringArray(R.array.time_distribution))
        AxisFormat.VALUE_DISTRIBUTION -> DistributionAdapter(metricRequest, resources.getStringArray(R.array.value_distribution))
        else -> ValueAdapter(metricRequest)
      }
      mGridRecyclerView.layoutManager = LinearLayoutManager(context)
      mGridRecyclerView.adapter = adapter
      mGridRecyclerView.setHasFixedSize(false)
      mDivider.visibility = View.VISIBLE
    } else {
      //Reset scrolling of the values grid
      scrollListener.scrollX = 0

      val datesList: MutableList<String> = ArrayList()
      val groupsList: ArrayList<String> = ArrayList() // Event names, event category

      val gridSize: Int
      val gridValues: Array<Float>
      if (xAxisFormat == AxisFormat.TIME_DISTRIBUTION || xAxisFormat == AxisFormat.VALUE_DISTRIBUTION) {
        // The groupedMap structure is Map<String,List<Float>> so we need to iterate over all values to add them in the list of floats
        var labels:Array<String> = when {
          xAxisFormat == AxisFormat.TIME_DISTRIBUTION -> resources.getStringArray(R.array.time_distribution)
          xAxisFormat == AxisFormat.VALUE_DISTRIBUTION -> resources.getStringArray(R.array.value_distribution)
          else -> emptyArray()
        }

        // Add chart titles in flipped order because chart will display inverted
        datesList.addAll(labels.asList().reversed())
        gridSize = groupByCount * labels.size
        gridValues = Array(gridSize) { 0f }

        val length = datesList.size - 1
        var groupPosition = 0
        for ((key, values) in groupedEntries) {
          groupsList.add(key)

          val valuesCount = values.size
          for (valueIndex in 0 until valuesCount) {
            // Rows hold dates newest-first, so value i of a group goes to row (length - i) and
            // column groupPosition. With 4 labels and 2 groups, length is 3 and value 0 of the
            // second group lands at (3 - 0) * 2 + 1 = 7, the last cell.
            gridValues[(length - valueIndex) * groupByCount + groupPosition] = 1.0f * values[valueIndex]
          }
          groupPosition++
        }
        this.seriesCount = groupsList.size

      } else {
        val timeSlots = metricRequest.response?.data?.timeSlots ?: emptyList()
        val slotsCount = timeSlots.size

        // Add chart titles in flipped order because chart will display inverted
        for (index in slotsCount - 1 downTo 0) {
          val timestamp = timeSlots[index]
          val chartDate = ChartFormatter.formatTimestamp(metricRequest.timeGrain, timestamp * 1000, null, null, true)
          datesList.add(chartDate)
        }

        gridSize = slotsCount * groupByCount
        gridValues = Array(gridSize) { 0f }
        val length = datesList.size - 1
        var groupPosition = 0
        for ((key, values) in groupedEntries) {
          // Add group columns
          groupsList.add(key)

          val valuesCount = values.size
          for (valueIndex in 0 until valuesCount) {
            // Same row-major layout as the distribution case. With 3 slots and 2 groups, value 0
            // of the first group goes to (2 - 0) * 2 + 0 = 4, the bottom row, because rows are
            // listed newest-first.
            gridValues[(length - valueIndex) * groupByCount + groupPosition] = values[valueIndex]
          }
          groupPosition++
        }
        this.seriesCount = groupsList.size
      }
      // With no groups or no slots, nothing is rebound and the recycler views keep their previous
      // adapters.
      if (!gridValues.isEmpty()) {
        val chartPalette = ChartFormatter.getChartPalette(requireContext())
        columnAdapter = HeaderAdapter(groupsList, chartPalette)
        mColRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mColRecyclerView.adapter = columnAdapter

        // datesList was created as an ArrayList, so this cast holds.
        rowAdapter = HeaderAdapter(datesList as ArrayList<String>)
        mRowRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRowRecyclerView.adapter = rowAdapter

        // Set RecyclerView to GridLayoutManager
        val layoutManager = FixedGridLayoutManager()
        // One column per group, so each grid row is one date and lines up with a row header.
        layoutManager.setColumnCount(groupByCount)
        mGridRecyclerView.layoutManager = layoutManager
        mGridRecyclerView.setHasFixedSize(false)

        //Build Grid Adapters
        val gridAdapter = GridAdapter(metricRequest)
        gridAdapter.values.addAll(gridValues)
        adapter = gridAdapter
        mGridRecyclerView.adapter = gridAdapter

        // buildGrid runs on every successful response; removing first keeps a single listener,
        // otherwise each delta would be added more than once.
        mGridRecyclerView.removeOnScrollListener(scrollListener)
        mGridRecyclerView.addOnScrollListener(scrollListener)

        //link the recyclerviews
        mGridRecyclerView.syncWith(mColRecyclerView, 2)
        mColRecyclerView.syncWith(mGridRecyclerView, 2)
        mGridRecyclerView.syncWith(mRowRecyclerView, 1)
        mRowRecyclerView.syncWith(mGridRecyclerView, 1)

        mDivider.visibility = View.INVISIBLE
      }
    }
  }

  private fun setupMetricView() {
    mMetricView.setOnEventListener(ChartCallbacks(mMetricView, this))
    mMetricView.setDashboard(dashboard)
    mMetricView.setMetricRequest(metricRequest!!)
    mMetricView.setMetricResponse(metricRequest!!.response)
    mMetricView.setFragmentManager(requireFragmentManager())
    mMetricView.render()
  }

  internal fun trackAnalytics() {
    val time = if (metricRequest !== null) metricRequest?.timeGrain?.value else null
    val chartName = if (metricRequest !== null) metricRequest?.chartName else null
    // dashboard is lateinit; this throws if it was never set.
    FlurryEventLogger.logGraphDetailItemClick(time, chartName, dashboard.analyticsName());
  }

  internal fun scrollGridTo(position: Int) {
    if (metricRequest != null && metricRequest!!.isBreakoutApplied()) {
      // Breakout rows have a fixed height, so the target offset is position times row height minus
      // the distance already scrolled. With 40 px rows, position 3 and 50 px already scrolled,
      // both lists move by 70 px and stay aligned.
      val scrollY = position * (rowAdapter?.padding ?: 0) - scrollListener.scrollX
      mGridRecyclerView.scrollBy(0, scrollY)
      mRowRecyclerView.scrollBy(0, scrollY)
    } else {
      mGridRecyclerView.scrollToPosition(position)
    }
  }

  internal fun selectItem(bucket: Int?) {
    // Make sure we have a MetricRequest
    // If Breakout applied there is only one data group that we should display
    // else display the bucket with the selected date
    if (metricRequest != null && metricRequest!!.isBreakoutApplied()) {
      // In breakout mode the chart bucket is mirrored into the newest-first row order. A null
      // bucket clears the selection in both the headers and the grid.
      val clickedItem = if (bucket != null) rowAdapter?.toReversedIndex(bucket) else null
      rowAdapter?.setSelected(clickedItem, true)
      adapter.select(clickedItem, true)
    } else {
      // Passing true routes the selection through positionSubject, so the list scrolls to it after
      // the debounce.
      val selectionIndex = adapter.positionFor(bucket ?: 0)
      adapter.select(selectionIndex, true)
    }
  }

  private fun setupScrollDebounce() {
    mMetricView.clearChart()
    ViewUtils.setScrollingEnabled(mGridRecyclerView, true)
    if (disposable == null) {
      // Only one subscription is ever made. It is kept across view recreation and disposed only in
      // onDestroy. Rapid selections within 200 ms produce a single scroll, to the last position.
      disposable = positionSubject
          .debounce(200, TimeUnit.MILLISECONDS)
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ position -> scrollGridTo(position) })
    }
  }

  /**
   * Sets up the Observers of the view model to update the UI
   */
  private fun setupViewModels() {
    // MetricViewModel Observers
    metricsViewModel = ViewModelProviders.of(this, viewModelFactory).get(MetricViewModel::class.java)
    // Only the first request is used. The response reaches the chart for every status, but the
    // grid is rebuilt only on success or refresh success.
    metricsViewModel.metricRequests.reObserve(this, Observer { metricRequests ->
      if (metricRequests != null && !metricRequests.isEmpty()) {
        val metricRequest = metricRequests[0]
        val metricResponse = metricRequest.response
        mMetricView.setMetricResponse(metricResponse)
        val status = metricResponse?.status
        if (status == Resource.Status.SUCCESS || status == Resource.Status.REFRESH_SUCCESS) {
          buildGrid()
        }
      }
    })
    // Observed only to keep the refresh state active
    metricsViewModel.refreshing.reObserve(this, Observer { })

    // CustomDashboardViewModel Observers
    val customDashboardViewModelGrid = ViewModelProviders.of(this, viewModelFactory).get(CustomDashboardViewModel::class.java)
    setCustomDashboardViewModel(customDashboardViewModelGrid)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The listener is set only when the host implements OnMetricEventListener; otherwise it stays
    // null.
    if (context is OnMetricEventListener) {
      listener = context
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val view = inflater.inflate(R.layout.fragment_metric_detail, container, false)
    ButterKnife.bind(this, view)
    setupViewModels()
    setupScrollDebounce()

    if (savedInstanceState != null) {
      // dashboard is required on restore and throws if absent; metricRequest may be null, in which
      // case loadIfReady draws nothing.
      dashboard = savedInstanceState.getParcelable(KEY_DASHBOARD) ?: throw ParcelableCastException()
      metricRequest = savedInstanceState.getParcelable(KEY_METRIC_REQUEST)
      loadIfReady()
      // Restoring redraws from the saved response and then fetches fresh data. On first creation
      // nothing loads here; the caller must set the dashboard and request and then load.
      loadMetrics()
    }
    return view
  }

  override fun onDestroy() {
    super.onDestroy()
    // Disposed in onDestroy rather than onDestroyView, matching the single subscription made in
    // setupScrollDebounce.
    disposable.let { if (it != null && !it.isDisposed) {
      it.dispose() } }
    disposable = null
  }

  override fun onDetach() {
    listener = null
    super.onDetach()
  }

  fun loadIfReady() {
    if (metricRequest != null) {
      setupMetricView()
      buildGrid()
    }
  }

  fun updateTimestamps(startTimestamp: Long, endTimestamp: Long) {
    val request = metricRequest
    if (request != null) {
      // Mutates the current request in place before refetching it.
      request.updateTimestamps(startTimestamp, endTimestamp)
      mMetricView.setMetricRequest(request)
      metricsViewModel.loadRequests(mutableListOf(request))
      metricsViewModel.fetchAll()
    }
  }

  fun setFilterValues(filterValues: HashMap<String, FilterEntryAndValues>?) {
    this.filterValues = filterValues
  }

  fun setMetricRequest(metricRequest: MetricRequest) {
    this.metricRequest = metricRequest
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // dashboard is lateinit, so it must have been set before state is saved.
    outState.putParcelable(KEY_DASHBOARD, dashboard)
    outState.putParcelable(KEY_METRIC_REQUEST, metricRequest)
  }

  fun loadMetrics() {
    // Fetching needs the dashboard for the filter data; without it this only logs.
    if (!::dashboard.isInitialized) {
      Timber.e("Try to load metrics while dashboard and filter haven't been initialized")
    } else {
      // Clears old results and the grid first, so stale values are not shown while the new request
      // loads.
      resetViewModel()
      reloadMetrics()
    }
  }

  /**
   * Fetches new details for the chart BE call
   * Uses the filter selections and user selections
   */
  fun reloadMetrics() {
    val reportDefinition = metricRequest?.reportDefinition

    if (reportDefinition != null) {
      val savedUserData = userDataManager.getUserData()
      // Without a report definition or saved user data, no request is made and the current one is
      // kept.
      if (savedUserData != null) {
        val dashboardWidgetId = metricRequest?.dashboardWidgetId
        val selectedFiltersData = userDataManager.buildFilterData(dashboard, reportDefinition, filterValues)
        val selectedFiltersRequest = ColorPalettes.formatter.buildRequest(requireContext(), reportDefinition.isCustom(), selectedFiltersData.filterOptions, dashboard.autoRefresh(), selectedFiltersData, savedUserData)
        // Replaces the request with one built from the current filters, keeping the same dashboard
        // widget id.
        metricRequest = MetricRequest.createMetricRequest(dashboard, reportDefinition, selectedFiltersRequest, dashboardWidgetId, selectedFiltersData.filterOptions)
        mMetricView.setMetricRequest(metricRequest!!)
        metricsViewModel.loadRequests(mutableListOf(metricRequest!!))
        metricsViewModel.fetchAll()
      }
    }
  }

  fun setDashboard(dashboard: Dashboard) {
    this.dashboard = dashboard
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  override fun clearViewCache() {
    if (cachedFilters != null) {
      cachedFilters!!.clear()
    }
  }

  /** Tracks the accumulated vertical scroll offset of the grid */
  internal inner class ScrollSyncListener internal constructor() : RecyclerView.OnScrollListener() {
    var scrollX = 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      // Adds up the vertical deltas, so this is the grid's current vertical offset from the top.
      // It is reset to 0 in buildGrid because a new adapter starts at the top.
      scrollX += dy
      super.onScrolled(recyclerView, dx, dy)
    }
  }

  /**
   * Binds the values for the right side numeric list for the chart
   * Default adapter binds values depending on the metric request
   */
  internal open inner class ValueAdapter(private val metricRequest: MetricRequest) : MetricAdapter(metricRequest), View.OnClickListener {
    override fun reset() {
      count = 0
      values = emptyList()
      notifyDataSetChanged()
    }

    /**
     * Returns a index position to be used with the `timestamps` list and grid display
     */
    override fun positionFor(index: Int): Int {
      val reportDefinition = this@MetricDetailFragment.metricRequest?.reportDefinition

      //If it's a funnel report we can use the index to fetch the data. Otherwise we need to
      //use provided index and subtract it from the count-1 because the chart is order/displayed
      //reverse-chronologically.
      return if (reportDefinition != null && reportDefinition.isFunnelReportDefintion()) {
        index
      } else {
        // The list is newest-first while the chart is chronological, so the index is mirrored:
        // with count 7, row 0 maps to data index 6. Funnel steps keep their order.
        count - index - 1
      }
    }

    override fun select(position: Int?, fromPublisher: Boolean) {
      val prevSelection = selectedIndex
      selectedIndex = position
      if (prevSelection != null) {
        // Only the old and new rows are rebound instead of the whole list.
        notifyItemChanged(prevSelection)
      }

      if (selectedIndex != null) {
        if (fromPublisher) {
          // Only selections pushed from outside the list trigger the debounced scroll, so a tap in
          // the list does not scroll the list itself.
          positionSubject.onNext(selectedIndex!!)
        }
        notifyItemChanged(selectedIndex!!)
      }
    }

    /**
     * Should be used by components like Details UI to know
     * which row to highlight (if navigating the chart UI)
     * or which point in the chart to focus (if navigating the row UI)
     */
    fun toAdapterPosition(modelPosition: Int): Int {
      val reportDefinition = this@MetricDetailFragment.metricRequest?.reportDefinition

      //If this is a funnel the previous index is used, otherwise we need to
      //increment by 1 to account for the difference between the index of the chart
      //and the index of the rows.
      return if (reportDefinition != null && reportDefinition.isFunnelReportDefintion()) {
        modelPosition - 1
      } else {
        // For non-funnel rows this resolves to count - modelPosition - 2, the data index one step
        // older than the row's own. With count 7 and row 0 that is 5, the value before 6. The last
        // row gives -1, which isValidPosition rejects.
        positionFor(modelPosition + 1)
      }
    }

    protected fun isValidPosition(index: Int): Boolean {
      return index >= 0 && count > index
    }

    /** Adds a click listener and sets tag & selection state for view holders in ValueAdapter */
    protected fun bindSelection(holder: MetricViewHolder, position: Int) {
      holder.itemView.setOnClickListener(this)
      holder.itemView.tag = position

      // Display Selected View
      holder.itemView.isSelected = position == selectedIndex
    }

    override fun getItemCount(): Int {
      return count
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetricViewHolder {
      val view = LayoutInflater.from(parent.context)
          .inflate(R.layout.cell_metric, parent, false)

      return MetricViewHolder(view)
    }

    /*
     * Picks the correct date and value for use of the dates and values lists and binds it to the view holder
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, p: Int) {
      val holder = viewHolder as MetricViewHolder

      val position = positionFor(p)
      val value = values!![position]

      val reportDefinition = metricRequest?.reportDefinition
      // If this is a funnel we get the date value from the response axis values. Otherwise we format the
      // provided timestamp.
      if (reportDefinition != null && reportDefinition.isFunnelReportDefintion()) {
        val xAxisValues = metricRequest?.response?.data?.xAxisValues
        // Falls back to an empty label when the axis values are missing or shorter than the data.
        val xAxisValue = if (xAxisValues != null && !xAxisValues.isEmpty() && xAxisValues.size > position) xAxisValues[position] else ""
        holder.dateText.text = xAxisValue
      } else {
        val timestamp = timestamps!![position]
        holder.dateText.text = ChartFormatter.formatTimestamp(metricRequest.timeGrain, timestamp, null, null, true)
      }

      // Set Chart grid values and formats
      holder.valueText.text = ChartFormatter.formatValue(value, this.valueFormat, false)

      // Set Change details text
      if (reportDefinition != null && reportDefinition.isFunnelReportDefintion()) {
        // Set funnel report percentage
        val topValue = if (position != 0) values!![0] else null
        holder.percentageText.setPercentageOfTotal(value, topValue)
      } else {
        // Set change percentage against previous value
        val changePosition = toAdapterPosition(p)
        // The oldest row has no earlier value to compare with, so its change text is cleared.
        if (isValidPosition(changePosition)) {
          val prevValue = values!![changePosition]
          holder.percentageText.setChangePercentage(prevValue, value, p == 0)
        } else {
          holder.percentageText.clearText()
        }
      }


      bindSelection(holder, p)
    }

    override fun onClick(view: View?) {
      val position = view?.tag as Int

      // Set selection for Metric (chart)
      val chartPosition = positionFor(position)
      // Tapping the row that is already selected sends null to the chart and to select, which
      // toggles the selection off.
      val chartSelection = if (positionFor(selectedIndex ?: 0) != chartPosition) chartPosition else null
      mMetricView.setSelectedPoint(chartSelection)

      // Set selection for Metric (row)
      val rowSelection = if (selectedIndex == null || selectedIndex!! != position) position else null
      select(rowSelection, false)
      trackAnalytics()
    }

    protected val apiMetric: String
    protected var count: Int = 0

    private var timestamps: List<Long>?
    private var values: List<Float>?

    init {
      apiMetric = metricRequest.getApiMetric(!isCustomChart)
      val values = metricRequest.response?.data?.groupedMap?.entries?.firstOrNull()?.value
      count = values?.size ?: 0

      //get timestamps
      this.timestamps = metricRequest.response?.data?.timeSlots?.let { slots ->
        slots.map { it * 1000 }
      }

      this.values = values
    }
  }

  /**
   * Binds the values for the right side numeric list for the chart when it has dist buckets
   * Default adapter binds values depending on the metric request
   */
  internal inner class DistributionAdapter(private val metricRequest: MetricRequest, private val distTitles: Array<String>) : ValueAdapter(metricRequest) {
    private var rows: List<Row>? = null

    private var values2: ArrayList<Long>

    init {
      this.rows = metricRequest.response?.data?.rows
      //get values from the first row
      this.values2 = rows!![0].getPropertyValue(apiMetric) as ArrayList<Long>
      //set count
      count = values2.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, p: Int) {
      val holder = viewHolder as MetricViewHolder
      val position = positionFor(p)
      val value = values2[position]
      holder.dateText.text = distTitles[position]
      holder.valueText.text = ChartFormatter.formatValue(value.toFloat(), this.valueFormat, false)

      // Set change details text
      val changePosition = positionFor(p + 1)
      if (isValidPosition(changePosition)) {
        val prevValue = values2[changePosition]
        holder.percentageText.setChangePercentage(prevValue.toFloat(), value.toFloat(), false)
      } else {
        holder.percentageText.clearText()
      }

      bindSelection(holder, p)
    }
  }

  internal abstract inner class MetricAdapter(request: MetricRequest) : RecyclerView.Adapter<ViewHolder>() {
    protected var selectedIndex: Int? = null
    public val isCustomChart: Boolean = request.isCustomChart
    /**
     * Uses the same metric flag as apiMetric, so the format matches the values being shown.
     */
    protected val valueFormat: ValueFormat = ColorPalettes.formatter.valueFormatOf(request.getApiMetric(!isCustomChart), false)

    abstract fun reset()
    abstract fun positionFor(p: Int): Int
    abstract fun select(position: Int?, fromPublisher: Boolean)
  }

  /** View Holder for display of data elements */
  internal inner class MetricViewHolder(view: View) : ViewHolder(view) {
    @BindView(R.id.value_text) lateinit var valueText: TextView
    @BindView(R.id.date_text) lateinit var dateText: TextView
    @BindView(R.id.percentage_text) lateinit var percentageText: PercentageTextView

    init {
      ButterKnife.bind(this, view)
    }
  }

  internal inner class GridAdapter(private val metricRequest: MetricRequest) : MetricAdapter(request = metricRequest), View.OnClickListener {
    val values = ArrayList<Float>()

    override fun reset() {
      values.clear()
      notifyDataSetChanged()
    }

    override fun positionFor(p: Int): Int {
      // Row count minus p minus 1 turns a top-down grid row into a chronological chart index. With
      // 12 values and 3 series there are 4 rows, so row 0 maps to 3. seriesCount equals the column
      // count whenever this adapter has values.
      return values.size / seriesCount - p - 1
    }

    override fun select(position: Int?, fromPublisher: Boolean) {
      selectedIndex = position
      if (selectedIndex != null) {
        if (fromPublisher) {
          positionSubject.onNext(selectedIndex!!)
        }
      }
      notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
      return values.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
      val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_metric_grid, parent, false)
      v.setOnClickListener(this)
      return GridViewHolder(v)
    }

    override fun onClick(view: View) {
      // Cells are laid out row by row, so dividing the layout position by the series count gives
      // the date row; with 3 series, cell 7 is in row 2.
      val position = getGridRecyclerView().getChildLayoutPosition(view) / seriesCount
      val chartPosition = positionFor(position)

      // Set Selection for chart
      val chartSelection = if (positionFor(selectedIndex ?: 0) != chartPosition) chartPosition else null
      mMetricView.setSelectedPoint(chartSelection)

      // Set row Selection
      val rowSelection = if (selectedIndex == null || selectedIndex!! != position) position else null
      select(rowSelection, false)
      // Highlight selected row of the chart
      rowAdapter?.setSelected(selectedIndex, false)

      trackAnalytics()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
      viewHolder as GridViewHolder
      val value = values[position]
      viewHolder.textView.text = ChartFormatter.formatValue(value, this.valueFormat, false)
      // Highlights every cell of the selected date row, not just the tapped cell.
      viewHolder.textView.isSelected = position / seriesCount == selectedIndex
    }
  }

  internal inner class HeaderAdapter(val headers: ArrayList<String>, private val colors: IntArray? = null) : RecyclerView.Adapter<HeaderViewHolder>(), View.OnClickListener {
    private var selectedPosition: Int? = null
    /**
     * Row height in pixels, used by scrollGridTo. It is 0 when no context is attached.
     */
    val padding: Int = context?.resources?.getDimensionPixelSize(R.dimen.chart_list_row) ?: 0

    /**
     * Reverses the click position in the dates list
     * As dates list is ordered reverse chronologically and the chart is ordered chronologically
     */
    public fun toReversedIndex(rowIndex: Int): Int {
      // Header rows are newest-first; with 5 headers, row 0 maps to 4.
      return headers.size - rowIndex - 1
    }

    /**
     * Highlights the selected row in the report
     */
    fun setSelected(position: Int?, fromPublisher: Boolean) {
      selectedPosition = position
      if (selectedPosition != null) {
        if (fromPublisher) {
          positionSubject.onNext(selectedPosition!!)
        }
      }
      notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
      return headers.size
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
      if (colors != null) {
        // Column headers cycle through the palette: with 3 colors, column 4 takes color 1. They
        // carry no selection state.
        holder.bindTitle(headers.get(position), colors.get(position % colors.size))
      } else {
        holder.bindTitle(headers.get(position))
        holder.setSelected(selectedPosition != null && selectedPosition == position)
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
      val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_metric_grid_header, parent, false)
      v.setOnClickListener(this)
      return HeaderViewHolder(v)
    }

    override fun onClick(view: View) {
      // Series (column) headers are not date rows and carry no selection
      if (colors != null) return
      val position = getRowRecyclerView().getChildAdapterPosition(view)
      val rowPosition = toReversedIndex(position)
      // Mirrors the row into chart order; tapping the already selected row sends null and clears
      // the chart point.
      val rowSelection = if (toReversedIndex(selectedPosition ?: 0) != rowPosition) rowPosition else null
      mMetricView.setSelectedPoint(rowSelection)

      // Only change selection if you don't deselect the row
      val chartSelection = if (selectedPosition == null || selectedPosition!! != position) position else null
      this.setSelected(chartSelection, false)
      // and to metric adapter
      adapter.select(selectedPosition, false)

      trackAnalytics()
    }
  }

  /** View Holder for Grid Value Cells */
  internal inner class GridViewHolder(view: View) : ViewHolder(view) {
    /**
     * The cell layout's root must be a TextView.
     */
    val textView: TextView = view as TextView
    init {
      butterknife.ButterKnife.bind(this, view)
    }
  }

  /** View Holder for Header Dates list */
  internal inner class HeaderViewHolder(view: View) : ViewHolder(view) {
    @BindView(R.id.title_text) lateinit var titleTextView: TextView

    private val container: ConstraintLayout
    init {
      // The header layout's root must be a ConstraintLayout; its selected state drives the
      // highlight.
      container = view as ConstraintLayout
      ButterKnife.bind(this, view)
    }

    fun setSelected(selected: Boolean) {
      container.isSelected = selected
    }

    fun bindTitle(value: String, color: Int? = null) {
      titleTextView.text = value
      if (color != null) {
        // The tint is applied to a wrapped drawable so the color is set for this header's icon.
        ContextCompat.getDrawable(context!!, R.drawable.ic_data_item)?.let {
          DrawableCompat.wrap(it).let {
            it.setTint(color)
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(it, null, null, null)
          }
        }
      }
    }
  }

  companion object {
    private val KEY_DASHBOARD = "dashboard"
    private val KEY_METRIC_REQUEST = "metric_request"
  }
}
