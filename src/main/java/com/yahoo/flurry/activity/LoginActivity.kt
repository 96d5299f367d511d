/*
 * Hosts the login fragment declared in the layout and starts the Flurry analytics agent when the
 * screen is created. It forwards redirect intents and Back presses to that fragment.
 */
package com.yahoo.flurry.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.fragment.LoginFragment

class LoginActivity : BaseActivity() {

    private lateinit var loginFragment: LoginFragment

    /**
     * The fragment handles Back first by switching to its email step. The default Back runs only
     * when it reports no switch, and if no fragment is found the press is ignored.
     */
    public override fun onBackPressed() {
        val fragment: LoginFragment? =
                supportFragmentManager.findFragmentById(R.id.login_fragment) as LoginFragment?
        if (fragment != null && !fragment.switchToEmailStep()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        loginFragment = (supportFragmentManager.findFragmentById(R.id.login_fragment)) as LoginFragment
        FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, "YOUR_FLURRY_API_KEY")
    }

    /**
     * An intent delivered to this existing instance is handed to the fragment's redirect handler.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        loginFragment.handleOktaRedirect(intent)
    }

    /**
     * The fully-drawn report, the cold start timer and the screen view event all run on every
     * resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        FlurryPerformance.reportFullyDrawn()
        FlurryEventLogger.endColdStartTimer()
        FlurryEventLogger.logLoginScreenView()
    }
}
