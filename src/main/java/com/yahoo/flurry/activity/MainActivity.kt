/*
 * Runs the main screen, where a bottom navigation bar switches between tabs that each show one
 * selected dashboard, or the profile. DashboardViewModel keeps the selected tab, the loaded
 * dashboards and each tab's selected dashboard. userDataManager keeps the user data and saved
 * filters that the filter bar reads and writes. onCreate loads config and dashboards, routes a
 * deep link if there is one and sets the tab, and onPostCreate puts the first fragment in. After
 * that, every tab change, dashboard choice, filter save or returning activity result goes through
 * selectTab, which swaps the container's fragment, rebinds the filter bar and refreshes the title
 * and options menu.
 */
package com.yahoo.flurry.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.yahoo.flurry.R
import com.yahoo.flurry.config.AppConfigManager
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.fragment.CustomEmptyFragment
import com.yahoo.flurry.fragment.DashboardFragment
import com.yahoo.flurry.fragment.DashboardSelectionFragment
import com.yahoo.flurry.fragment.FunnelMenuAction
import com.yahoo.flurry.fragment.MainListener
import com.yahoo.flurry.fragment.MetricsFlatListFragment
import com.yahoo.flurry.fragment.MetricsFragment
import com.yahoo.flurry.fragment.NoAppEmptyViewFragment
import com.yahoo.flurry.fragment.ProfileFragment
import com.yahoo.flurry.fragment.SelectionItem
import com.yahoo.flurry.model.config.ContextType
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.metric.MetricDisplayType
import com.yahoo.flurry.model.user.UserCompany
import com.yahoo.flurry.util.GlobalPreferences
import com.yahoo.flurry.view.FilterBarView
import com.yahoo.flurry.viewmodel.AppConfigViewModel
import com.yahoo.flurry.viewmodel.DashboardViewModel
import com.yahoo.flurry.viewmodel.LoginViewModel
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

/** The main screen: a bottom navigation between the dashboards' tabs and the profile. */
class MainActivity : BaseActivity(), MainListener, ProfileFragment.ProfileListener, NoAppEmptyViewFragment.NoAppListener {

    lateinit var appConfigManager: AppConfigManager

    /**
     * ButterKnife.bind in onCreate fills these four views from the inflated layout; reading one
     * before that call throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.filter_bar)
    lateinit var mFilterBar: FilterBarView

    @BindView(R.id.no_connection_stub)
    lateinit var mNoConnectionStub: ViewStub

    @BindView(R.id.bottom_navigation)
    lateinit var mBottomNavigation: BottomNavigationView

    /**
     * Created in onCreate through viewModelFactory and scoped to this activity, so a recreated
     * activity gets the same instances back.
     */
    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var userViewModel: LoginViewModel
    private lateinit var appConfigViewModel: AppConfigViewModel
    /**
     * Set the first time the coachmark is shown and never cleared here, so showBottomNavCoachmark
     * builds at most one prompt per activity instance.
     */
    private var bottomNavPrompt: MaterialTapTargetPrompt? = null

    companion object {
        /**
         * Fragment-manager tag under which the dashboard selection dialog is shown.
         */
        private const val TAG_DASHBOARD_SELECTION = "dashboard_selection"
        /** Results of the drill-down list (MetricsFlatListFragment), the dashboard settings (add chart, edit dashboards) and the funnel screen. */
        private const val RC_DRILL_DOWN = 101
        private const val RC_DASHBOARD_SETTINGS = 102
        private const val RC_CREATE_FUNNEL = 103

        /**
         * Copies the incoming intent's data URI and extras into an explicit intent for this
         * activity, so a deep link received elsewhere reaches parseDeeplink in onCreate; a null
         * intent yields a bare intent.
         */
        fun createIntent(context: Context, intent: Intent?): Intent {
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.data = intent?.data
            intent?.extras?.let { mainIntent.putExtras(it) }
            return mainIntent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are assigned before super.onCreate, so they already hold true while the base
        // class's onCreate runs.
        requiresUserData = true
        requiresLogin = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must come after setContentView, because the bound views are looked up in the layout it
        // inflated.
        ButterKnife.bind(this)
        // the filter bar restores its state before the first tab is selected (e.g. when the activity is recreated)
        userDataManager.userData?.let { mFilterBar.setUserData(it) }
        mFilterBar.fragmentManager = supportFragmentManager
        setSupportActionBar(mToolbar)
        dashboardViewModel = ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel::class.java)
        userViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        appConfigViewModel = ViewModelProviders.of(this, viewModelFactory).get(AppConfigViewModel::class.java)
        // background: the language list of the app config into the dimension cache
        appConfigViewModel.fetchAppConfig()
        dashboardViewModel.loadConfig()
        // Dashboards are loaded ahead of the deep-link lookup below, since findDashboardById
        // searches them.
        dashboardViewModel.loadDashboards()
        // Maps the tapped menu item back to the tab whose menu id matches it; first throws if no
        // tab matches, and returning true lets the item show as selected.
        mBottomNavigation.setOnNavigationItemSelectedListener { item ->
            selectTab(DashboardTab.values().first { dashboardViewModel.getMenuItemId(it) == item.itemId })
            true
        }
        // tapping the selected tab again opens its dashboard selection
        mBottomNavigation.setOnNavigationItemReselectedListener { showDashboardSelection() }
        // A deep link that names a dashboard is looked up among the loaded dashboards. routed
        // pairs the tab holding that dashboard with the dashboard itself, and stays null when
        // there is no link, the link has no dashboard, or the id is unknown.
        val deeplink = intent.data?.let { dashboardViewModel.parseDeeplink(it) }
        val routed = deeplink?.dashboard?.let { dashboardViewModel.findDashboardById(it.id) }
        if (routed != null) {
            dashboardViewModel.setSelectedTab(routed.first)
            dashboardViewModel.saveSelectedDashboard(routed.second)
            applyDeeplinkFilters(deeplink, routed.second)
        }
        // Without a routed link the saved tab is restored; with one, the routed tab is set again,
        // so either way the tab is known before onPostCreate calls selectTab.
        dashboardViewModel.setSelectedTab(routed?.first ?: dashboardViewModel.loadSelectedTab())
    }

    /** The link's app and period become the routed dashboard's filters; the tab shows them once they are saved. */
    private fun applyDeeplinkFilters(deeplink: DashboardViewModel.DeeplinkInfo, dashboard: Dashboard) {
        // Starts from the dashboard's own filter data, then narrows the app selection to the
        // linked project alone, in the APP context.
        val filterData = userDataManager.buildFilterData(dashboard, null, null)
        filterData.updateProjectMap(hashMapOf(deeplink.project.id to ContextType.APP))
        // The link's period replaces the default only when both ends are set; for example, a link
        // with start 1000 and end 0 keeps the dashboard's period.
        if (deeplink.startTimestamp != 0L && deeplink.endTimestamp != 0L) {
            filterData.startTimestamp = deeplink.startTimestamp
            filterData.endTimestamp = deeplink.endTimestamp
        }
        // The filters are saved under the link's company. The callback can arrive after the
        // activity began finishing, so the tab is rebuilt only while it is not finishing.
        userDataManager.saveFilters(deeplink.company, filterData) {
            if (!isFinishing) selectTab(dashboardViewModel.selectedTab)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // the tab's fragment gets its view once the activity has started
        selectTab(dashboardViewModel.selectedTab)
    }

    /**
     * Builds the whole screen for a tab: it stores the tab, checks its menu item, redraws the
     * icons, picks the fragment, binds the filter bar and commits. widgetId only reaches
     * MetricsFragment and is null unless a route supplies it.
     */
    private fun selectTab(tab: DashboardTab, widgetId: Int? = null) {
        dashboardViewModel.setSelectedTab(tab)
        mBottomNavigation.menu.findItem(dashboardViewModel.getMenuItemId(tab)).isChecked = true
        updateTabIcons(tab)
        val company = userDataManager.userData?.selectedCompany
        val dashboard = if (tab == DashboardTab.PROFILE) null else dashboardViewModel.getSelectedDashboard(tab)
        // The cases are tried in order. The profile tab comes first. A selected company with zero
        // projects then shows the no-app screen even when a dashboard is selected. After that, no
        // dashboard gives the empty view and a FLAT_LIST dashboard gives the flat list. A null
        // company skips the no-app case.
        val fragment: Fragment = when {
            tab == DashboardTab.PROFILE -> ProfileFragment.factory.create().also { it.setListener(this) }
            company != null && company.projectCount == 0 -> NoAppEmptyViewFragment.factory.newInstance(company.name, this)
            dashboard == null -> CustomEmptyFragment()
            dashboard.displayType == MetricDisplayType.FLAT_LIST -> MetricsFlatListFragment()
            else -> MetricsFragment.Companion.newInstance(widgetId)
        }
        // the dashboard fragments load their dashboard as their view is created
        if (dashboard != null && fragment is DashboardFragment) {
            bindDashboard(dashboard)
            fragment.setDashboard(dashboard)
        }
        // commitNow runs the replace at once, so currentDashboardFragment finds the new fragment
        // immediately and the filter bar visibility set next matches it.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).commitNow()
        mFilterBar.visibility = if (fragment is DashboardFragment) View.VISIBLE else View.GONE
        // Falls back to the app name on the profile tab or when the tab has no dashboard.
        title = dashboard?.name ?: getString(R.string.app_name)
        // Makes onPrepareOptionsMenu run again, so the edit-dashboards item follows the new tab.
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /** The custom dashboards' tab offers to edit the company's dashboards. */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        menu.findItem(R.id.action_edit_dashboards)?.isVisible = dashboardViewModel.selectedTab == DashboardTab.CUSTOM_DASH
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit_dashboards) {
            val companyId = userDataManager.userData?.selectedCompany?.id ?: ""
            // The settings screen's result comes back under RC_DASHBOARD_SETTINGS and is handled
            // in onActivityResult.
            startActivityForResult(DashboardSettingsActivity.createIntent(this, DashboardAction.MANAGE_DASHBOARDS, companyId), RC_DASHBOARD_SETTINGS)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Each tab's icon for its state; the custom dashboards' icon shows whether there are dashboards to choose from. */
    private fun updateTabIcons(selected: DashboardTab) {
        // A null dashboard list counts as 0; the count goes to getMenuIconRes for every tab's
        // icon.
        val customDashboards = dashboardViewModel.getDashboards(DashboardTab.CUSTOM_DASH)?.size ?: 0
        for (tab in DashboardTab.values()) {
            // Tabs without a matching menu item are skipped.
            val item = mBottomNavigation.menu.findItem(dashboardViewModel.getMenuItemId(tab)) ?: continue
            item.setIcon(dashboardViewModel.getMenuIconRes(item, tab == selected, customDashboards))
        }
    }

    /** The selected tab's dashboards to choose from; on the custom dashboards' tab also "Create Funnel". */
    private fun showDashboardSelection() {
        val tab = dashboardViewModel.selectedTab
        if (tab == DashboardTab.PROFILE) return
        val items = ArrayList<SelectionItem>()
        dashboardViewModel.getDashboards(tab)?.forEach { items.add(SelectionItem.DashboardSelection(it)) }
        if (tab == DashboardTab.CUSTOM_DASH) {
            items.add(SelectionItem.OtherSelection(FunnelMenuAction.ADD_FUNNEL))
        }
        // Other tabs need at least two dashboards to choose between, so a tab with one dashboard
        // returns here. The custom tab always opens, because even with no dashboards it lists the
        // Create Funnel entry.
        if (items.size < 2 && tab != DashboardTab.CUSTOM_DASH) return
        // 0 stands for no selected dashboard.
        val selectedId = dashboardViewModel.getSelectedDashboard(tab)?.id ?: 0
        DashboardSelectionFragment.newInstance(items, selectedId).show(supportFragmentManager, TAG_DASHBOARD_SELECTION)
    }

    /**
     * Null when the container is empty or holds a fragment that is not a DashboardFragment;
     * refresh requests are then dropped.
     */
    private fun currentDashboardFragment(): DashboardFragment? =
            supportFragmentManager.findFragmentById(R.id.main_container) as? DashboardFragment

    private fun bindDashboard(dashboard: Dashboard) {
        // Without user data the filter bar keeps its earlier binding.
        val userData = userDataManager.userData ?: return
        mFilterBar.setUserData(userData)
        mFilterBar.fragmentManager = supportFragmentManager
        val filterData = userDataManager.buildFilterData(dashboard, null, null)
        // The filter options come from freshly built filter data, passed together with the
        // dashboard's custom, auto-refresh and realtime flags.
        mFilterBar.bindFilters(filterData.filterOptions, dashboard.isCustomDashboard(), dashboard.autoRefresh(),
                dashboard.isRealtime(), filterData, null)
        // The listener captures this dashboard. Each selectTab that shows a dashboard rebinds the
        // bar and sets a new listener, so the captured dashboard stays in step with the screen.
        mFilterBar.setEventListener(object : FilterBarView.EventListener {
            override fun getCurrentDashboard(): Dashboard = dashboard

            override fun getCurrentSession(): FilterStateManager = userDataManager

            override fun onFragmentOpened() {}

            override fun onRefreshRequested() {
                currentDashboardFragment()?.refresh()
            }

            override fun applyFilterData(selectedFiltersData: SelectedFiltersData, isDateOptionSelected: Boolean) {
                // With no selected company the chosen filters are neither saved nor applied.
                // Otherwise the current dashboard fragment refreshes once the save callback runs.
                userDataManager.userData?.selectedCompany?.let {
                    userDataManager.saveFilters(it, selectedFiltersData) {
                        currentDashboardFragment()?.refresh()
                    }
                }
            }
        })
    }

    override fun onConnected() {
        // On a ViewStub, the first VISIBLE inflates its layout; later calls toggle the inflated
        // view.
        mNoConnectionStub.visibility = View.GONE
    }

    override fun onDisconnected() {
        mNoConnectionStub.visibility = View.VISIBLE
    }

    override fun onFiltersUpdated() {
        reloadDashboard()
    }

    override fun onItemSelected(position: Int, value: Int?) {
        // A null value marks the Create Funnel entry appended to the selection.
        if (value == null) {
            // the selection's other action: create a funnel
            startActivityForResult(CreateFunnelActivity.newIntent(this), RC_CREATE_FUNNEL)
            return
        }
        // Positions match the getDashboards order, because showDashboardSelection appended the
        // funnel entry after every dashboard; an out-of-range position is ignored.
        val dashboard = dashboardViewModel.getDashboards(dashboardViewModel.selectedTab)?.getOrNull(position) ?: return
        dashboardViewModel.saveSelectedDashboard(dashboard)
        selectTab(dashboardViewModel.selectedTab)
    }

    override fun onRefreshRequested() {
        currentDashboardFragment()?.refresh()
    }

    /**
     * Reloads the dashboards, then rebuilds the current tab's fragment and filter bar from them.
     */
    override fun reloadDashboard() {
        dashboardViewModel.loadDashboards()
        selectTab(dashboardViewModel.selectedTab)
    }

    override fun routeToDashboard(dashboardId: Int, widgetId: Int?) {
        dashboardViewModel.loadDashboards()
        // After the reload, an unknown id leaves the screen unchanged.
        val routed = dashboardViewModel.findDashboardById(dashboardId) ?: return
        dashboardViewModel.setSelectedTab(routed.first)
        dashboardViewModel.saveSelectedDashboard(routed.second)
        selectTab(routed.first, widgetId)
    }

    /** Once: points at the custom dashboards' tab, which is tapped again to choose a dashboard. */
    override fun showBottomNavCoachmark() {
        // Returns when a prompt was already built in this activity, when the shown flag is already
        // true in global preferences, or when the dashboard tab's view cannot be found.
        if (bottomNavPrompt != null || GlobalPreferences.instance.getBoolean("bottom_nav_custom_dash_shown", false)) return
        val target = mBottomNavigation.findViewById<View>(R.id.action_dashboard) ?: return
        bottomNavPrompt = MaterialTapTargetPrompt.Builder(this)
                .setTarget(target)
                .setPrimaryText(R.string.bottom_nav_custom_dash_prompt_title)
                .setSecondaryText(R.string.bottom_nav_custom_dash_prompt_text)
                .setPromptStateChangeListener(BottomNavPromptListener)
                .show()
    }

    /**
     * Returning screens either route to a dashboard or ask for a reload, with -1 marking a missing
     * id. For example, route_to_dash 5 with route_to_widget -1 calls routeToDashboard(5, null).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            RC_DRILL_DOWN, RC_CREATE_FUNNEL -> if (resultCode == Activity.RESULT_OK && data != null) {
                val dashboardId = data.getIntExtra("route_to_dash", -1)
                val widgetId = data.getIntExtra("route_to_widget", -1)
                if (dashboardId != -1) {
                    routeToDashboard(dashboardId, if (widgetId == -1) null else widgetId)
                } else if (data.getBooleanExtra("filter_changed", false)) {
                    reloadDashboard()
                }
            }
            // The settings screen uses its own result codes and extra keys: the route code opens
            // the given dashboard and widget, the changed code reloads, and any other code is
            // ignored.
            RC_DASHBOARD_SETTINGS -> if (resultCode == DashboardSettingsActivity.resultRouteCode() && data != null) {
                val widgetId = data.getIntExtra(DashboardSettingsActivity.widgetIdKey(), -1)
                routeToDashboard(data.getIntExtra(DashboardSettingsActivity.dashboardIdKey(), -1), if (widgetId == -1) null else widgetId)
            } else if (resultCode == DashboardSettingsActivity.resultChangedCode()) {
                reloadDashboard()
            }
        }
    }

    override fun onLogout() {
        // finish removes this screen from the back stack, so backing out of the login screen does
        // not return to the dashboards.
        userViewModel.logout()
        startActivity(BaseActivity.Companion.createIntent(this, LoginActivity::class.java, null))
        finish()
    }

    override fun onCompanyChanged(company: UserCompany) {
        // The new company is selected before the reload, so selectTab reads that company's project
        // count and filters.
        userDataManager.selectCompany(company)
        reloadDashboard()
    }

    override fun onCreateNewApp() {
        // Started without a request code, so coming back from it triggers no reload.
        startActivity(Intent(this, AddNewAppActivity::class.java))
    }
}
