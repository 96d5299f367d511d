/*
 * Shows the dashboard settings fragment for one company and reports back to the caller in one of
 * three result shapes. The companion builds the launching intents, onCreate reads those same
 * extras back, and the key and code accessors let callers such as CreateFunnelActivity decode the
 * results. setRoutedResult and setCancelledResult finish at once, while setDashboardChangedResult
 * only stages a result that is delivered when the screen later closes. The connection callbacks
 * show or hide the no-connection stub.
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
import com.yahoo.flurry.fragment.AllDashboardsSettingsFragment
import com.yahoo.flurry.model.dashboard.CreateFunnelInfo
import com.yahoo.flurry.model.metric.MetricRequest

/**
 * Intent to pass dashboardSettingType, companyId and optionally MetricRequest or CreateFunnelInfo
 */
class DashboardSettingsActivity : BaseActivity() {

    private lateinit var dashboardFragment: AllDashboardsSettingsFragment
    @BindView(R.id.toolbar)
    lateinit var mToolbar : Toolbar
    @BindView(R.id.no_connection_layout)
    lateinit var mNoConnectionStub: ViewStub

    /**
     * Switching a ViewStub to VISIBLE inflates its layout the first time; switching to GONE leaves
     * an uninflated stub untouched.
     */
    override fun onConnected() {
        mNoConnectionStub.visibility = View.GONE
    }

    override fun onDisconnected() {
        mNoConnectionStub.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are set before super.onCreate, so they are already in place while the base
        // class runs its own onCreate.
        requiresUserData = true
        requiresLogin = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard_settings)
        ButterKnife.bind(this)

        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Both intent builders always store the company id and the setting type. The non-null
        // assertion and the cast can only fail for intents built elsewhere without them.
        val companyId = intent.getStringExtra(EXTRA_COMPANY_ID)!!
        val dashboardSettingType = intent.getSerializableExtra(EXTRA_SETTING_TYPE) as DashboardAction
        // A funnel intent always carries ADD_NEW_CHART, so it always gets the add-chart title.
        if (dashboardSettingType == DashboardAction.ADD_NEW_CHART) {
            supportActionBar?.setTitle(R.string.settings_add_new_chart)
        } else {
            supportActionBar?.setTitle(R.string.settings_edit_dash)
        }
        val metricRequest = intent.getParcelableExtra<MetricRequest>(EXTRA_METRIC_REQUEST)
        val funnelInfo = intent.getParcelableExtra<CreateFunnelInfo>(EXTRA_FUNNEL_INFO)
        val isCreateDashShortcut = intent.getBooleanExtra(EXTRA_CREATE_DASH_SHORTCUT, false)
        if (savedInstanceState == null) {
            // Funnel info takes precedence: when it is present, the metric request and the
            // shortcut flag are ignored. Otherwise the metric request may be null and the shortcut
            // flag defaults to false.
            dashboardFragment = if (funnelInfo != null) {
                AllDashboardsSettingsFragment.newInstanceWithFunnel(companyId, funnelInfo)
            } else {
                AllDashboardsSettingsFragment.newInstance(dashboardSettingType, companyId, metricRequest, isCreateDashShortcut)
            }
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, dashboardFragment, "dashboard_fragment")
                    .commit()
        } else {
            // After recreation the fragment manager has restored the fragment, so it is only
            // looked up by the tag used above.
            dashboardFragment = supportFragmentManager.findFragmentByTag("dashboard_fragment") as AllDashboardsSettingsFragment
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stages RESULT_CHANGED (2) with the changed flag but keeps the screen open. A later setResult
     * call made before finishing replaces it.
     */
    fun setDashboardChangedResult() {
        val resultData = Intent()
        resultData.putExtra(EXTRA_DASHBOARD_CHANGED, true)
        setResult(RESULT_CHANGED, resultData)
    }

    /**
     * Returns RESULT_ROUTE (1) with the chosen dashboard and widget ids and closes. Callers read
     * the ids with dashboardIdKey and widgetIdKey.
     */
    fun setRoutedResult(dashboardId: Int, widgetId: Int) {
        val resultData = Intent()
        resultData.putExtra(EXTRA_DASHBOARD_ID, dashboardId)
        resultData.putExtra(EXTRA_WIDGET_ID, widgetId)
        setResult(RESULT_ROUTE, resultData)
        finish()
    }

    /**
     * Closes with RESULT_OK and no data. That code differs from both custom codes (1 and 2) and
     * from RESULT_CANCELED (0).
     */
    fun setCancelledResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private const val EXTRA_COMPANY_ID = "companyId"
        private const val EXTRA_SETTING_TYPE = "settingType"
        private const val EXTRA_METRIC_REQUEST = "metricRequest"
        private const val EXTRA_CREATE_DASH_SHORTCUT = "createDashShortcut"
        private const val EXTRA_FUNNEL_INFO = "funnelInfo"

        const val EXTRA_DASHBOARD_ID = "dashboard_id"
        const val EXTRA_WIDGET_ID = "widget_id"
        private const val EXTRA_DASHBOARD_CHANGED = "dashboardChanged"

        private const val EXTRA_REMOVED_DASHBOARD = "removed_dashboard"

        private const val RESULT_ROUTE = 1
        const val RESULT_CHANGED = 2

        /**
         * metricRequest defaults to null and showAddShortcutPrompt to false. A null request is
         * stored as a null extra, which onCreate reads back as null.
         */
        fun createIntent(context: Context, dashboardSettingType: DashboardAction, companyId: String, metricRequest: MetricRequest? = null, showAddShortcutPrompt: Boolean = false): Intent {
            val intent = Intent(context, DashboardSettingsActivity::class.java)
            intent.putExtra(EXTRA_SETTING_TYPE, dashboardSettingType)
            intent.putExtra(EXTRA_COMPANY_ID, companyId)
            intent.putExtra(EXTRA_METRIC_REQUEST, metricRequest)
            intent.putExtra(EXTRA_CREATE_DASH_SHORTCUT, showAddShortcutPrompt)
            return intent
        }

        fun createFunnelIntent(context: Context, companyId: String, funnelInfo: CreateFunnelInfo): Intent {
            val intent = Intent(context, DashboardSettingsActivity::class.java)
            intent.putExtra(EXTRA_SETTING_TYPE, DashboardAction.ADD_NEW_CHART)
            intent.putExtra(EXTRA_COMPANY_ID, companyId)
            intent.putExtra(EXTRA_FUNNEL_INFO, funnelInfo)
            return intent
        }

        /**
         * These accessors let other classes read the private key and code constants without
         * repeating the strings.
         */
        fun companyIdKey() = EXTRA_COMPANY_ID
        fun settingTypeKey() = EXTRA_SETTING_TYPE
        fun dashboardIdKey() = EXTRA_DASHBOARD_ID
        fun widgetIdKey() = EXTRA_WIDGET_ID
        fun metricRequestKey() = EXTRA_METRIC_REQUEST
        fun createDashShortcutKey() = EXTRA_CREATE_DASH_SHORTCUT
        fun funnelInfoKey() = EXTRA_FUNNEL_INFO
        fun resultRouteCode() = RESULT_ROUTE
        fun resultChangedCode() = RESULT_CHANGED

    }
}
