/*
 * Runs the create-or-edit alert screen around a CreateAlertFragmentV2 and reports a saved alert
 * back to the caller. An intent built with an alert opens the screen in edit mode and binds that
 * alert into the fragment. An intent built with reveal coordinates plays a circular reveal from
 * that point on first layout, and a matching shrink on leaving. Saving disables the save item
 * until an AlertViewModel.AlertListener callback arrives. onError re-enables the item, while
 * onSuccess returns a non-null alert under "alert" with RESULT_OK and then leaves through
 * animateExit.
 */
package com.yahoo.flurry.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.fragment.CreateAlertFragmentV2
import com.yahoo.flurry.model.alert.Alert
import com.yahoo.flurry.viewmodel.AlertViewModel
import kotlin.math.max

/**
 * Activity for creating an alert, or editing one passed in the intent.
 */
class CreateAlertActivity : BaseActivity(), AlertViewModel.AlertListener {
    companion object {
        /**
         * The two overloads never combine: this one sets no reveal extras, so screens opened
         * through it skip both animations.
         */
        fun createIntent(context: Context, alert: Alert? = null): Intent {
            val intent = Intent(context, CreateAlertActivity::class.java)
            intent.putExtra("alert", alert)
            return intent
        }

        /**
         * Sets both coordinates, which hasRevealExtras requires together. No alert is attached, so
         * the screen opens in create mode.
         */
        fun createIntent(context: Context, revealX: Int, revealY: Int): Intent {
            val intent = Intent(context, CreateAlertActivity::class.java)
            intent.putExtra("circular_reveal_x", revealX)
            intent.putExtra("circular_reveal_y", revealY)
            return intent
        }
    }

    private var saveMenuItem: MenuItem? = null
    /**
     * Holds the origin passed to createCircularReveal. It is read from the intent in onCreate and
     * reused by animateExit, and is 0 when the extras are absent.
     */
    private var revealX : Int = 0
    private var revealY : Int = 0
    private var createAlertFragment: CreateAlertFragmentV2? = null

    @BindView(R.id.root_layout)
    lateinit var mRootLayout: ConstraintLayout

    @BindView(R.id.toolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.scrollview)
    lateinit var mScrollView: ScrollView

    private fun hasRevealExtras() : Boolean {
        return this.intent.hasExtra("circular_reveal_x") && this.intent.hasExtra("circular_reveal_y")
    }

    private fun animateReveal(x: Int, y: Int) {
        val animatorSet = AnimatorSet()
        val startRadius = 0f
        // The end radius is 1.10 times the longer side, so a 1080 by 1920 layout gives 1920 × 1.10
        // = 2112 pixels. It reads the layout size, so it must run after layout.
        val longest = max(mRootLayout.width, mRootLayout.height)
        val fullRadius = (longest * 1.10).toFloat()
        val revealAnimator = ViewAnimationUtils.createCircularReveal(mRootLayout, x, y, startRadius, fullRadius)
        revealAnimator.duration = 300
        revealAnimator.interpolator = AccelerateInterpolator()
        // When the 300 ms circle finishes, the background is set to white and the form becomes
        // visible. Until then the scroll view stays hidden.
        revealAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                getRootLayout().setBackgroundColor(Color.WHITE)
                getScrollView().visibility = View.VISIBLE
            }
        })

        val nightModeGrey = ContextCompat.getColor(this, R.color.navy)
        // Runs for 500 ms alongside the 300 ms reveal, blending navy into white as the animated
        // progress moves from 0 to 1.
        val backgroundChangeAnimator = ValueAnimator.ofFloat(0f, 1f)
        backgroundChangeAnimator.duration = 500
        backgroundChangeAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            val progress = valueAnimator.animatedValue as Float
            getRootLayout().setBackgroundColor(androidx.core.graphics.ColorUtils.blendARGB(nightModeGrey, Color.WHITE, progress))
        }

        mRootLayout.visibility = View.VISIBLE
        animatorSet.playTogether(revealAnimator, backgroundChangeAnimator)
        animatorSet.start()
    }

    private fun animateExit() {
        // Without reveal extras there is no origin to shrink to, so the screen closes at once with
        // the default transition.
        if (!hasRevealExtras()) {
            finish()
            return;
        }

        val animatorSet = AnimatorSet()
        val longest = max(mRootLayout.width, mRootLayout.height)
        // Starts at the same 1.10 times the longer side that animateReveal uses, and shrinks to 0
        // at the stored origin.
        val startRadius = (longest * 1.10).toFloat()
        val endRadius = 0f
        val revealAnimator = ViewAnimationUtils.createCircularReveal(mRootLayout, revealX, revealY, startRadius, endRadius)
        revealAnimator.duration = 300
        // A tension of 2 makes the circle swell slightly before it collapses.
        revealAnimator.interpolator = AnticipateInterpolator(2f)
        revealAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                getRootLayout().visibility = View.GONE
                finish()
                // Passing zero for both resources turns off the window animation, since the circle
                // has already hidden the screen.
                overridePendingTransition(0, 0)
            }
        })

        val nightModeGrey = ContextCompat.getColor(this, R.color.navy)
        val backgroundChangeAnimator = ValueAnimator.ofFloat(0f, 1f)
        backgroundChangeAnimator.duration = 500
        backgroundChangeAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
            val progress = valueAnimator.animatedValue as Float
            getRootLayout().setBackgroundColor(androidx.core.graphics.ColorUtils.blendARGB(Color.WHITE, nightModeGrey, progress))
        }

        animatorSet.playTogether(revealAnimator, backgroundChangeAnimator)
        animatorSet.start()
    }

    fun getRootLayout(): ConstraintLayout {
        return mRootLayout
    }

    fun getScrollView(): ScrollView {
        return mScrollView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requiresUserData = true
        requiresLogin = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_alert)
        ButterKnife.bind(this)

        setSupportActionBar(mToolbar)
        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close_24dp)
        }

        createAlertFragment = supportFragmentManager.findFragmentById(R.id.create_alert_fragment) as CreateAlertFragmentV2?

        val alert: Alert? = intent.getParcelableExtra("alert")

        // An alert in the intent switches the screen to edit mode. The title changes on every
        // creation, but the alert is bound into the fragment only on the first creation, not after
        // a recreation.
        if (alert != null) {
            if (savedInstanceState == null) {
                createAlertFragment?.bindAlert(alert)
            }
            setTitle(R.string.activity_edit_alert_title)
        }

        revealX = intent.getIntExtra("circular_reveal_x", 0)
        revealY = intent.getIntExtra("circular_reveal_y", 0)

        // The reveal runs only on a first creation, on API 21 or newer where createCircularReveal
        // exists, and only when both coordinates were passed. Every other case shows the form at
        // once on white.
        if (savedInstanceState == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && hasRevealExtras()) {
            // The layout stays invisible until the first layout pass gives it a size to base the
            // radius on.
            mRootLayout.visibility = View.INVISIBLE
            val viewTreeObserver = mRootLayout.viewTreeObserver
            if (viewTreeObserver.isAlive) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        animateReveal(revealX, revealY)
                        // The listener is removed after its first call, so later layout passes do
                        // not restart the reveal.
                        getRootLayout().viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        } else {
            mScrollView.visibility = View.VISIBLE
            mRootLayout.visibility = View.VISIBLE
            mRootLayout.setBackgroundColor(Color.WHITE)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_modify_alert, menu)

        // onOptionsItemSelected, onError and onSuccess use this item through safe calls, since it
        // is null until the menu is created.
        saveMenuItem = menu?.findItem(R.id.action_save)
        return true
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back plays the exit animation and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animateExit()
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                animateExit()
            }
            R.id.action_save -> {
                // The item stays disabled until onError re-enables it; onSuccess leaves the screen
                // instead.
                saveMenuItem?.isEnabled = false
                createAlertFragment?.clearFocusAndHideKeyboard()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        FlurryEventLogger.logCreateAlertScreenView()
    }

    override fun onError() {
        saveMenuItem?.isEnabled = true
    }

    override fun onSuccess(alert: Alert?) {
        // A null alert leaves the screen open and sets no result.
        if (alert != null) {
            val data = Intent()
            data.putExtra("alert", alert)
            setResult(Activity.RESULT_OK, data)
            animateExit();
        }
    }
}
