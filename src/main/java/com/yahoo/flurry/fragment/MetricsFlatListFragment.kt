/*
 * Shows a dashboard's metric results as a searchable list of rows, where tapping a row opens a
 * drill-down dashboard. onCreateView binds the views, creates the MetricViewModel observer,
 * restores or keeps the dashboard and search query, and calls refresh, which turns each widget
 * into a MetricRequest and hands them to the view model. The observer reacts to the status of the
 * newest request and switches between loading, error, empty and result views. showResults fills
 * ListAdapter, and its RowFilter narrows the rows by the search text. showError sets needsReload
 * so that onConnected reloads once connectivity returns, and pull-to-refresh goes through
 * refreshData.
 */
package com.yahoo.flurry.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.activity.MetricsActivity
import com.yahoo.flurry.api.model.MetricResponse
import com.yahoo.flurry.api.model.Row
import com.yahoo.flurry.config.AppConfigManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.config.FilterStateManager
import timber.log.Timber
import com.yahoo.flurry.model.dashboard.CustomDashboardWidget
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.metric.FilterEntry
import com.yahoo.flurry.model.metric.FilterEntryAndValues
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.util.AppUtils
import com.yahoo.flurry.util.ColorPalettes
import com.yahoo.flurry.util.ParcelableCastException
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.view.PercentageTextView
import com.yahoo.flurry.view.chart.ChartFormatter
import com.yahoo.flurry.viewmodel.MetricViewModel
import com.yahoo.flurry.viewmodel.Resource
import java.util.Collections
import java.util.Locale
import javax.inject.Inject

class MetricsFlatListFragment : ConnectivityAwareFragment(), DashboardFragment {

    /**
     * Set by setDashboard or restored from the saved state under "dashboard"; it must be set
     * before the first onCreateView, because the logging call there reads it unguarded and an
     * unset lateinit throws.
     */
    private lateinit var dashboard: Dashboard
    private lateinit var adapter: ListAdapter

    private lateinit var metricsViewModel: MetricViewModel

    /**
     * refresh assigns each widget in turn, so afterwards this holds the last widget in the list,
     * and onClick uses its detailsDashboardId for every row.
     */
    private var widget: CustomDashboardWidget? = null
    /**
     * Set to true only by showError; refresh and refreshData clear it, and onConnected reads it to
     * decide whether to reload.
     */
    private var needsReload = false
    @BindView(R.id.list) lateinit var mRecyclerView: RecyclerView
    @BindView(R.id.progress) lateinit var mProgress: ProgressBar
    @BindView(R.id.message) lateinit var mMessageText: TextView
    @BindView(R.id.swipe_refresh) lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    /**
     * Kept equal to the SearchView text by the query listener and restored from saved state;
     * showResults uses it to decide whether to re-run the filter on new rows.
     */
    private var searchQuery: String? = null
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Last response handed to showResults. Nothing here resets it, so the REFRESHING and
     * REFRESH_ERROR branches of the observer only act before the first result has been shown.
     */
    private var response: MetricResponse? = null

    @Inject
    lateinit var userDataManager: FilterStateManager

    @Inject
    lateinit var appConfigManager: AppConfigManager

    /**
     * Both listener callbacks store the text and run the adapter filter; returning false leaves
     * the SearchView's default handling in place. A query that survived recreation reopens the
     * search box with that text, without submitting it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_dashboard, menu)
        searchMenuItem = menu.findItem(R.id.menu_search)!!
        searchView = searchMenuItem?.actionView as SearchView

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchQuery = query
                adapter.filter.filter(query)
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                searchQuery = newText

                adapter.filter.filter(newText)
                return false
            }
        })

        if (!searchQuery.isNullOrEmpty()) {
            searchView!!.isIconified = false
            searchView!!.setQuery(searchQuery, false)
        }
    }

    /**
     * Order matters: observeViewModel creates metricsViewModel and setupRecyclerView creates the
     * adapter, and refresh needs both because clearItems uses them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_metrics_flat_list, container, false)

        ButterKnife.bind(this, view)
        setHasOptionsMenu(true)

        observeViewModel()

        if (savedInstanceState != null) {
            // A saved state without a dashboard throws ParcelableCastException instead of leaving
            // the lateinit unset.
            dashboard = savedInstanceState.getParcelable("dashboard") ?: throw ParcelableCastException()

            searchQuery = savedInstanceState.getString("search_view_query")
            setupRecyclerView()

            // Loading again is skipped when the view model already holds requests, so the existing
            // results are reused.
            if (metricsViewModel.hasNoRequests()) {
                refresh()
            }
        } else {
            setupRecyclerView()
            refresh()
        }
        FlurryEventLogger.logDashboardView(userDataManager, dashboard)
        return view
    }

    /**
     * Detaching the action view and the query listener drops the menu's hold on this fragment's
     * listener; nulling the fields makes showResults skip re-applying the query until the menu is
     * built again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        searchMenuItem?.setActionView(null)
        searchView?.setOnQueryTextListener(null)
        searchView = null
        searchMenuItem = null
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("dashboard", dashboard)
        // Reads the live SearchView text, so null is stored when no search view exists at that
        // moment.
        outState.putString("search_view_query", searchView?.query?.toString())
    }

    /**
     * Rows arrive from showResults together with the keys used to read them. titleKey names the
     * displayed column, idKey the id column, metricName the value column, and dimension the
     * breakout dimension used for drill-down filters.
     */
    inner class ListAdapter(
            var titleKey: String = "",
            var idKey: String = "",
            var metricName: String = "",
            var dimension: String = "",
            var rows: List<Row> = Collections.emptyList()
    ) : RecyclerView.Adapter<ListAdapter.ItemViewHolder>() {

        /**
         * The list that is bound and counted. It starts as the same list as rows and is replaced
         * by RowFilter results.
         */
        var filteredRows = rows

        val filter = RowFilter()

        /**
         * Empties both the full and the displayed list, so nothing stale shows while new requests
         * load.
         */
        fun clearRows() {
            rows = Collections.emptyList()
            filteredRows = Collections.emptyList()
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bindRow(filteredRows[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.report_row, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return filteredRows.size
        }

        /**
         * performFiltering runs on a worker thread and publishResults on the UI thread, as
         * android.widget.Filter does. A null or empty query keeps all rows. Otherwise the query is
         * trimmed and lower-cased with the default locale and matched as a substring of each row's
         * title: " US " becomes "us", which keeps "Austria".
         */
        inner class RowFilter : Filter() {
            override fun performFiltering(charSequence: CharSequence?): Filter.FilterResults {
                val listFiltered: MutableList<Row> = ArrayList()
                if (TextUtils.isEmpty(charSequence)) {
                    listFiltered.addAll(rows)
                } else {
                    val filterPattern = charSequence.toString().trim().lowercase(Locale.getDefault())
                    listFiltered.addAll(
                            rows.filter {
                                val filterableValue = it.getStringValue(titleKey).lowercase(Locale.getDefault())
                                filterableValue.contains(filterPattern)
                            }
                    )
                }
                val filterResults = FilterResults()
                filterResults.values = listFiltered
                filterResults.count = listFiltered.size
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                // Replaces the displayed rows with the filter output and redraws the whole list.
                filteredRows = filterResults?.values as List<Row>
                this@ListAdapter.notifyDataSetChanged()
            }
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

            @BindView(R.id.name)
            lateinit var mNameText: TextView

            @BindView(R.id.value)
            lateinit var mValueText: TextView

            @BindView(R.id.growth)
            lateinit var mPercentageText: PercentageTextView

            private var row: Row? = null

            /**
             * The name text is aligned to the end on large screens and to the start otherwise.
             */
            init {
                ButterKnife.bind(this, itemView)
                if (isLargeScreen) {
                    mNameText.gravity = Gravity.END
                } else {
                    mNameText.gravity = Gravity.START
                }
            }

            /**
             * The value is read as a float from the metric column and printed with the integer
             * formatter. percentageChange goes through its string form to a Float, and a missing
             * property passes null to setPercentage. The holder itself is the click listener.
             */
            fun bindRow(row: Row) {
                this.row = row
                mNameText.text = row.getStringValue(titleKey)
                mValueText.text = ChartFormatter.integerFormat.format(row.getPropertyFloatValue(metricName))
                val percentage = row.getPropertyValue("percentageChange")?.toString()?.toFloat()
                mPercentageText.setPercentage(percentage, false)
                itemView.setOnClickListener(this)
            }

            /**
             * Drill-down: a filter on the breakout dimension's "id" field, operator "in", with a
             * set holding only this row's id. If the widget has no detailsDashboardId, the cache
             * has no such dashboard, or there is no user data, nothing happens.
             */
            override fun onClick(view: View?) {
                val detailsDashboardId = widget?.detailsDashboardId
                if (detailsDashboardId != null) {
                    val detailsDashboard = userDataManager.filterCache.getDashboard(detailsDashboardId.toInt())
                    detailsDashboard?.let { detailsDashboard ->
                        val userData = userDataManager.userData ?: return@let
                        val filterSettings = HashMap<String, FilterEntryAndValues>()
                        val filterEntry = FilterEntry(dimension, "id", "in")
                        // idKey is the dimension id plus "|id", so for a dimension id "country"
                        // the value is read from "country|id".
                        val filterValues = hashSetOf(row!!.getStringValue(idKey))
                        filterSettings[dimension] = FilterEntryAndValues(
                                filterEntry,
                                filterValues)

                        val filterState = userDataManager.buildFilterData(detailsDashboard, null, filterSettings)
                        val request = ColorPalettes.formatter.buildRequest(
                                itemView.context,
                                detailsDashboard.isCustomDashboard(),
                                filterState.filterOptions,
                                detailsDashboard.autoRefresh(),
                                filterState,
                                userData
                        )

                        // The name and custom event name are set on the dashboard object the cache
                        // returned, before it is put into the intent.
                        detailsDashboard.name = getString(R.string.drill_down_dashboard_name, row?.getStringValue(titleKey))
                        detailsDashboard.customEventName = getString(R.string.events_drilldown)
                        val intent = MetricsActivity.createIntent(context!!, detailsDashboard, request, eventDetailPage = true, additionalFilters = filterSettings)

                        (context as Activity).startActivityForResult(intent, 101)
                    }
                }
            }
        }
    }

    /**
     * Runs once per onCreateView. Each call adds a divider and installs a fresh adapter, replacing
     * any previous one.
     */
    private fun setupRecyclerView() {
        val context = mRecyclerView.context
        val divider = AppUtils.createListDivider(context, resources.getDimensionPixelSize(R.dimen.list_horizontal_padding))
        mRecyclerView.layoutManager = LinearLayoutManager(this.context)
        mRecyclerView.addItemDecoration(divider)

        adapter = ListAdapter()
        mRecyclerView.adapter = adapter

        mSwipeRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh is logged, then refreshes through refreshData rather than refresh,
            // so the current rows are not cleared first.
            FlurryEventLogger.logDashboardRefresh(FlurryEventLogger.RefreshTrigger.PULL_TO_REFRESH)
            refreshData()
        }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
    }

    /**
     * Clears the view model and the adapter but leaves the response field as it is.
     */
    private fun clearItems() {
        mMessageText.visibility = View.GONE
        metricsViewModel.clear()
        adapter.clearRows()
    }

    private fun showEmptyMessage() {
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resources.getString(R.string.empty_data)
    }

    private fun showError() {
        // Marks the data for reload so that the next onConnected retries.
        needsReload = true
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resources.getString(R.string.error)
    }

    private fun showLoadingState() {
        mProgress.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.GONE
    }

    /**
     * An empty API metric is treated as an error, and an empty row list shows the empty message.
     * Otherwise the adapter's keys come from the request's breakout dimension, with "" when there
     * is none.
     */
    private fun showResults(request: MetricRequest, response: MetricResponse) {
        mRecyclerView.visibility = View.VISIBLE
        mMessageText.visibility = View.GONE
        mProgress.visibility = View.GONE
        this.response = response

        val hasSearch = !searchQuery.isNullOrEmpty()
        if (request.getApiMetric().isNotEmpty()) {
            if (response.rows.isNotEmpty()) {
                adapter.apply {
                    titleKey = (request.breakoutDimension?.getTitleField() ?: "")
                    idKey = (request.breakoutDimension?.id ?: "") + "|id"
                    metricName = request.getApiMetric()
                    dimension = request.breakoutDimension?.id ?: ""
                    rows = response.rows
                    filteredRows = rows
                    // With an active query, the redraw is left to the filter that the query
                    // re-applied below runs, so the full unfiltered list never flashes.
                    if (!hasSearch) {
                        adapter.notifyDataSetChanged()
                    }
                }
            } else {
                showEmptyMessage()
            }
        } else {
            showError()
        }

        searchView?.let { searchView ->
            if (hasSearch) {
                // Re-apply the current query so the filter runs on the new rows
                searchView.setQuery(searchQuery, true)
            }
        }

    }

    /**
     * Only the last request in the list drives the UI; a null list, request or status falls
     * through to the empty else branch. SUCCESS and REFRESH_SUCCESS show results only when the
     * resource carries data.
     */
    private fun observeViewModel() {
        metricsViewModel = ViewModelProviders.of(this, viewModelFactory).get(MetricViewModel::class.java)

        metricsViewModel.metricRequests.reObserve(this, Observer { requests ->
            val latestRequest = requests?.lastOrNull()
            val observedResource = latestRequest?.response
            when (observedResource?.status) {
                Resource.Status.PROCESSING -> {
                    showLoadingState()
                }
                Resource.Status.ERROR -> {
                    showError()
                }
                Resource.Status.SUCCESS, Resource.Status.REFRESH_SUCCESS -> {
                    observedResource.data?.let { response -> showResults(latestRequest!!, response) }
                }
                // Before anything has been shown, cached data in the failed refresh is still
                // displayed; without it the error view appears. After that, a failed refresh keeps
                // the rows already on screen.
                Resource.Status.REFRESH_ERROR -> {
                    if (response == null) {
                        observedResource.data?.let { response ->
                            showResults(latestRequest!!, response)
                        } ?: showError()
                    }
                }
                // Likewise, before anything has been shown, a refresh shows any cached data or
                // else the loading view; later refreshes leave the visible rows in place.
                Resource.Status.REFRESHING -> {
                    if (response == null) {
                        observedResource.data?.let { response ->
                            showResults(latestRequest!!, response)
                        } ?: showLoadingState()
                    }
                }
                else -> {
                }
            }
        })

        // The spinner is only ever switched off here, and only while it is showing: it takes the
        // new value, with null counted as false.
        metricsViewModel.initialLoading.reObserve(this, Observer { initialLoading ->
            if (mSwipeRefreshLayout.isRefreshing) {
                mSwipeRefreshLayout.isRefreshing = initialLoading ?: false
            }
        })

        metricsViewModel.refreshing.reObserve(this, Observer { })
    }

    /**
     * Without a dashboard, the call logs a warning and loads nothing. Otherwise the list is
     * cleared, and each widget whose report definition is in the cache becomes one MetricRequest;
     * widgets without one are skipped. With no widgets, the view model is not called at all.
     */
    override fun refresh() {
        if (!this::dashboard.isInitialized) {
            Timber.w("Try to load items while dashboard and filter haven't been initialized")
            return
        }
        clearItems()
        needsReload = false
        val dashboardFilterCache = userDataManager.filterCache
        val widgets = dashboardFilterCache.getWidgets(dashboard.id)
        val hasCurrentOption = userDataManager.getFilterOptionForDashboard(dashboard.id)

        if (widgets.isNotEmpty()) {
            val dashboards = mutableListOf<MetricRequest>()
            widgets.forEach { widget: CustomDashboardWidget ->
                this.widget = widget
                // The !! throws when a widget has no reportDefinitionId, and userData!! below
                // throws when no user data is loaded.
                val reportDefinition = userDataManager.filterCache.getMeasureReportDefinition(widget.reportDefinitionId!!)
                reportDefinition?.let { reportDefinition ->
                    val filterData = userDataManager.buildFilterData(dashboard, reportDefinition, null)
                    val apiRequest = ColorPalettes.formatter.buildRequest(
                            requireContext(),
                            reportDefinition.isCustom(),
                            hasCurrentOption,
                            dashboard.autoRefresh(),
                            filterData,
                            userDataManager.userData!!
                    )
                    dashboards += MetricRequest.createMetricRequest(dashboard, reportDefinition, apiRequest, widget.id, filterData.filterOptions)
                }
            }

            // The requests are replaced first, then fetched, so fetchAll works on this dashboard's
            // requests.
            metricsViewModel.loadRequests(dashboards)
            metricsViewModel.fetchAll()
        }
    }

    override fun onShown() {
    }

    override fun onHidden() {
    }

    /**
     * Only stores the dashboard; loading starts from onCreateView or an explicit refresh.
     */
    override fun setDashboard(dashboard: Dashboard) {
        this.dashboard = dashboard
    }

    /**
     * Retries only after a failure, and shows the swipe spinner first so the initialLoading
     * observer can later switch it off.
     */
    override fun onConnected() {
        super.onConnected()

        if (needsReload) {
            mSwipeRefreshLayout.isRefreshing = true
            refreshData()
        }
    }

    /**
     * The request is built only to get its time range. Its first and second timestamps, as longs,
     * become the range for refreshAll before everything is fetched again.
     */
    private fun refreshData() {
        needsReload = false
        val filterData = userDataManager.buildFilterData(dashboard, null, null)
        val request = ColorPalettes.formatter.buildRequest(
                requireContext(),
                dashboard.isCustomDashboard(),
                filterData.filterOptions,
                dashboard.autoRefresh(),
                filterData,
                userDataManager.userData!!
        )

        val timestamps = request.getTimestamps()
        metricsViewModel.refreshAll(timestamps.first.toLong(), timestamps.second.toLong())
        metricsViewModel.fetchAll()
    }

    companion object
}
