/*
 * Hosts the funnel-creation fragment and turns what happens in it into a result for the caller.
 * The fragment is added once and found again by tag after recreation. finishWithFunnelInfo returns
 * the finished funnel, while onActivityResult passes on what the dashboard settings screen
 * reports: either routing ids or a plain close.
 */
package com.yahoo.flurry.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.fragment.CreateFunnelFragment
import com.yahoo.flurry.model.dashboard.CreateFunnelInfo

class CreateFunnelActivity : BaseActivity() {

    private lateinit var createFunnelFragment: CreateFunnelFragment

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar
    @BindView(R.id.no_connection_layout)
    lateinit var mNoConnectionStub: ViewStub

    /**
     * Returns the funnel under "funnel_info" with RESULT_OK and closes, so the caller receives it
     * in its own onActivityResult.
     */
    fun finishWithFunnelInfo(funnelInfo: CreateFunnelInfo) {
        val resultData = Intent()
        resultData.putExtra("funnel_info", funnelInfo)
        setResult(Activity.RESULT_OK, resultData)
        finish()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 102: result of the dashboard settings screen
        if (requestCode == 102) {
            // A route result carries the target ids, and each defaults to -1 when its extra is
            // absent. They are forwarded under this activity's own keys, so the caller reads
            // "route_to_dash" and "route_to_widget".
            if (resultCode == DashboardSettingsActivity.resultRouteCode() && data != null) {
                val dashboard = data.getIntExtra(DashboardSettingsActivity.dashboardIdKey(), -1)
                val widget = data.getIntExtra(DashboardSettingsActivity.widgetIdKey(), -1)
                val resultData = Intent()
                resultData.putExtra("route_to_dash", dashboard)
                resultData.putExtra("route_to_widget", widget)
                setResult(Activity.RESULT_OK, resultData)
                finish()
            }
            else if (resultCode == Activity.RESULT_OK) {
                // DashboardSettingsActivity.setCancelledResult reports RESULT_OK, so that path
                // closes this screen too. Its RESULT_CHANGED code (2) matches neither branch and
                // leaves this screen open.
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_funnel)
        ButterKnife.bind(this)

        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.toolbar_title_create_dash)

        // On a fresh start the fragment is added under a fixed tag. After recreation the fragment
        // manager has already restored it, so it is only looked up, and the cast assumes it is
        // still registered under that tag.
        if (savedInstanceState == null) {
            createFunnelFragment = CreateFunnelFragment.newInstance()
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, createFunnelFragment, "create_funnel_fragment")
                    .commit()
        } else {
            createFunnelFragment = supportFragmentManager.findFragmentByTag("create_funnel_fragment") as CreateFunnelFragment
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the screen without setting any result.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, CreateFunnelActivity::class.java)
        }
    }
}
