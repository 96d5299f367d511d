/*
 * Builds the settings screen from an XML preference resource and fills its entries from the app
 * config: summaries, link intents, a theme switcher, an open-source licenses screen and a copyable
 * push token. Dependencies are injected in onAttach, before onCreatePreferences reads them. It
 * also tracks whether the user opened the notification preferences; that flag survives recreation
 * through the saved state bundle and is read once through consumeNotificationScreenShown.
 */
package com.yahoo.flurry.fragment

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Vibrator
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.mikepenz.aboutlibraries.Libs
import com.mikepenz.aboutlibraries.LibsBuilder
import com.yahoo.flurry.FlappyApplication
import com.yahoo.flurry.R
import com.yahoo.flurry.account.AccountManager
import com.yahoo.flurry.config.AppConfigManager
import com.yahoo.flurry.config.FlurryEventLogger
import com.yahoo.flurry.config.ThemeManager
import dagger.android.HasAndroidInjector
import com.yahoo.flurry.util.AppUtils
import dagger.android.support.AndroidSupportInjection
import java.util.Calendar
import javax.inject.Inject

class SettingsFragment : PreferenceFragmentCompat() {

    /**
     * Filled by injection in onAttach; onCreatePreferences reads appConfig from it and assumes it
     * is non-null.
     */
    @Inject
    lateinit var mAppConfigManager: AppConfigManager

    /**
     * Also read by CopyPushTokenListener, as is mVibrator, so both must be injected before the
     * push token entry is clicked.
     */
    @Inject
    lateinit var mClipboardManager: ClipboardManager

    @Inject
    lateinit var mVibrator: Vibrator

    /**
     * Set when the notification preferences entry is clicked, cleared by
     * consumeNotificationScreenShown, and saved under "notification_screen_shown" so it survives
     * recreation.
     */
    private var notificationScreenShown = false

    // Inject dependencies if needed
    private fun injectIfNeeded() {
        // Injection runs only when the host activity offers an injector; otherwise the lateinit
        // fields stay unset and reading them throws.
        if (activity is HasAndroidInjector) {
            AndroidSupportInjection.inject(this)
        }
    }

    /**
     * Both onAttach overloads inject before calling super, so the fields are set before the
     * fragment goes on to create its preferences.
     */
    override fun onAttach(activity: Activity) {
        injectIfNeeded()
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        injectIfNeeded()
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        FlurryEventLogger.logSettingsScreenView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(
            "notification_screen_shown",
            notificationScreenShown
        )
    }

    override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {

        // load the preferences from an XML resource
        setPreferencesFromResource(R.xml.settings, rootKey)

        // Restores the flag from the saved state; with no bundle, as on first creation, it starts
        // false.
        notificationScreenShown = bundle?.getBoolean(
            "notification_screen_shown",
            false
        ) ?: false

        // initialize preferences with values from app config
        val screen = preferenceScreen

        // Throws if the config is not loaded yet, since the link entries below all take their URLs
        // from its setting.
        val appConfig = mAppConfigManager.appConfig!!
        val setting = appConfig.setting

        val notificationPreferencesPreference = screen.findPreference<Preference>(preferencesKey)
        // Returning false leaves the click unhandled, so the preference's own navigation still
        // runs after the flag is set.
        notificationPreferencesPreference?.setOnPreferenceClickListener {
            notificationScreenShown = true
            false
        }

        val themePreference = screen.findPreference<Preference>(themeKey) as ListPreference?
        themePreference?.setOnPreferenceChangeListener { _, newValue ->
            val appTheme = Integer.parseInt(newValue.toString())
            // The selected list value arrives as a string and is parsed to an int theme id before
            // the theme is applied to the host activity's delegate; returning true lets the new
            // value be saved.
            ThemeManager.INSTANCE.applyTheme(appTheme, (activity as AppCompatActivity).getDelegate())
            true
        }

        val appVersionPreference = screen.findPreference<Preference>(appVersionKey)
        appVersionPreference?.setSummary("4.3.0")

        val copyrightPreference = screen.findPreference<Preference>(copyrightKey)
        copyrightPreference?.setSummary(getString(R.string.copyright, Calendar.getInstance()))

        val flurryWebSitePreference = screen.findPreference<Preference>(flurryWebsiteKey)
        // The website entry takes both its summary text and its intent's URI from the same
        // flurryUrl; its intent is read as non-null, so the XML must declare one.
        if (flurryWebSitePreference != null) {
            flurryWebSitePreference.setSummary(getString(R.string.flurry_website, setting.flurryUrl))
            val intent: Intent = flurryWebSitePreference.intent
            intent.data = Uri.parse(setting.flurryUrl)
        }

        val privacyPolicyPreference = screen.findPreference<Preference>(privacyPolicyKey)
        // The ?. chain skips entries absent from the XML or lacking an intent, so only existing
        // intents get their URI.
        privacyPolicyPreference?.intent?.data = Uri.parse(setting.policyUrl)

        val termsOfServicePreference = screen.findPreference<Preference>(termsOfServiceKey)
        termsOfServicePreference?.intent?.data = Uri.parse(setting.termsUrl)

        val helpPreference = screen.findPreference<Preference>(helpKey)
        helpPreference?.intent?.data = Uri.parse(setting.helpUrl)


        val openSourceLicensesPreference = screen.findPreference<Preference>(openSourceLicensesKey)
        openSourceLicensesPreference?.setOnPreferenceClickListener {
            // Opens the licenses list, taking library metadata from the app's string resources
            // through reflection on the R.string fields.
            LibsBuilder()
                .withAutoDetect(true)
                .withLicenseShown(true)
                .withVersionShown(true)
                .withFields(R.string::class.java.fields)
                .withActivityTitle(requireActivity().getString(R.string.open_source_licenses))
                .start(requireActivity())
            true
        }

        val debugModePreference = screen.findPreference<Preference>(debugKey)
        // Hidden in production builds, shown otherwise.
        debugModePreference?.setVisible(!AppUtils.isProductionBuild())

        val buildTypePreference = screen.findPreference<Preference>(buildTypeKey)
        buildTypePreference?.setSummary("Production")

        val pushTokenPreference = screen.findPreference<Preference>(pushTokenKey)
        // The summary doubles as the text the copy listener puts on the clipboard, so the two stay
        // in step.
        pushTokenPreference?.let { pushPref ->
            pushPref.setSummary(AccountManager.INSTANCE.pushToken)
            pushPref.setOnPreferenceClickListener(CopyPushTokenListener(pushPref, screen, this))
        }
    }

    // Returns whether the notification preferences were opened and resets the flag,
    // so the value is only used once
    fun consumeNotificationScreenShown(): Boolean {
        if (notificationScreenShown) {
            notificationScreenShown = false
            return true
        }
        return false
    }

    /**
     * Keys are resolved once from application resources when the companion is first used, so the
     * application context must exist by then.
     */
    companion object {
        private val preferencesKey =
            FlappyApplication.context.getString(R.string.key_preferences)
        private val themeKey = FlappyApplication.context.getString(R.string.key_theme)
        private val appVersionKey = FlappyApplication.context.getString(R.string.key_app_version)
        private val copyrightKey = FlappyApplication.context.getString(R.string.key_copyright)
        private val openSourceLicensesKey =
            FlappyApplication.context.getString(R.string.key_open_source_licenses)
        private val flurryWebsiteKey = FlappyApplication.context.getString(R.string.key_website_flurry)
        private val privacyPolicyKey = FlappyApplication.context.getString(R.string.key_privacy_policy)
        private val termsOfServiceKey = FlappyApplication.context.getString(R.string.key_terms_of_service)
        private val helpKey = FlappyApplication.context.getString(R.string.key_help)
        private val debugKey = FlappyApplication.context.getString(R.string.key_debug)
        private val pushTokenKey = FlappyApplication.context.getString(R.string.key_push_token)
        private val buildTypeKey = FlappyApplication.context.getString(R.string.key_build_type)
    }
}
