/*
 * Shows the alert list held by an AlertsFragment, with a floating add button that opens
 * CreateAlertActivity from a circular-reveal origin. Results with request code 100 are added to
 * the fragment's list and those with code 200 go to updateAlert. Both read the "alert" extra that
 * CreateAlertActivity sets on success. The fragment's scroll callbacks hide or show the add
 * button, and the connection callbacks toggle a no-connection stub. A launch intent of the create
 * type opens the create screen at once.
 */
package com.yahoo.flurry.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.fragment.AlertsFragment
import com.yahoo.flurry.model.alert.Alert

class AlertsActivity : BaseActivity() {
    companion object

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.add_button)
    lateinit var mAddButton: FloatingActionButton

    @BindView(R.id.no_connection_info_stub)
    lateinit var mNoConnectionStub: ViewStub

    private lateinit var alertsFragment: AlertsFragment

    /**
     * The create screen opens only when the extras hold a type string equal to the action_create
     * resource. A null intent, missing extras or any other type leaves the list as it is.
     */
    private fun handleLaunchIntent(intent: Intent?) {
        val extras = intent?.extras

        val action = extras?.getString(getString(R.string.bundle_key_type))
        if (action != null && action == getString(R.string.action_create)) {
            startActivity(CreateAlertActivity.createIntent(this))
        }
    }

    override fun onConnected() {
        mNoConnectionStub.visibility = View.GONE
    }

    override fun onDisconnected() {
        mNoConnectionStub.visibility = View.VISIBLE
    }

    fun getAddButton(): FloatingActionButton {
        return mAddButton
    }

    /**
     * Both branches need RESULT_OK and a non-null intent, so a cancelled screen or a result
     * without a parcelable alert changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            val alert: Alert? = data.getParcelableExtra("alert")
            if (alert != null) {
                alertsFragment.addAlert(alert)
            }
        }

        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {
            val alert: Alert? = data.getParcelableExtra("alert")
            if (alert != null) {
                alertsFragment.updateAlert(alert)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both flags are set before super.onCreate, so they already hold true while the base
        // onCreate runs.
        requiresUserData = true
        requiresLogin = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alerts)
        ButterKnife.bind(this)

        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        alertsFragment = supportFragmentManager.findFragmentById(R.id.alert_fragment) as AlertsFragment
        alertsFragment.setScrollListener(object : AlertsFragment.ScrollListener {
            override fun onScrolled(dx: Int, dy: Int) {
                // Positive dy hides the button and negative dy shows it, each only if the button
                // is not already in that state. A dy of zero leaves it alone.
                if (dy > 0 && getAddButton().visibility == View.VISIBLE) {
                    getAddButton().hide()
                } else if (dy < 0 && getAddButton().visibility != View.VISIBLE) {
                    getAddButton().show()
                }
            }

            // When the fragment reports loading more items, a hidden button is shown again.
            override fun onLoadMore() {
                if (getAddButton().visibility != View.VISIBLE) {
                    getAddButton().show()
                }
            }
        })
        mAddButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@AlertsActivity, v, "transition")
                // Halving the width is integer division: a button at x 900 with width 168 gives
                // 900 + 84 = 984.
                val revealX = (v.x + v.width / 2).toInt()
                // Reveal origin at the button's centre, with a fixed vertical offset
                val revealY = (196 + v.y + v.height / 2).toInt()
                val intent = CreateAlertActivity.createIntent(this@AlertsActivity, revealX, revealY)
                // Request code 100 routes the result to addAlert in onActivityResult.
                ActivityCompat.startActivityForResult(this@AlertsActivity, intent, 100, options.toBundle())
            }
        })

        handleLaunchIntent(intent)
        FlurryEventLogger.logContentViewed(userDataManager, FlurryEventLogger.ContentName.ALERTS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the screen, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        FlurryEventLogger.logAlertsScreenView()
    }
}
