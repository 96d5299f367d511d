package com.yahoo.flurry.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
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
import com.yahoo.flurry.fragment.MainListener
import com.yahoo.flurry.fragment.MetricsFragment
import com.yahoo.flurry.fragment.NoAppEmptyViewFragment
import com.yahoo.flurry.fragment.ProfileFragment
import com.yahoo.flurry.model.config.SelectedFiltersData
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.model.user.UserCompany
import com.yahoo.flurry.view.FilterBarView
import com.yahoo.flurry.viewmodel.DashboardViewModel
import com.yahoo.flurry.viewmodel.LoginViewModel

/** The main screen: a bottom navigation between the dashboards' tabs and the profile. */
class MainActivity : BaseActivity(), MainListener, ProfileFragment.ProfileListener, NoAppEmptyViewFragment.NoAppListener {

    lateinit var appConfigManager: AppConfigManager

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.filter_bar)
    lateinit var mFilterBar: FilterBarView

    @BindView(R.id.no_connection_stub)
    lateinit var mNoConnectionStub: ViewStub

    @BindView(R.id.bottom_navigation)
    lateinit var mBottomNavigation: BottomNavigationView

    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var userViewModel: LoginViewModel

    companion object {
        fun createIntent(context: Context, intent: Intent?): Intent {
            val mainIntent = Intent(context, MainActivity::class.java)
            mainIntent.data = intent?.data
            intent?.extras?.let { mainIntent.putExtras(it) }
            return mainIntent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requiresUserData = true
        requiresLogin = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        dashboardViewModel = ViewModelProviders.of(this, viewModelFactory).get(DashboardViewModel::class.java)
        userViewModel = ViewModelProviders.of(this, viewModelFactory).get(LoginViewModel::class.java)
        dashboardViewModel.loadConfig()
        dashboardViewModel.loadDashboards()
        mBottomNavigation.setOnNavigationItemSelectedListener { item ->
            selectTab(DashboardTab.values().first { dashboardViewModel.getMenuItemId(it) == item.itemId })
            true
        }
        val deeplinkDashboard = intent.data?.let { dashboardViewModel.parseDeeplink(it)?.dashboard }
        val routed = deeplinkDashboard?.let { dashboardViewModel.findDashboardById(it.id) }
        if (routed != null) {
            dashboardViewModel.setSelectedTab(routed.first)
            dashboardViewModel.saveSelectedDashboard(routed.second)
        }
        dashboardViewModel.setSelectedTab(routed?.first ?: dashboardViewModel.loadSelectedTab())
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // the tab's fragment gets its view once the activity has started
        selectTab(dashboardViewModel.selectedTab)
    }

    private fun selectTab(tab: DashboardTab) {
        dashboardViewModel.setSelectedTab(tab)
        mBottomNavigation.menu.findItem(dashboardViewModel.getMenuItemId(tab)).isChecked = true
        val company = userDataManager.userData?.selectedCompany
        val dashboard = if (tab == DashboardTab.PROFILE) null else dashboardViewModel.getSelectedDashboard(tab)
        val fragment: Fragment = when {
            tab == DashboardTab.PROFILE -> ProfileFragment.factory.create()
            company != null && company.projectCount == 0 -> NoAppEmptyViewFragment.factory.newInstance(company.name, this)
            dashboard == null -> CustomEmptyFragment()
            else -> MetricsFragment.Companion.newInstance(null)
        }
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment).commitNow()
        mFilterBar.visibility = if (fragment is DashboardFragment) View.VISIBLE else View.GONE
        title = dashboard?.name ?: getString(R.string.app_name)
        if (dashboard != null && fragment is DashboardFragment) {
            bindDashboard(dashboard)
            fragment.setDashboard(dashboard)
            fragment.refresh()
        }
    }

    private fun currentDashboardFragment(): DashboardFragment? =
            supportFragmentManager.findFragmentById(R.id.main_container) as? DashboardFragment

    private fun bindDashboard(dashboard: Dashboard) {
        val userData = userDataManager.userData ?: return
        mFilterBar.setUserData(userData)
        mFilterBar.fragmentManager = supportFragmentManager
        val filterData = userDataManager.buildFilterData(dashboard, null, null)
        mFilterBar.bindFilters(filterData.filterOptions, dashboard.isCustomDashboard(), dashboard.autoRefresh(),
                dashboard.isRealtime(), filterData, null)
        mFilterBar.setEventListener(object : FilterBarView.EventListener {
            override fun getCurrentDashboard(): Dashboard = dashboard

            override fun getCurrentSession(): FilterStateManager = userDataManager

            override fun onFragmentOpened() {}

            override fun onRefreshRequested() {
                currentDashboardFragment()?.refresh()
            }

            override fun applyFilterData(selectedFiltersData: SelectedFiltersData, isDateOptionSelected: Boolean) {
                userDataManager.userData?.selectedCompany?.let {
                    userDataManager.saveFilters(it, selectedFiltersData) {
                        currentDashboardFragment()?.refresh()
                    }
                }
            }
        })
    }

    override fun onConnected() {
        mNoConnectionStub.visibility = View.GONE
    }

    override fun onDisconnected() {
        mNoConnectionStub.visibility = View.VISIBLE
    }

    override fun onFiltersUpdated() {
        reloadDashboard()
    }

    override fun onItemSelected(position: Int, value: Int?) {
        val dashboard = dashboardViewModel.getDashboards(dashboardViewModel.selectedTab)?.getOrNull(position) ?: return
        dashboardViewModel.saveSelectedDashboard(dashboard)
        selectTab(dashboardViewModel.selectedTab)
    }

    override fun onRefreshRequested() {
        currentDashboardFragment()?.refresh()
    }

    override fun reloadDashboard() {
        dashboardViewModel.loadDashboards()
        selectTab(dashboardViewModel.selectedTab)
    }

    override fun routeToDashboard(dashboardId: Int, widgetId: Int?) {
        dashboardViewModel.loadDashboards()
        val routed = dashboardViewModel.findDashboardById(dashboardId) ?: return
        dashboardViewModel.setSelectedTab(routed.first)
        dashboardViewModel.saveSelectedDashboard(routed.second)
        selectTab(routed.first)
    }

    override fun showBottomNavCoachmark() {}

    override fun onLogout() {
        userViewModel.logout()
        startActivity(BaseActivity.Companion.createIntent(this, LoginActivity::class.java, null))
        finish()
    }

    override fun onCompanyChanged(company: UserCompany) {
        userDataManager.selectCompany(company)
        reloadDashboard()
    }

    override fun onCreateNewApp() {
        startActivity(Intent(this, AddNewAppActivity::class.java))
    }
}
