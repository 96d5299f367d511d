package com.yahoo.flurry.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.model.alert.Alert
import com.yahoo.flurry.model.user.Platform
import com.yahoo.flurry.util.AlertLabels
import com.yahoo.flurry.util.AppUtils
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.view.SwipeDeleteCallback
import com.yahoo.flurry.viewmodel.AlertViewModel
import com.yahoo.flurry.viewmodel.Resource
import java.util.ArrayList

/**
 * Shows the selected company's alerts in a RecyclerView, grouped under project headers, with
 * search filtering, pull-to-refresh, a per-alert enable switch, and swipe-to-delete with an undo
 * Snackbar. Data arrives through the view model's alertsLiveData. Each successful result is sorted
 * into the alerts field. That full list is what both the search filter and the header builder read
 * from, while the adapter's items are only a derived view of it.
 */
class AlertsFragment : BaseFragment() {

    /**
     * Supplies userData, read for the selected company id and for project lookups by id. It is
     * read in onCreateView, so it must be assigned before the view is created, or the lateinit
     * access throws.
     */
    lateinit var mUserDataManager: FilterStateManager
    /**
     * Assigned in observeViewModel, which onCreateView calls before setupRecyclerView, so the
     * adapter and swipe callbacks can reach it.
     */
    lateinit var mAlertViewModel: AlertViewModel

    @BindView(R.id.constraint_layout)
    lateinit var mConstraintLayout: ConstraintLayout

    @BindView(R.id.swipe_to_refresh)
    lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    @BindView(R.id.progress)
    lateinit var mProgress: ProgressBar

    @BindView(R.id.disconnected)
    lateinit var mMessageText: TextView

    @BindView(R.id.alerts)
    lateinit var mRecyclerView: RecyclerView

    /**
     * Created in setupRecyclerView; the search listeners check whether it is initialized before
     * filtering.
     */
    private lateinit var mAdapter: AlertsAdapter
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var searchView: SearchView? = null
    /**
     * The full sorted list, replaced by sortAlerts on every showAlerts. It stays null until the
     * first successful load, and the REFRESH_ERROR branch uses that to decide whether to hide the
     * list.
     */
    private var alerts: ArrayList<Alert>? = null

    /**
     * The last text typed in the search view. It is restored from saved state in onCreateView and
     * reapplied by showAlerts and onCreateOptionsMenu.
     */
    private var searchQuery: String? = null
    /**
     * Set by showErrorState and cleared by showAlerts; onConnected reloads only while it is true.
     */
    private var needsReload = false
    private var scrollListener: ScrollListener? = null

    private val filter = AlertFilter()

    /**
     * Build alert list with section headers,
     * add project name and platform type when project id changes in the alert
     */
    private fun buildItemsWithHeaders(alerts: ArrayList<Alert>?): ArrayList<Any> {
        val userData = mUserDataManager.userData
        val alertsWithHeaders = arrayListOf<Any>()
        // Headers are emitted whenever projectId differs from the previous alert's, so the input
        // must be grouped by project, which sortAlerts does by project name. Example: alerts of
        // projects A, A, B give [HeaderA, a1, a2, HeaderB, b1].
        var currentProjectId = "0"
        for (alert in alerts ?: emptyList()) {
            if (currentProjectId != alert.projectId) {
                val project = userData?.getProject(alert.projectId)
                // For an unknown project no header is added, but currentProjectId still advances,
                // so its alerts appear under the preceding header or at the top.
                project?.let {
                    val alertHeader = AlertHeader(
                        name = it.name,
                        platform = it.platform
                    )
                    alertsWithHeaders.add(alertHeader)
                }
                currentProjectId = alert.projectId
            }
            alertsWithHeaders.add(alert)
        }
        return alertsWithHeaders
    }

    private fun reloadAlerts() {
        // get alerts
        val userData = mUserDataManager.userData
        // Passes true as the second argument, whereas the first fetch in onCreateView passes
        // false. This is used by pull-to-refresh and by onConnected, and userData!! throws if no
        // user data is set.
        mAlertViewModel.fetchAlerts(userData!!.selectedCompany.id, true)
    }

    private fun showAlerts(alerts: ArrayList<Alert>) {
        mRecyclerView.visibility = View.VISIBLE
        mMessageText.visibility = View.GONE
        mProgress.visibility = View.GONE
        needsReload = false

        // sortAlerts replaces this.alerts with a sorted copy, so the following lines read the
        // field rather than the parameter.
        sortAlerts(alerts)
        val query = searchQuery
        // With an active query, the filter runs asynchronously and its publishResults replaces the
        // adapter items; otherwise the whole list is shown at once.
        if (query == null || query.isEmpty()) {
            mAdapter.items = buildItemsWithHeaders(this.alerts)
            mAdapter.notifyDataSetChanged()
        } else {
            filter.filter(query)
        }
    }

    private fun showEmptyState() {
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = FlappyApplication.instance.resources.getString(R.string.no_alerts_found)
    }

    private fun showErrorState() {
        // Marks the fragment so that onConnected retries the fetch.
        needsReload = true
        mProgress.visibility = View.GONE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.VISIBLE
        mMessageText.text = resources.getString(R.string.error_generic)
    }

    private fun showLoading() {
        mProgress.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE
        mMessageText.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        val context = mRecyclerView.context
        val dividerItemDecoration = AppUtils.createListDivider(
            context,
            resources.getDimensionPixelSize(R.dimen.divider_height)
        )
        mRecyclerView.layoutManager = LinearLayoutManager(this.context)
        mRecyclerView.addItemDecoration(dividerItemDecoration)
        // Besides informing the view model, the toggle writes the new flag into every alert with
        // the same id in the full list, so later filtering or rebuilding keeps the switch state.
        mAdapter = AlertsAdapter { alert, enabled ->
            // update backend
            mAlertViewModel.setAlertEnabled(alert, enabled)

            // update full list
            val alertId = alert.id
            alerts?.filter { it.id == alertId }?.forEach {
                it.enabled = enabled
            }
        }
        mRecyclerView.adapter = mAdapter
        // Forwards every scroll delta to the listener set through setScrollListener, if any.
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.onScrolled(dx, dy)
            }
        })

        val viewHolderClasses = listOf(AlertViewHolder::class)
        // context!! requires the fragment to be attached, which holds while onCreateView runs.
        val callback = this.context!!.let {
            SwipeDeleteCallback(
                it,
                viewHolderClasses,
                { viewHolder ->
                    val itemPos = viewHolder.adapterPosition
                    // Only AlertViewHolder rows are listed as swipeable, so the item at this
                    // position is cast to Alert.
                    val item = mAdapter.items[itemPos] as Alert

                    // remove alert from the backend
                    mAlertViewModel.removeAlert(item)

                    // header needs to be removed in case there is only one alert in the group
                    var header: AlertHeader? = null
                    val previousItemPos = itemPos - 1
                    // A header is dropped together with its alert only when the alert directly
                    // follows the header and is followed by another header or the list end.
                    // Example: in [H1, a, H2, b], swiping a at 1 finds H1 at 0 and H2 at 2, so
                    // index 1 and then index 0 are removed.
                    if (itemPos > 0) {
                        if (mAdapter.items[previousItemPos] is AlertHeader) {
                            var isSingleItem = false
                            if (itemPos == mAdapter.items.size - 1) { // last item on the list
                                isSingleItem = true
                            } else {
                                // next item on the list is a header
                                if (mAdapter.items[itemPos + 1] is AlertHeader) isSingleItem = true
                            }
                            if (isSingleItem) {
                                header = mAdapter.items[previousItemPos] as AlertHeader
                            }
                        }
                    }
                    // The alert goes first; its header at itemPos - 1 keeps that index because
                    // removing a later position does not shift earlier ones.
                    mAdapter.items.removeAt(itemPos)
                    mAdapter.notifyItemRemoved(itemPos)
                    if (header != null) {
                        mAdapter.items.removeAt(itemPos - 1)
                        mAdapter.notifyItemRemoved(itemPos - 1)
                    }

                    // get more items if the user keeps swiping
                    val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
                    // If every remaining row fits on screen, the user can no longer scroll to
                    // reach more items, so onLoadMore is requested directly.
                    val visibleItemCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1
                    if (visibleItemCount >= mAdapter.itemCount) {
                        scrollListener?.onLoadMore()
                    }

                    // show the undo options
                    val undobar = Snackbar.make(mConstraintLayout, R.string.deletingAlert, Snackbar.LENGTH_SHORT)
                    undobar.setActionTextColor(ContextCompat.getColor(undobar.context, R.color.colorPrimary))
                    // Undo only calls addAlert on the view model; this callback does not reinsert
                    // the row into the adapter.
                    undobar.setAction(R.string.undo) {
                        // add alert to the backend
                        mAlertViewModel.addAlert(item)
                    }

                    // Pull-to-refresh is disabled while the Snackbar is shown and re-enabled when
                    // it is dismissed.
                    undobar.addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(snackbar: Snackbar?, event: Int) {
                            super.onDismissed(snackbar, event)
                            mSwipeRefreshLayout.isEnabled = true
                            // skipped when the user pressed the undo button
                            if (event != DISMISS_EVENT_ACTION) {
                                // delete the alert from the server
                                mAlertViewModel.deleteAlert(item)

                                // remove alert from the local list
                                alerts?.remove(item)
                                mAlertViewModel.removeAlert(item)

                                // show the empty state if we didn't have more alerts
                                if (alerts != null && alerts!!.isEmpty()) {
                                    showEmptyState()
                                }
                            }
                        }

                        override fun onShown(snackbar: Snackbar?) {
                            super.onShown(snackbar)
                            mSwipeRefreshLayout.isEnabled = false
                        }
                    })
                    undobar.show()
                },
                {
                    // The two remaining callbacks passed to SwipeDeleteCallback disable and then
                    // re-enable pull-to-refresh.
                    mSwipeRefreshLayout.isEnabled = false
                },
                {
                    mSwipeRefreshLayout.isEnabled = true
                }
            )
        }
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)
        mSwipeRefreshLayout.setOnRefreshListener { reloadAlerts() }
    }

    private fun observeViewModel() {
        // observation of the alerts data
        mAlertViewModel = ViewModelProviders.of(this, viewModelFactory).get(AlertViewModel::class.java)
        mAlertViewModel.alertsLiveData.reObserve(this, Observer { resource ->
            val alerts = resource.data
            when (resource.status) {
                // SUCCESS or REFRESH_SUCCESS with null data changes nothing. REFRESH_ERROR keeps a
                // loaded list on screen and shows the error only when nothing has loaded yet;
                // ERROR always shows it.
                Resource.Status.SUCCESS, Resource.Status.REFRESH_SUCCESS -> alerts?.let { showAlerts(it) }
                Resource.Status.PROCESSING -> showLoading()
                Resource.Status.REFRESH_ERROR -> if (this.alerts == null) showErrorState()
                Resource.Status.ERROR -> showErrorState()
                else -> {
                }
            }
        })

        mAlertViewModel.loadingLive.reObserve(this, Observer { isLoading ->
            // stop the refreshing indicator
            if (mSwipeRefreshLayout.isRefreshing) {
                // Only turns the indicator off while it is already showing, so this never starts
                // the animation; a null value counts as not loading.
                mSwipeRefreshLayout.isRefreshing = isLoading ?: false
            }
        })
    }

    private fun sortAlerts(alerts: ArrayList<Alert>) {
        // Sorting by project name puts each project's alerts next to each other for
        // buildItemsWithHeaders. Alerts with an unknown project get a null key, which compareBy
        // orders first. sortedWith is stable, so the order within a project is kept.
        this.alerts = ArrayList(alerts.sortedWith(compareBy<Alert> {
            val project = mUserDataManager.userData?.getProject(it.projectId)
            project?.name
        }))
        // Hands the sorted list to userData through setLatestAlerts.
        mUserDataManager.userData?.setLatestAlerts(this@AlertsFragment.alerts)
        // showAlerts has already set its visibility before calling this, so the empty state set
        // here wins for an empty list.
        if (this.alerts != null && this.alerts!!.isEmpty()) {
            showEmptyState()
        }
    }

    fun addAlert(alert: Alert) {
        // add to the list
        alerts?.let {
            // Appending and then calling showAlerts re-sorts the list and reapplies any active
            // search. Before the first load nothing changes locally, but the view model is still
            // told.
            it.add(alert)
            showAlerts(it)
        }

        // add to the backend
        mAlertViewModel.addAlert(alert)
    }

    fun updateAlert(alert: Alert) {
        // update local alert list
        alerts?.let {
            val altIt = it.iterator()
            var index = 0
            while (altIt.hasNext()) {
                val next = altIt.next()
                if (next.id == alert.id) {
                    // Replaces every entry with a matching id by index. set does not change the
                    // list structure, so the iterator stays usable.
                    it[index] = alert
                }
                index++
            }
            showAlerts(it)
        }

        // update backend alert list
        mAlertViewModel.replaceAlert(alert)
    }

    fun setScrollListener(scrollListener: ScrollListener) {
        this.scrollListener = scrollListener
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.alert_menu, menu)
        // The !! throws if the menu resource has no search item.
        val item = menu.findItem(R.id.search)!!
        val searchView = item.actionView as SearchView
        this.searchView = searchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (::mAdapter.isInitialized) {
                    filter.filter(query)
                    searchQuery = query
                }
                // Returning false leaves the SearchView's default handling in place.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                if (::mAdapter.isInitialized) {
                    filter.filter(newText)
                    searchQuery = newText
                }
                return false
            }
        })
        val query = searchQuery
        if (query != null && query.isNotEmpty()) {
            // restore the query string
            searchView.isIconified = false
            // Expands the search view and puts the saved text back without submitting it.
            searchView.setQuery(searchQuery, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_alerts, container, false)
        ButterKnife.bind(this, view)

        // options menu
        var fetchAlerts = true
        setHasOptionsMenu(true)
        observeViewModel()
        setupRecyclerView()

        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(SEARCH_VIEW_QUERY)
            // After recreation, the saved query is restored and a fetch runs only if the view
            // model reports that alerts were not loaded.
            fetchAlerts = mAlertViewModel.isAlertsNotLoaded()
        }

        if (fetchAlerts) {
            val userData = mUserDataManager.userData
            val companyId = userData!!.selectedCompany.id
            mAlertViewModel.fetchAlerts(companyId, false)
        }

        return view
    }

    /** Keeps the current search query */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SEARCH_VIEW_QUERY, searchView?.query.toString())
    }

    override fun onConnected() {
        super.onConnected()
        if (needsReload) {
            mSwipeRefreshLayout.isRefreshing = true
            reloadAlerts()
        }
    }

    inner class AlertFilter : Filter() {

        /**
         * Reads the full alerts field on the Filter's worker thread. The query is trimmed and
         * lowercased and then matched as a substring of the lowercased alert name; alerts with a
         * null name never match. Example: " Crash " matches a name containing "crash".
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val filterResults = FilterResults()
            val values = arrayListOf<Alert>()
            if (TextUtils.isEmpty(constraint)) {
                alerts?.let { values.addAll(it) }
            } else {
                val filterPattern = constraint.toString().trim().lowercase()
                for (item in alerts ?: emptyList()) {
                    if (item.name?.lowercase()?.contains(filterPattern) == true) {
                        values.add(item)
                    }
                }
            }

            filterResults.values = values
            filterResults.count = values.size
            return filterResults
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Runs on the UI thread and rebuilds headers from only the matching alerts, so
            // projects without a match get no header.
            mAdapter.items = buildItemsWithHeaders(results?.values as ArrayList<Alert>)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Renders the mixed header and alert list held in items; toggleListener is called when a row's
     * switch changes.
     */
    private class AlertsAdapter(val toggleListener: (alert: Alert, enabled: Boolean) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var items = arrayListOf<Any>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // Anything that is not an Alert is treated as a header.
            return when (items[position] is Alert) {
                true -> VIEW_TYPE_ALERT
                else -> VIEW_TYPE_ALERT_HEADER
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var viewHolder: RecyclerView.ViewHolder? = null
            if (viewType == VIEW_TYPE_ALERT) {
                val listViewItem: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.alert_viewholder, parent, false)
                viewHolder = AlertViewHolder(listViewItem)
            } else if (viewType == VIEW_TYPE_ALERT_HEADER) {
                val listViewItem: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.alert_header_viewholder, parent, false)
                viewHolder = AlertHeaderViewHolder(listViewItem)
            }
            return viewHolder!!
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            if (viewType == VIEW_TYPE_ALERT) {
                val item = items[position] as Alert
                val viewHolder = holder as AlertViewHolder
                holder.itemView.setOnClickListener(AlertClickListener(item))

                viewHolder.titleText.text = item.name ?: holder.itemView.context.getString(R.string.no_summary)
                viewHolder.detailText.text = buildSubtitle(item)

                // cleanup previous state
                viewHolder.switchButton.setOnCheckedChangeListener(null)

                // The old listener was cleared above so that setting isChecked on a recycled
                // holder does not fire the previous item's callback.
                viewHolder.switchButton.isChecked = item.enabled
                viewHolder.switchButton.setOnCheckedChangeListener { _, isChecked ->
                    this.toggleListener(item, isChecked)

                    // set the object to prevent stale values
                    item.enabled = isChecked
                }
            } else if (viewType == VIEW_TYPE_ALERT_HEADER) {
                val item = items[position] as AlertHeader
                val viewHolder = holder as AlertHeaderViewHolder

                // A platform with no entry in AppsFragment.platformIcons falls back to the
                // launcher icon.
                val iconRes = AppsFragment.platformIcons[item.platform] ?: R.drawable.ic_platform_launcher
                viewHolder.platformIcon.setImageResource(iconRes)
                viewHolder.projectName.text = item.name
            }
        }

        /**
         * Joins four parts with spaces. The first two and the last are labels from
         * suppressionLabels for the metric, evaluation and interval types. The third is the
         * threshold truncated to an Int plus a comparison word when the comparison type equals the
         * first or second entry of comparisonTypeValues, and an empty string otherwise.
         */
        fun buildSubtitle(item: Alert): String {
            val alertLabels = AlertLabels.instance
            val mt = alertLabels.suppressionLabels[item.condition?.metricType]
            val m = alertLabels.suppressionLabels[item.condition?.evaluationType]
            val o = when (item.condition?.comparisonType) {
                alertLabels.comparisonTypeValues[0] -> "${item.condition?.comparisonThreshold?.toInt()} ${alertLabels.comparisonTypes[0]}"
                alertLabels.comparisonTypeValues[1] -> "${item.condition?.comparisonThreshold?.toInt()} ${alertLabels.comparisonTypes[1]}"
                else -> ""
            }
            val f = alertLabels.suppressionLabels[item.condition?.intervalType]
            return "$mt $m $o $f"
        }

        companion object {
            private const val VIEW_TYPE_ALERT = 0
            private const val VIEW_TYPE_ALERT_HEADER = 1
        }
    }

    /**
     * Declared inner, so each header keeps a reference to the fragment.
     */
    inner class AlertHeader(val name: String?, val platform: Platform?)

    class AlertHeaderViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        @BindView(R.id.icon)
        lateinit var platformIcon: ImageView
        @BindView(R.id.project_name)
        lateinit var projectName: TextView

        init {
            ButterKnife.bind(this, viewItem)
        }
    }

    class AlertViewHolder(viewItem: View) : RecyclerView.ViewHolder(viewItem) {
        @BindView(R.id.title)
        lateinit var titleText: TextView
        @BindView(R.id.detail)
        lateinit var detailText: TextView
        @BindView(R.id.alert_enabled_switch)
        lateinit var switchButton: Switch

        init {
            ButterKnife.bind(this, viewItem)
        }
    }

    /**
     * Implemented by the host. onScrolled receives every scroll delta, and onLoadMore is called
     * when a swipe-delete leaves all rows visible.
     */
    interface ScrollListener {
        fun onScrolled(dx: Int, dy: Int)
        fun onLoadMore()
    }

    companion object {
        /**
         * Bundle key under which the search text is saved and restored.
         */
        private const val SEARCH_VIEW_QUERY = "search_view_query"
    }
}
