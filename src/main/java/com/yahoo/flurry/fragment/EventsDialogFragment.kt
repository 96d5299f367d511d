/*
 * Shows one app's events as a selectable list, fetched as a single metric query, and lets the user
 * pick at most one event. onCreateView reads its setup from the arguments or the saved state, then
 * builds the view model observer, the list and the bottom sheet, and starts a load. The observer
 * turns each Resource status into a loading, error or data view. displayResponse strips the hidden
 * events and hands the rows to EventsAdapter. Taps in the adapter swap the selection through
 * callbacks that keep the fragment field and the bottom sheet in step. When the dialog is
 * dismissed, EventListener hears about a changed selection and then about the dismissal.
 */
package com.yahoo.flurry.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Filter
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.api.model.MetricResponse
import com.yahoo.flurry.api.model.Row
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.dashboard.CustomDashboardType
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.event.Event
import com.yahoo.flurry.model.metric.FilterEntry
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.SelectedFiltersRequest
import com.yahoo.flurry.util.AppUtils
import com.yahoo.flurry.util.ParcelableCastException
import com.yahoo.flurry.util.observeWith
import com.yahoo.flurry.util.requireString
import com.yahoo.flurry.view.SelectionBottomSheet
import com.yahoo.flurry.viewmodel.MetricViewModel
import com.yahoo.flurry.viewmodel.Resource
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

/**
 * mViewModelFactory and mUserDataManager are never assigned in this class, so they must be set
 * before onCreateView runs, because setupViewModel and loadMetrics read them. Create the fragment
 * with newInstance so the arguments carry the app id.
 */
class EventsDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in setupViewModel before any load, refresh or clear uses it.
     */
    private lateinit var mMetricsViewModel: MetricViewModel

    /**
     * Passed to ViewModelProviders.of in setupViewModel.
     */
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    /**
     * Supplies the measure report definition and the filter option that loadMetrics builds its
     * request from.
     */
    lateinit var mUserDataManager: FilterStateManager

    // Views
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    /**
     * A pull calls refreshTimestamps; the refreshing observer in setupViewModel turns the spinner
     * off.
     */
    @BindView(R.id.swipeRefreshLayout)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.recyclerView)
    lateinit var mRecyclerView: RecyclerView

    @BindView(R.id.progress)
    lateinit var mProgress: ProgressBar

    @BindView(R.id.messageText)
    lateinit var mMessageText: TextView

    /**
     * Holds the single selected event. Its item listener clears selectedEvent when the item is
     * removed or cleared.
     */
    @BindView(R.id.selectionBottomSheet)
    lateinit var mSelectionBottomSheet: SelectionBottomSheet

    // Adapter
    private lateinit var mAdapter: EventsAdapter

    // App ID
    private lateinit var mAppId: String

    // Events
    private var selectedEvent: Event? = null
    /**
     * The selection at open time, kept across restores. onDismiss compares ids with it to decide
     * whether to report a change.
     */
    private var originallySelectedEvent: Event? = null
    /**
     * Ids removed from the list in displayResponse, except the id of the current selection.
     */
    private var eventsToHide: List<Event>? = null

    // Metrics
    private var metricResponse: MetricResponse? = null
    private var isLoading = false
    /**
     * mFilterRequest is built by loadMetrics or restored from state, and refreshTimestamps reads
     * its timestamps. So one of those must happen before a swipe refresh.
     */
    private lateinit var mDashboard: Dashboard
    private lateinit var mFilterRequest: SelectedFiltersRequest

    // Rows
    private var rows: ArrayList<Row>? = null

    // Search
    private var searchQuery: String? = null
    /**
     * Stays null until onCreateView looks up the toolbar's search item. displayResponse checks it
     * before resubmitting a query.
     */
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null

    // Bottom sheet
    private var showBottomSheet = true

    // Listener
    private var eventListener: EventsDialogFragment.EventListener?=null

    /**
     * The listener is not saved in state. After the fragment is recreated it stays null until this
     * is called again, and onDismiss then reports nothing.
     */
    fun setEventListener(eventListener: EventListener) {
        this.eventListener = eventListener
    }

    /**
     * Starts a fresh query: it clears the old requests, then scopes a filter to mAppId only and
     * builds the dashboard and filter request. One MetricRequest is queued from cached report
     * definition -10. If the cache has no such definition, nothing is loaded or fetched, so the
     * observer gets no new status.
     */
    private fun loadMetrics() {
        clearMetrics()
        isLoading = false
        // Filter on the current app
        val setNullSelectedFilters = HashMap<FilterEntry, HashSet<String>>()
        // The value set holds only mAppId, so the query covers just the current app.
        val entryA = FilterEntry("app", "id")
        val selectedFilter = HashSet<String>()
        selectedFilter.add(mAppId)
        setNullSelectedFilters[entryA] = selectedFilter
        // Context of the current app
        val setNullContexts = hashMapOf(mAppId to ContextType.APP)
        // Build the Dashboard & Filter Request & submit the Query for the Metric Request
        mDashboard = Dashboard(id = 0, name = "Event", companyId = null, type = CustomDashboardType.Standard)
        // The timestamps read later by refreshTimestamps come from this request, so it must exist
        // before any refresh.
        mFilterRequest = SelectedFiltersRequest(
            setNullSelectedFilters,
            "",
            Long.MIN_VALUE,
            Long.MAX_VALUE,
            -2505600000L,
            projectMap = setNullContexts,
            filterData = null
        )
        val event = mUserDataManager.filterCache.getMeasureReportDefinition(-10)
        if (event != null) {
            val filterOption = mUserDataManager.getFilterOptionForType(event.druidTable())
            val metricRequest = MetricRequest.createMetricRequest(mDashboard, event, mFilterRequest, null, filterOption)
            // Exactly one request; the observer in setupViewModel reads only the first.
            val metricRequests = ArrayList<MetricRequest>(1)
            metricRequests.add(metricRequest)
            mMetricsViewModel.loadRequests(metricRequests)
            mMetricsViewModel.fetchAll()
        }
    }

    /**
     * Re-runs the requests already in the view model over the time range taken from
     * mFilterRequest, instead of rebuilding them as loadMetrics does.
     */
    private fun refreshTimestamps() {
        isLoading = false
        val filterTimestamps = mFilterRequest.getTimestamps()
        // Both halves of the timestamp pair are converted with toLong before being passed to
        // refreshAll.
        val start = filterTimestamps.first.toLong()
        val end = filterTimestamps.second.toLong()
        mMetricsViewModel.refreshAll(start, end)
        mMetricsViewModel.fetchAll()
    }

    /**
     * Hides any old message and clears the view model before loadMetrics queues new requests.
     */
    private fun clearMetrics() {
        mMessageText.visibility = View.GONE
        mMetricsViewModel.clear()
    }

    /**
     * Used only when the response itself has no rows. The list and spinner are hidden so that only
     * the text shows.
     */
    private fun showEmptyMessage() {
        // No events found for this app
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resources.getString(R.string.events_empty_home)
    }

    private fun showErrorMessage() {
        isLoading = true
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resources.getString(R.string.events_error_home)
    }

    /**
     * Shows only the spinner. The list stays hidden until displayResponse makes it visible again.
     */
    private fun showLoadingState() {
        mProgress.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.GONE
    }

    /**
     * Stores the response, which makes later REFRESHING and REFRESH_ERROR statuses leave the
     * screen alone. It copies the rows and drops hidden ids, but keeps the selection. Example:
     * rows A, B, C, with B and C hidden and C selected, leave only B to hide. A and C are shown
     * and the sheet size is 2.
     */
    private fun displayResponse(response: MetricResponse) {
        mRecyclerView.visibility = View.VISIBLE
        mMessageText.visibility = View.GONE
        mProgress.visibility = View.GONE
        // For displaying refreshed data
        metricResponse = response
        // True only for a non-null, non-empty query.
        val isSearchApplied = searchQuery != null && (searchQuery!!.length > 0)
        if (response.rows.isNotEmpty()) {
            // Take a copy of the rows so we can make edits without removing the original
            val rows = response.rows.toMutableList()
            // Filter out any hidden events
            if (eventsToHide != null && eventsToHide!!.isNotEmpty()) {
                // Extract the list of IDs
                val eventIdsToHide = eventsToHide!!.map { event ->
                    event.id
                }.toMutableList()
                // Ensure we're not filtering out the selected event
                if (selectedEvent != null && eventIdsToHide.contains(selectedEvent!!.id)) {
                    // Keeps the selected event visible so it can still be seen as checked.
                    eventIdsToHide.remove(selectedEvent!!.id)
                }
                rows.removeAll(EventIdFilter(eventIdsToHide))
            }
            mAdapter.setAllRows(rows)
            // The filtered rows start equal to all rows; a search narrows them afterwards.
            mAdapter.setFilteredRows(mAdapter.getAllRows())
            mAdapter.setSelected(selectedEvent)
            // With a search active the notify is skipped. The setQuery below reruns EventFilter,
            // whose publishResults notifies the list.
            if (!isSearchApplied) {
                mAdapter.notifyDataSetChanged()
            }
            // Uses the count left after hidden events are removed.
            mSelectionBottomSheet.setSize(rows.size)
        } else {
            // Query was successful, but no data was returned
            showEmptyMessage()
        }
        // Submitting the saved query again filters the new rows, so a search survives a refresh.
        if (searchView != null && isSearchApplied) {
            searchView!!.setQuery(searchQuery, true)
        }
    }

    /**
     * The listener is attached even when the sheet is hidden, so selection tracking works either
     * way. The sheet is seeded with selectedEvent, which at this point holds either the argument
     * or the restored value.
     */
    private fun setupBottomSheet() {
        if (!showBottomSheet) {
            mSelectionBottomSheet.visibility = View.GONE
        }
        mSelectionBottomSheet.setItemListener(object : SelectionBottomSheet.ItemListener {
            override fun getSelectedCount(): Int {
                // At most one event is ever selected, so the count is 0 or 1.
                return if (selectedEvent != null) 1 else 0
            }

            // The key is not checked, because at most one item can be in the sheet.
            override fun onItemRemoved(key: String) {
                // There should only be one item...
                selectedEvent = null
                mAdapter.setSelected(null)
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemsCleared() {
                selectedEvent = null
                mAdapter.setSelected(null)
                mAdapter.notifyDataSetChanged()
            }
        })
        if (selectedEvent != null) {
            mSelectionBottomSheet.addItem(selectedEvent!!.id, selectedEvent!!.name)
        }
    }

    /**
     * The adapter starts with the restored rows, or an empty list on first open. Its add and
     * remove callbacks keep the fragment's selectedEvent and the bottom sheet in step with taps.
     */
    private fun setupRecyclerView() {
        // Recycler view setup
        val itemDecoration = AppUtils.createListDivider(mRecyclerView.context, resources.getDimensionPixelSize(R.dimen.view_divider_height))
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.addItemDecoration(itemDecoration)
        val initialRows = rows ?: Collections.emptyList<Row>()
        // The adapter calls this after the remove callback, so selectedEvent ends as the newly
        // tapped event.
        val addListener = (object : (Event) -> Unit {
            override fun invoke(event: Event) {
                selectedEvent = event
                mSelectionBottomSheet.addItem(event.id, event.name, true)
            }
        })
        val removeListener = (object : (String) -> Unit {
            override fun invoke(eventId: String) {
                mSelectionBottomSheet.removeItem(eventId)
            }
        })
        // No selection is passed here. displayResponse applies selectedEvent through setSelected
        // once rows arrive.
        mAdapter = EventsAdapter(initialRows, null, addListener, removeListener)
        mRecyclerView.adapter = mAdapter
        // Refresh layout
        mSwipeRefreshLayout.setOnRefreshListener { refreshTimestamps() }
        mSwipeRefreshLayout.setColorSchemeResources(R.color.idx_green_400)
    }

    /**
     * Maps statuses to views. PROCESSING and ERROR always switch views, and SUCCESS and
     * REFRESH_SUCCESS show the data when present. REFRESHING and REFRESH_ERROR act only when
     * nothing has been shown yet. In that case they show cached data, or else loading or the
     * error.
     */
    private fun setupViewModel() {
        mMetricsViewModel = ViewModelProviders.of(this, mViewModelFactory)[MetricViewModel::class.java]
        mMetricsViewModel.metricRequests.observeWith(this, Observer { requests: List<MetricRequest>? ->
            var status: Resource.Status? = null
            var resource: Resource<MetricResponse>? = null
            if (requests != null) {
                // The first request should be the only request since we're only loading 1 metric
                val request = requests.firstOrNull()
                if (request != null) {
                    resource = request.response
                }
            }
            if (resource != null) {
                status = resource.status
            }
            // With no request or no response there is no status, so the views are left unchanged.
            if (status == null) {
                return@Observer
            }
            when (status) {
                Resource.Status.PROCESSING -> showLoadingState()
                // When a response is already shown, the list stays as it is during a refresh.
                Resource.Status.REFRESHING -> if (metricResponse == null) {
                    if (resource!!.data != null) {
                        displayResponse(resource.data!!)
                    } else {
                        showLoadingState()
                    }
                }
                Resource.Status.REFRESH_SUCCESS, Resource.Status.SUCCESS -> {
                    val data = resource!!.data
                    if (data != null) {
                        displayResponse(data)
                    }
                }
                // A failed refresh keeps an already shown list rather than replacing it with the
                // error.
                Resource.Status.REFRESH_ERROR -> if (metricResponse == null) {
                    if (resource!!.data != null) {
                        displayResponse(resource.data!!)
                    } else {
                        showErrorMessage()
                    }
                }
                Resource.Status.ERROR -> showErrorMessage()
                else -> {}
            }
        })
        // The spinner is only updated while it is already running, so a true value never starts
        // it. A null value counts as false.
        mMetricsViewModel.refreshing.observeWith(this, Observer { isDisabled: Boolean? ->
            val isRefreshing: Boolean = isDisabled ?: false
            if (mSwipeRefreshLayout.isRefreshing) {
                mSwipeRefreshLayout.isRefreshing = isRefreshing
            }
        })
    }

    /**
     * The view model is set up before the state branch, because loadMetrics and hasNoRequests need
     * it. The bottom sheet is set up last so that it sees the final selectedEvent.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_events, container, false)
        ButterKnife.bind(this, view)

        mToolbar.title = getString(R.string.events_details_measure)
        mToolbar.inflateMenu(R.menu.menu_solid)
        mToolbar.setNavigationIcon(R.drawable.ic_close)
        mToolbar.setNavigationOnClickListener { dismiss() }
        setHasOptionsMenu(true)

        // ViewModel setup
        setupViewModel()

        if (savedInstanceState == null) {
            val bundle = arguments
            // This throws if there are no arguments or no app id; newInstance always stores one.
            mAppId = bundle?.getString(KEY_APP_ID)!!
            selectedEvent = bundle?.getParcelable(KEY_CURRENT_SELECTED_EVENT)
            originallySelectedEvent = selectedEvent
            // The hidden events are always read from the arguments, on first open and after a
            // restore alike.
            eventsToHide = if (arguments != null
                    && arguments!!.getParcelableArrayList<Event>(KEY_EVENTS_TO_HIDE) != null) {
                arguments!!.getParcelableArrayList<Event>(KEY_EVENTS_TO_HIDE)!!
                    .toList()
            } else {
                null
            }
            // The default is true when there are no arguments.
            showBottomSheet = arguments?.getBoolean(KEY_BOTTOM_SHEET) ?: true
            // Recycler view setup
            setupRecyclerView()
            // Load metrics
            loadMetrics()
        } else {
            mAppId = savedInstanceState.requireString(KEY_APP_ID)
            originallySelectedEvent = savedInstanceState.getParcelable(KEY_ORIGINALLY_SELECTED)
            selectedEvent = savedInstanceState.getParcelable(KEY_CURRENT_SELECTED_EVENT)
            eventsToHide = if (arguments != null
                    && arguments!!.getParcelableArrayList<Event>(KEY_EVENTS_TO_HIDE) != null) {
                arguments!!.getParcelableArrayList<Event>(KEY_EVENTS_TO_HIDE)!!
                    .toList()
            } else {
                null
            }
            // A restored state without a filter request throws ParcelableCastException.
            mFilterRequest = savedInstanceState.getParcelable(KEY_FILTER_REQUEST) ?: throw ParcelableCastException()
            searchQuery = savedInstanceState.getString(KEY_SEARCH_VIEW_QUERY)
            // Restored rows fill the list until a new response replaces them.
            rows = savedInstanceState.getSerializable(KEY_ROWS) as ArrayList<Row>?
            showBottomSheet = savedInstanceState.getBoolean(KEY_BOTTOM_SHEET)
            // Recycler view setup
            setupRecyclerView()
            // When the view model still holds requests, the observer replays their latest state
            // instead of starting a new query.
            if (mMetricsViewModel.hasNoRequests()) {
                loadMetrics()
            }
        }

        searchMenuItem = mToolbar.menu.findItem(R.id.action_search)
        // The cast throws if the menu lacks action_search, because a null item gives a null action
        // view.
        searchView = searchMenuItem?.actionView as SearchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Set the query
                searchQuery = query
                // Filter rows
                mAdapter.getFilter().filter(query)
                // Returning false lets SearchView carry out its default handling of the submit.
                return false
            }

            // Every text change refilters the list against all rows.
            override fun onQueryTextChange(newText: String?): Boolean {
                searchQuery = newText
                mAdapter.getFilter().filter(newText)
                return false
            }
        })
        // In case there's a query saved
        if (searchQuery != null && (searchQuery!!.length > 0)) {
            searchView!!.isIconified = false
            // The saved text is restored without submitting; displayResponse resubmits it once
            // rows arrive.
            searchView!!.setQuery(searchQuery, false)
        }

        setupBottomSheet()

        return view
    }

    /**
     * The rows are saved so the list can be shown after recreation before any new response. The
     * filter request is saved because refreshTimestamps depends on it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(KEY_APP_ID, mAppId)
        outState.putParcelable(KEY_ORIGINALLY_SELECTED, originallySelectedEvent)
        outState.putParcelable(KEY_CURRENT_SELECTED_EVENT, selectedEvent)
        if (eventsToHide != null) {
            outState.putParcelableArrayList(KEY_EVENTS_TO_HIDE, ArrayList<Event>(eventsToHide!!))
        }
        outState.putParcelable(KEY_FILTER_REQUEST, mFilterRequest)
        outState.putString(KEY_SEARCH_VIEW_QUERY, searchView?.query.toString())
        // The rows are copied into an ArrayList so they can be stored with putSerializable.
        outState.putSerializable(KEY_ROWS, ArrayList(mAdapter.getAllRows()))
        outState.putBoolean(KEY_BOTTOM_SHEET, showBottomSheet)
    }

    /**
     * Back is first offered to the bottom sheet. If the sheet handles it, the dialog stays open.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity!!, theme) {
            override fun onBackPressed() {
                if (mSelectionBottomSheet.handleBackPressed()) {
                    return
                }
                super.onBackPressed()
            }
        }
    }

    /**
     * onEventChanged fires only when an event is selected and its id differs from the original.
     * Example: original X and selected X gives only onDismissed. A selection cleared to null
     * reports no change either.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (selectedEvent != null && (originallySelectedEvent == null
                || originallySelectedEvent!!.id != selectedEvent!!.id)) {
            eventListener?.onEventChanged(selectedEvent!!)
        }

        eventListener?.onDismissed()
    }

    /**
     * The checkbox tag carries the row's Event, so the adapter's one shared click listener knows
     * which row was tapped. A tap anywhere on the row is forwarded to the checkbox.
     */
    class EventViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        @BindView(R.id.nameText)
        lateinit var mNameText: TextView

        @BindView(R.id.checkBox)
        lateinit var mCheckBox: CheckBox

        fun bind(event: Event, isSelected: Boolean) {
            mNameText.text = event.name
            mCheckBox.isChecked = isSelected
            mCheckBox.tag = event
            itemView.setOnClickListener { mCheckBox.performClick() }
        }

        fun setClickListener(listener: View.OnClickListener) {
            mCheckBox.setOnClickListener(listener)
        }

        init {
            ButterKnife.bind(this, viewItem)
        }
    }

    /**
     * allRows holds the full list and filteredRows holds what is displayed. The adapter keeps at
     * most one selection, compared by id.
     */
    class EventsAdapter(
        rows: List<Row>,
        selected: Event? = null,
        itemAddListener: (Event) -> Unit,
        itemRemoveListener: (eventId: String) -> Unit
    ):
        RecyclerView.Adapter<EventViewHolder>(), View.OnClickListener {

        private var allRows = rows
        /**
         * Both lists start as the same list, so nothing is filtered out at first.
         */
        private var filteredRows = rows
        private var selectedEvent: Event? = selected
        private val itemAddListener = itemAddListener
        private val itemRemoveListener = itemRemoveListener
        private val filter = EventFilter()

        fun getFilter(): EventFilter {
            return filter
        }

        fun getAllRows(): List<Row> {
            return allRows
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_carousel, parent, false)
            return EventViewHolder(itemView)
        }

        /**
         * Each Event is built from the row's "event|id" and "event|name" values. A row is checked
         * when its id equals the selected id.
         */
        override fun onBindViewHolder(viewHolder: EventViewHolder, position: Int) {
            val row = filteredRows[position]
            val name = row.getStringValue("event|name")
            val id = row.getStringValue("event|id")
            val isSelected = id == selectedEvent?.id
            val event = Event(id = id, name = name)
            viewHolder.bind(event, isSelected)
            viewHolder.setClickListener(this)
        }

        override fun getItemCount(): Int {
            return filteredRows.size
        }

        /**
         * Tapping the already selected row removes and re-adds the same event, so it stays checked
         * after the rebind.
         */
        override fun onClick(view: View?) {
            // Deselect the previously selected event
            if (selectedEvent != null) {
                itemRemoveListener.invoke(selectedEvent!!.id)
            }
            // The tag was set in EventViewHolder.bind.
            val event = view?.tag as Event
            selectedEvent = event
            itemAddListener.invoke(event)
            notifyDataSetChanged()
        }

        fun setFilteredRows(rows: List<Row>) {
            this.filteredRows = rows
        }

        fun setAllRows(rows: List<Row>) {
            this.allRows = rows
        }

        fun setSelected(event: Event?) {
            selectedEvent = event
        }

        /**
         * The match is a case-insensitive substring check on the trimmed query, using the default
         * locale. Example: " Pur " becomes "pur" and matches "Purchase". A null or empty query
         * keeps all rows. A row with no name throws.
         */
        inner class EventFilter: Filter() {
            override fun performFiltering(query: CharSequence?): FilterResults {
                val filteredResults = ArrayList<Row>()
                if (TextUtils.isEmpty(query)) {
                    filteredResults.addAll(getAllRows())
                } else {
                    // Format query for search
                    val queryStr = String(query!!.trim().toString().toCharArray())
                        .lowercase(Locale.getDefault())
                    // Filter out entries
                    for (row in getAllRows()) {
                        // Every row is checked against allRows, not the current filtered rows, so
                        // typing more text or deleting text both filter from the full list.
                        val event = row.getStringValue("event|name")!!.lowercase(Locale.getDefault())
                        if (event.contains(queryStr)) {
                            filteredResults.add(row)
                        }
                    }
                }
                val filterResults = FilterResults()
                filterResults.values = filteredResults
                filterResults.count = filteredResults.size
                return filterResults
            }

            /**
             * publishResults replaces only the displayed rows; allRows is left as it is.
             */
            override fun publishResults(query: CharSequence?, filterResults: FilterResults?) {
                setFilteredRows(filterResults!!.values as List<Row>)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * The host implements this to learn the new selection and the dismissal; onDismiss calls
     * onEventChanged first.
     */
    interface EventListener {

        fun onEventChanged(event: Event)
        fun onDismissed()
    }

    /**
     * These keys are shared by the arguments and the saved state. App id, current selection,
     * hidden events and bottom sheet flag use the same key in both.
     */
    companion object {
        private const val KEY_APP_ID = "app_id"
        private const val KEY_CURRENT_SELECTED_EVENT = "current_selected_event"
        private const val KEY_ORIGINALLY_SELECTED = "originally_selected_event"
        private const val KEY_EVENTS_TO_HIDE = "events_to_hide"
        private const val KEY_ROWS = "rows"
        private const val KEY_FILTER_REQUEST = "filter_request"
        private const val KEY_SEARCH_VIEW_QUERY = "search_view_query"
        private const val KEY_BOTTOM_SHEET = "show_bottom_sheet"

        /**
         * The hidden events are copied into an ArrayList for putParcelableArrayList, and left out
         * when null. currentSelectedEvent may be null.
         */
        fun newInstance(appId: String, currentSelectedEvent: Event?,
               eventsToHide: List<Event>? = null, showBottomSheet: Boolean = true):
                EventsDialogFragment {
            val bundle = Bundle()
            bundle.putString(KEY_APP_ID, appId)
            bundle.putParcelable(KEY_CURRENT_SELECTED_EVENT, currentSelectedEvent)
            bundle.putBoolean(KEY_BOTTOM_SHEET, showBottomSheet)
            if (eventsToHide != null) {
                bundle.putParcelableArrayList(KEY_EVENTS_TO_HIDE, ArrayList(eventsToHide))
            }
            val fragmentDialog = EventsDialogFragment()
            fragmentDialog.arguments = bundle
            return fragmentDialog
        }
    }
}
