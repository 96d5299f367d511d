/*
 * Hosts a metric detail screen: a fragment shows the metric and a filter bar lets the user change
 * filters, and the activity records what changed and returns it to its caller as a RESULT_OK
 * intent whenever it finishes. A caller builds the launch intent with createIntent. onCreate reads
 * that intent back, binds the filter bar and, on first creation only, passes the request,
 * dashboard and extra filters to the fragment. Changes arrive through onMetricRequest and through
 * the filter bar's handler saving filters. A settings result can set a dashboard and widget to
 * route to, and returnResult packs all of these into the result.
 */
package com.yahoo.flurry.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.fragment.MetricDetailFragment
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.metric.FilterEntryAndValues
import com.yahoo.flurry.model.metric.MetricRequest
import com.yahoo.flurry.model.metric.SelectedFiltersRequest
import com.yahoo.flurry.view.FilterBarView
import java.util.HashMap

/**
 * Receives fragment callbacks through OnMetricEventListener, and every exit path goes through
 * finish, which sets the result first.
 */
class MetricDetailActivity : BaseActivity(), MetricDetailFragment.OnMetricEventListener {
    private lateinit var metricDetailFragment: MetricDetailFragment

    /**
     * Stays null until the fragment reports a request, so the result carries null if the user
     * changed nothing.
     */
    private var metricRequest: MetricRequest? = null
    private var filterChanged = false
    private var filterRequest: SelectedFiltersRequest? = null
    /**
     * Null when the launching intent carried no position, because -1 is mapped to null in
     * onCreate.
     */
    private var adapterPosition: Int? = null
    /**
     * The route fields stay null unless the settings result at request code 102 fills them.
     */
    private var routeToDash: Int? = null
    private var routeToWidget: Int? = null
    /**
     * Exposes the bound view so FilterBarEventHandler can read its filterRequest after a save.
     */
    val filterBar: FilterBarView
        get() = mFilterBar

    @BindView(R.id.filter_bar)
    lateinit var mFilterBar: FilterBarView

    @BindView(R.id.no_connection_stub)
    lateinit var mNoConnectionStub: ViewStub

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    /**
     * Only filterChanged is saved here, so after recreation the other result fields start over at
     * null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(FILTER_CHANGED_KEY, filterChanged)
    }

    /**
     * Every field is written, nulls included, so the caller can tell which ones were never set.
     */
    private fun returnResult() {
        val intent = Intent()
        intent.putExtra(FILTER_CHANGED_KEY, filterChanged)
        intent.putExtra(METRIC_REQUEST_KEY, metricRequest)
        intent.putExtra(ADAPTER_POSITION_KEY, adapterPosition)
        intent.putExtra(FILTER_REQUEST_KEY, filterRequest)
        intent.putExtra(ROUTE_TO_DASH_KEY, routeToDash)
        intent.putExtra(ROUTE_TO_WIDGET_KEY, routeToWidget)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * The order matters: the layout must be set before ButterKnife binds the views and the
     * fragment is looked up, and mFilterBar must be bound before setupFilterBar touches it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requiresUserData = true
        requiresLogin = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_metric_detail)
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        metricDetailFragment = getSupportFragmentManager().findFragmentById(R.id.metric_detail_fragment) as MetricDetailFragment
        // The dashboard and request extras are force-unwrapped, so a launch intent without them
        // throws here.
        val intentDashboard = getIntent().getParcelableExtra<Dashboard>(EXTRA_DASHBOARD)!!
        val intentMetricRequest = getIntent().getParcelableExtra<MetricRequest>(METRIC_REQUEST_KEY)!!
        setupFilterBar(intentDashboard, intentMetricRequest)
        adapterPosition = getIntent().getIntExtra(ADAPTER_POSITION_KEY, -1)
        if (adapterPosition == -1) {
            adapterPosition = null
        }
        // Only a fresh start feeds the fragment from the intent. On recreation just filterChanged
        // is restored.
        if (savedInstanceState == null) {
            val intentReload = getIntent().getBooleanExtra(RELOAD_KEY, false)
            // The safe cast yields null when the extra is absent or of another type.
            val rawFilterData = getIntent().getSerializableExtra(FILTER_DATA_KEY) as? HashMap<String, FilterEntryAndValues>
            metricDetailFragment.setFilterValues(rawFilterData)
            metricDetailFragment.setMetricRequest(intentMetricRequest)
            metricDetailFragment.setDashboard(intentDashboard)
            metricDetailFragment.loadIfReady()
            // When the reload flag is set, loadMetrics runs right after loadIfReady.
            if (intentReload) {
                metricDetailFragment.loadMetrics()
            }
        } else {
            filterChanged = savedInstanceState.getBoolean(FILTER_CHANGED_KEY, false)
        }
    }

    override fun onConnected() {
        mNoConnectionStub.setVisibility(View.GONE)
    }

    override fun onDisconnected() {
        mNoConnectionStub.setVisibility(View.VISIBLE)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Leaving through the up button goes through finish, so the result is set on this path
        // too.
        if (item.getItemId() == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Overriding finish means the result is set on every exit, including back presses and
     * programmatic finishes.
     */
    override fun finish() {
        returnResult()
        super.finish()
    }

    /**
     * A request reported by the fragment counts as a filter change in the returned result.
     */
    override fun onMetricRequest(metricRequest: MetricRequest) {
        this.metricRequest = metricRequest
        filterChanged = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // The route ids are taken only when the result code matches the settings route code
            // and data is present. An absent id extra reads as -1.
            102 -> if (resultCode == DashboardSettingsActivity.resultRouteCode() && data != null) {
                routeToDash = data.getIntExtra(DashboardSettingsActivity.EXTRA_DASHBOARD_ID, -1)
                routeToWidget = data.getIntExtra(DashboardSettingsActivity.EXTRA_WIDGET_ID, -1)
                returnResult()
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns early when there is no user data, which leaves the bar unbound and its visibility
     * untouched. The request's own dashboard wins over the intent's for building the filters, but
     * the handler gets the intent's dashboard.
     */
    private fun setupFilterBar(dashboard: Dashboard, metricRequest: MetricRequest) {
        val userData = userDataManager.getUserData() ?: return
        mFilterBar.setUserData(userData)
        mFilterBar.fragmentManager = getSupportFragmentManager()
        val effectiveDashboard = metricRequest.dashboard ?: dashboard
        metricRequest.filterOptions
        val isCustomType: Boolean = metricRequest.reportDefinition?.isCustom() == true
        val isRealtime: Boolean = metricRequest.isRealtime
        val selectedFilters = userDataManager.buildFilterData(effectiveDashboard,
                metricRequest.reportDefinition, null)
        mFilterBar.bindFilters(selectedFilters.filterOptions, isCustomType,
                false, isRealtime, selectedFilters, metricRequest)
        mFilterBar.setEventListener(FilterBarEventHandler(isCustomType, this, metricRequest, dashboard))
        updateFilterBarVisibility(isCustomType, isRealtime)
    }

    /**
     * The bar is hidden only when both flags are true. For example, a custom report that is not
     * realtime keeps the bar visible.
     */
    private fun updateFilterBarVisibility(isCustomType: Boolean, isRealtime: Boolean) {
        if (isCustomType && isRealtime) {
            mFilterBar.setVisibility(View.GONE)
        } else {
            mFilterBar.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Bridges filter bar events to the activity, so saved filters reach the fragment and the
     * result state.
     */
    private class FilterBarEventHandler internal constructor(private val isCustomType: Boolean,
                                                             private val activity: MetricDetailActivity,
                                                             private val metricRequest: MetricRequest,
                                                             private val dashboard: Dashboard?) : FilterBarView.EventListener {
        override fun getCurrentDashboard(): Dashboard = dashboard!!

        override fun getCurrentSession(): FilterStateManager = activity.userDataManager

        override fun onRefreshRequested() {
        }

        override fun onFragmentOpened() {
        }

        /**
         * Does nothing when there is no user data or no company is selected, and nothing is logged
         * in those cases.
         */
        override fun applyFilterData(rawFilterData: SelectedFiltersData, fromDatePicker: Boolean) {
            val userData = activity.userDataManager.getUserData() ?: return
            val company = userData.selectedCompany ?: return

            if (fromDatePicker) {
                FlurryEventLogger.logDatePickerApply(activity.userDataManager, this.dashboard,
                        rawFilterData.startTimestamp, rawFilterData.endTimestamp)
            }
            // The fragment is updated only in the callback, after the filters are saved.
            activity.userDataManager.saveFilters(company, rawFilterData) {
                // The filter request is read after the save, so it reflects the newly applied
                // filters.
                val filterRequest = activity.filterBar.filterRequest
                // For a custom report changed from the date picker, only the timestamps are
                // pushed. Every other change reloads all metrics.
                if (isCustomType && fromDatePicker) {
                    activity.metricDetailFragment
                            .updateTimestamps(rawFilterData.startTimestamp, rawFilterData.endTimestamp)
                } else {
                    activity.metricDetailFragment.loadMetrics()
                }
                activity.filterChanged = true
                activity.filterRequest = filterRequest
            }
        }
    }

    companion object {
        private const val FILTER_CHANGED_KEY = "filter_changed"
        private const val METRIC_REQUEST_KEY = "metric_request"
        private const val ADAPTER_POSITION_KEY = "adapter_position"
        private const val FILTER_REQUEST_KEY = "filter_request"
        private const val ROUTE_TO_DASH_KEY = "route_to_dash"
        private const val ROUTE_TO_WIDGET_KEY = "route_to_widget"
        private const val EXTRA_DASHBOARD = "dashboard"
        private const val RELOAD_KEY = "reload"
        private const val FILTER_DATA_KEY = "additional_filters"

        /**
         * The filter request and position extras are stored under the same keys that returnResult
         * uses. onCreate reads the position back with -1 as its default.
         */
        fun createIntent(context: Context, metricRequest: MetricRequest, dashboard: Dashboard?,
                         filterRequest: SelectedFiltersRequest? = null, adapterPosition: Int? = null,
                         reloadWidget: Boolean? = false,
                         filterData: HashMap<String, FilterEntryAndValues>?): Intent {
            val metricDetailIntent = Intent(context, MetricDetailActivity::class.java)
            metricDetailIntent.putExtra(METRIC_REQUEST_KEY, metricRequest)
            metricDetailIntent.putExtra(EXTRA_DASHBOARD, dashboard)
            metricDetailIntent.putExtra(RELOAD_KEY, reloadWidget)
            metricDetailIntent.putExtra(FILTER_REQUEST_KEY, filterRequest)
            metricDetailIntent.putExtra(ADAPTER_POSITION_KEY, adapterPosition)
            metricDetailIntent.putExtra(FILTER_DATA_KEY, filterData)
            return metricDetailIntent
        }
    }
}
