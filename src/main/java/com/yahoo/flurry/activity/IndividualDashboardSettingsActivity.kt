/*
 * Edits a single dashboard passed in the launching intent by hosting one settings fragment. Both
 * the Up button and Back go through finishWithConfirmation, which asks the fragment whether a save
 * is in progress before closing. onDataLoaded stages a RESULT_OK result flagged as changed without
 * closing the screen.
 */
package com.yahoo.flurry.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.fragment.IndividualDashboardSettingFragment
import com.yahoo.flurry.model.dashboard.Dashboard
import com.yahoo.flurry.util.DialogFactory

class IndividualDashboardSettingsActivity : BaseActivity() {

    lateinit var dashboardSettingsFragment: IndividualDashboardSettingFragment
    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_dashboard)
        ButterKnife.bind(this)

        // A missing company id becomes an empty string, whereas a missing dashboard throws at the
        // non-null assertion.
        val companyId = intent.getStringExtra(EXTRA_COMPANY_ID) ?: ""
        val dashboard = intent.getParcelableExtra<Dashboard>(EXTRA_DASHBOARD)!!

        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Edit Dashboard")

        // A fresh start adds the fragment under a fixed tag; after recreation, the restored
        // fragment is looked up by that tag instead.
        if (savedInstanceState == null) {
            dashboardSettingsFragment = IndividualDashboardSettingFragment.COMPANION.newInstance(dashboard, companyId)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.content_layout, dashboardSettingsFragment, "individual_dashboard_fragment")
                    .commit()
        } else {
            dashboardSettingsFragment = supportFragmentManager.findFragmentByTag("individual_dashboard_fragment") as IndividualDashboardSettingFragment
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishWithConfirmation()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * super is not called, so Back never closes the screen directly and always passes through the
     * saving check.
     */
    override fun onBackPressed() {
        finishWithConfirmation()
    }

    /**
     * While the fragment reports a save in progress, a dialog is shown and only its button's
     * listener finishes the screen; otherwise the screen closes at once. This relies on onCreate
     * having already set dashboardSettingsFragment.
     */
    fun finishWithConfirmation() {
        if (dashboardSettingsFragment.isSaving()) {
            DialogFactory.createAlertDialog(this, R.string.dialog_discard_stop_saving, R.string.dialog_discard_continue_title, R.string.dialog_discard_stop_saving_button, DialogInterface.OnClickListener { _, _ -> finish()}).show()
        } else {
            finish()
        }
    }

    /**
     * Sets the result without finishing, so it is delivered whenever the screen closes. The key's
     * value, "dashboardChanged", matches the changed extra used by DashboardSettingsActivity.
     */
    fun onDataLoaded() {
        val resultData = Intent()
        resultData.putExtra(EXTRA_DASHBOARD_CHANGED, true)
        setResult(Activity.RESULT_OK, resultData)
    }

    companion object {
        private const val EXTRA_COMPANY_ID = "companyId"
        private const val EXTRA_DASHBOARD = "dashboard"
        const val EXTRA_DASHBOARD_CHANGED = "dashboardChanged"

        fun createIntent(context: Context, companyId: String, dashboard: Dashboard): Intent {
            val intent = Intent(context, IndividualDashboardSettingsActivity::class.java)
            intent.putExtra(EXTRA_COMPANY_ID, companyId)
            intent.putExtra(EXTRA_DASHBOARD, dashboard)
            return intent
        }

        fun companyIdKey() = EXTRA_COMPANY_ID
        fun dashboardKey() = EXTRA_DASHBOARD
        fun dashboardChangedKey() = EXTRA_DASHBOARD_CHANGED
    }
}
