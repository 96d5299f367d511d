/*
 * Shows one dashboard's metrics in a hosted MetricsFragment under a filter bar, taking the
 * dashboard, event-detail flag and extra filters from the intent that createIntent builds.
 * onCreate binds the filter bar to the dashboard and, on a fresh start only, configures the
 * fragment and runs its first refresh. Filter edits from the bar or the fragment are saved through
 * userDataManager, refresh the fragment, and set a filter_changed flag in the activity result that
 * also survives recreation through the saved state. Routing requests from the fragment or the
 * dashboard settings screen end the activity with the target dashboard and widget ids as its
 * result.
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
import com.yahoo.flurry.fragment.MainListener
import com.yahoo.flurry.fragment.MetricsFragment
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.metric.FilterEntryAndValues
import com.yahoo.flurry.model.metric.SelectedFiltersRequest
import com.yahoo.flurry.view.FilterBarView

class MetricsActivity: BaseActivity(), MainListener {

    @BindView(R.id.filter_bar)
    lateinit var mFilterBar: FilterBarView

    /**
     * Looked up in onCreate from the layout; it must be assigned before any filter callback or
     * refreshFilters runs, or the lateinit access throws.
     */
    private lateinit var mMetricsFragment: MetricsFragment

    /**
     * Mirrors the flag last written to the result intent so onSaveInstanceState can persist it;
     * within one instance, once it is true it stays true, because the only false input is a
     * restored value.
     */
    private var filterChanged: Boolean = false
    /**
     * Comes from the required "dashboard" extra; onCreate asserts it with !!, so a launch without
     * it crashes.
     */
    private lateinit var mDashboard: Dashboard

    /**
     * Dashboard and widget ids handed back to the caller after the dashboard
     * settings page returns them.
     */
    private var routeToDash: Int? = null
    /**
     * Null when routeToDashboard passes no widget; -1 when the settings result lacks the extra.
     */
    private var routeToWidget: Int? = null

    @BindView(R.id.no_connection_stub)
    lateinit var mNoConnectionStub: ViewStub

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    /**
     * The extra keys written here must match the ones onCreate reads; additionalFilters travels as
     * a Serializable HashMap.
     */
    companion object Launcher {

        fun createIntent(context: Context,
                         dashboard: Dashboard?,
                         filterRequest: SelectedFiltersRequest?,
                         eventDetailPage: Boolean,
                         additionalFilters: HashMap<String, FilterEntryAndValues>): Intent {
            val intent = Intent(context, MetricsActivity::class.java)
            intent.putExtra("dashboard", dashboard)
            intent.putExtra("filter_request", filterRequest)
            intent.putExtra("event_detail_page", eventDetailPage)
            intent.putExtra("additional_filters", additionalFilters)
            return intent
        }
    }

    /**
     * Populate the return intent with the route to information and set result
     * to OK. Then finish this activity.
     */
    private fun returnRouteResult() {
        // setResult replaces any earlier result, so the caller gets only the route ids and no
        // filter_changed flag.
        val resultIntent = Intent()
        resultIntent.putExtra("route_to_dash", routeToDash)
        resultIntent.putExtra("route_to_widget", routeToWidget)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Builds a fresh intent each call, so it also drops any route extras set before.
     */
    private fun setFilterChangedResult(filterChanged: Boolean) {
        this.filterChanged = filterChanged
        val resultIntent = Intent()
        resultIntent.putExtra("filter_changed", this.filterChanged)
        setResult(Activity.RESULT_OK, resultIntent)
    }

    private fun bindDashboard(dashboard: Dashboard) {
        title = dashboard.name

        // Without loaded user data, the filter bar stays unbound and gets no listener.
        userDataManager.userData?.let { userData ->
            mFilterBar.also {
                it.setUserData(userData)
                it.fragmentManager = supportFragmentManager
                val filterData = userDataManager.buildFilterData(dashboard, null, null)
                mFilterBar.bindFilters(
                        filterData.filterOptions,
                        dashboard.isCustomDashboard(),
                        dashboard.autoRefresh(),
                        dashboard.isRealtime(), filterData, null)
                it.setEventListener(object: FilterBarView.EventListener {

                    override fun getCurrentDashboard(): Dashboard = dashboard

                    override fun getCurrentSession(): FilterStateManager = userDataManager

                    override fun onFragmentOpened() {}

                    override fun onRefreshRequested() {}

                    // Does nothing when no company is selected. The date picker is logged only
                    // when a date option was applied. The fragment refreshes inside the save
                    // callback so it reads the stored filters, while the changed flag is set at
                    // once.
                    override fun applyFilterData(selectedFiltersData: SelectedFiltersData, isDateOptionSelected: Boolean) {
                        userDataManager.userData?.selectedCompany?.let {
                            if (isDateOptionSelected) {
                                FlurryEventLogger.logDatePickerApply(userDataManager, dashboard,
                                        selectedFiltersData.startTimestamp,
                                        selectedFiltersData.endTimestamp)
                            }
                            userDataManager.saveFilters(it, selectedFiltersData) {
                                mMetricsFragment.refresh()
                            }
                            setFilterChangedResult(true)
                        }
                    }
                })
            }
        }
    }

    /**
     * Rebinds the bar from the filters now stored for mDashboard; it reuses the listener set in
     * bindDashboard rather than installing a new one.
     */
    private fun refreshFilters() {
        val filterData = userDataManager.buildFilterData(mDashboard, null, null)
        mFilterBar.bindFilters(
                filterData.filterOptions,
                mDashboard.isCustomDashboard(),
                mDashboard.autoRefresh(),
                mDashboard.isRealtime(), filterData, null)
        // The fragment refresh is skipped until user data is loaded, though the bar is still
        // rebound.
        if (userDataManager.userData != null) {
            mMetricsFragment.refresh()
        }
    }

    override fun onConnected() {
        // hide not connected text
        mNoConnectionStub.visibility = View.GONE
    }

    override fun onDisconnected() {
        // show not connected text
        mNoConnectionStub.visibility = View.VISIBLE
    }

    override fun onRefreshRequested() {}

    override fun onItemSelected(position: Int, value: Int?) {
        // No-op
    }

    override fun onFiltersUpdated() {
        // Filters were changed from the fragment: report it and rebind the filter bar
        setFilterChangedResult(true)
        refreshFilters()
    }

    override fun reloadDashboard() {
        refreshFilters()
    }

    override fun routeToDashboard(dashboardId: Int, widgetId: Int?) {
        routeToDash = dashboardId
        routeToWidget = widgetId
        returnRouteResult()
    }

    override fun showBottomNavCoachmark() {
        // No bottom navigation on this screen
    }

    /**
     * Request code 100 returns a filter_changed flag; only a true value with RESULT_OK rebuilds
     * the bar and refreshes the fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val filterChanged = data?.getBooleanExtra("filter_changed", false) ?: false
                    if (filterChanged) refreshFilters()
                }
            }
            102 -> {
                // update routing ids, then return them to the caller
                if (resultCode == DashboardSettingsActivity.resultRouteCode() && data != null) {
                    // Missing extras fall back to -1, so the caller can get -1 for either id.
                    routeToDash = data.getIntExtra(DashboardSettingsActivity.EXTRA_DASHBOARD_ID, -1)
                    routeToWidget = data.getIntExtra(DashboardSettingsActivity.EXTRA_WIDGET_ID, -1)
                    returnRouteResult()
                    finish()
                }
            }
        }
    }

    /** Lifecycle methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so they are already in place while the base class sets up.
        requiresUserData = true
        requiresLogin = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_metrics)
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The fragment is declared in the layout, so it can be found only after setContentView.
        mMetricsFragment = supportFragmentManager.findFragmentById(R.id.metrics_fragment) as MetricsFragment
        mDashboard = intent.getParcelableExtra<Dashboard>("dashboard")!!
        bindDashboard(mDashboard)
        // Fragment setup, the view log and the first refresh run only on a fresh start; after
        // recreation only the filter_changed result is restored.
        if (savedInstanceState == null) {
            val filterRequest: SelectedFiltersRequest? = intent.getParcelableExtra("filter_request")
            val eventDetailPage = intent.getBooleanExtra("event_detail_page", false)
            // The safe cast yields null when the extra is absent or of another type.
            val additionalFilters = intent.getSerializableExtra("additional_filters") as? HashMap<String, FilterEntryAndValues>

            mMetricsFragment.setAdditionalFilters(additionalFilters)
            mMetricsFragment.setEventDimensionEnabled(eventDetailPage)
            mMetricsFragment.setDashboard(mDashboard)
            FlurryEventLogger.logDashboardView( userDataManager, mDashboard)
            mMetricsFragment.refresh()
        } else {
            val isFilterChanged = savedInstanceState.getBoolean("filter_changed",
                    false)
            // A recreated activity starts with no result, so the saved flag is written back into
            // it.
            setFilterChangedResult(isFilterChanged)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes the activity but still passes the item to super.
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Read back in onCreate under the same key on recreation.
        outState.putBoolean("filter_changed", filterChanged)
    }
}
