/*
 * Hosts SettingsFragment in main_container and sends both the toolbar up button and the back key
 * through one handler. On back, the handler first calls the fragment's
 * consumeNotificationScreenShown. When that returns true, the settings fragment is put back with
 * the settings title instead of leaving. On recreation, the existing fragment is found by its tag
 * rather than created again.
 */
package com.yahoo.flurry.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.fragment.SettingsFragment

class SettingsActivity: BaseActivity() {

    companion object

    /**
     * Assigned in both branches of onCreate before any back handling can use it.
     */
    private lateinit var mSettingsFragment: SettingsFragment

    @BindView(R.id.no_connection_stub)
    lateinit var mNoConnectionStub: ViewStub

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    private fun handleBack() {
        if (mSettingsFragment.consumeNotificationScreenShown()) {
            showSettingsFragment()
        } else {
            finish()
        }
    }

    private fun showSettingsFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The tag must match the findFragmentByTag lookup in onCreate used after recreation.
        fragmentTransaction.replace(R.id.main_container, mSettingsFragment, "setting_fragment")
                .commit()
        title = getString(R.string.action_settings)
    }

    override fun onConnected() {
        // hide not-connected text
        mNoConnectionStub.visibility = View.GONE
    }

    override fun onDisconnected() {
        // show not-connected text
        mNoConnectionStub.visibility = View.VISIBLE
    }


    override fun onBackPressed() {
        handleBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requiresUserData = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        ButterKnife.bind(this)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            mSettingsFragment = SettingsFragment()
            showSettingsFragment()
        } else {
            mSettingsFragment = supportFragmentManager.findFragmentByTag("setting_fragment") as SettingsFragment
        }
        // Logged on every onCreate, including recreation.
        FlurryEventLogger.logContentViewed(this.userDataManager, FlurryEventLogger.ContentName.SETTINGS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            handleBack()
            // Returns true so super does not handle the up button as well.
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
