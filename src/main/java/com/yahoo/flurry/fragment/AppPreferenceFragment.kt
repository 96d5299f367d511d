/*
 * Shows the alert settings screen and ties its push and email switches to the stored user
 * preference. A master switch enables and sets the push switch, and every change sends both flags
 * to the settings store. One in-flight flag allows a single save at a time. The observer on the
 * store's live data clears that flag, then reloads the switches, or on error shows a toast.
 */
package com.yahoo.flurry.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.yahoo.flurry.R
import com.yahoo.flurry.config.FilterStateManager
import com.yahoo.flurry.config.SettingsStore
import dagger.android.HasAndroidInjector
import com.yahoo.flurry.model.user.UserPreference
import com.yahoo.flurry.util.reObserve
import com.yahoo.flurry.viewmodel.Resource
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class AppPreferenceFragment : PreferenceFragmentCompat() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var userDataManager: FilterStateManager

    @Inject
    lateinit var userPreferenceManager: SettingsStore

    private var cache: HashMap<*, *>? = null

    private lateinit var alertNotificationPreference: SwitchPreference
    private lateinit var alertEmailPreference: SwitchPreference

    /**
     * True from when a save is requested until the observer sees the next emission; while it is
     * set, further saves are refused.
     */
    private var savingPreference = false

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.app_settings, rootKey)
        alertNotificationPreference = findPreference<SwitchPreference>(getString(R.string.preferences_key_alert_notification_enabled)) as SwitchPreference
        alertEmailPreference = findPreference<SwitchPreference>(getString(R.string.preferences_key_alert_email_enabled)) as SwitchPreference

        // set the main alert notification preference listener
        val alertNotificationMasterEnable = findPreference(getString(R.string.preferences_key_alert_notification_master_enabled)) as SwitchPreference?
        alertNotificationMasterEnable?.setOnPreferenceChangeListener { _, newValue ->
            val alertEnabled = newValue as Boolean
            updateAlertNotification(alertEnabled)

            // Keep the notification preference in step with the master switch.
            alertNotificationPreference.isChecked = alertEnabled
            // Setting isChecked directly does not pass through the push switch's change listener,
            // so the save is requested here with the email switch's current state. The listener
            // returns true even if the save is refused, so the master switch always takes its new
            // value.
            persistPreferences(alertEmailPreference.isChecked, alertEnabled)

            true
        }

        // A master switch missing from the XML counts as off, so the push switch starts disabled.
        val preferencesEnabled = alertNotificationMasterEnable != null && alertNotificationMasterEnable.isChecked

        updateAlertNotification(preferencesEnabled)

        // persistPreferences' result becomes the listener's result: when a save is already pending
        // it returns false and the switch keeps its old checked state.
        alertNotificationPreference.setOnPreferenceChangeListener { _, newValue ->
            persistPreferences(alertEmailPreference.isChecked, newValue as Boolean)
        }

        alertEmailPreference.setOnPreferenceChangeListener { _, newValue ->
            persistPreferences(newValue as Boolean, alertNotificationPreference.isChecked)
        }
    }

    private fun injectIfNecessary() {
        if (activity is HasAndroidInjector) {
            AndroidSupportInjection.inject(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * The support Fragment's onAttach(Context) forwards to this overload when the host is an
     * Activity, which is where the title gets set.
     */
    override fun onAttach(activity: Activity) {
        injectIfNecessary()
        activity.setTitle(getString(R.string.settings))
        super.onAttach(activity)
    }

    override fun onAttach(context: Context) {
        injectIfNecessary()
        super.onAttach(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        if (activity != null) {
            // The observer in onViewCreated is registered with the activity as owner, so it is
            // removed here rather than with the view. This removes every observer of that live
            // data tied to the activity, not only this fragment's.
            userPreferenceManager.userPreferenceLiveData.removeObservers(activity)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is not consumed here, leaving it to other handlers.
            return false
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPreferenceState()

        reObserve(userPreferenceManager.userPreferenceLiveData, requireActivity(), Observer { resource ->
            when (resource.status) {
                Resource.Status.SUCCESS -> {
                    if (resource.data != null) {
                        // Because the owner is the activity, callbacks can arrive while this
                        // fragment is detached, hence the checks.
                        if (activity != null && isAdded) {
                            loadPreferenceState()
                        }
                    }
                }
                Resource.Status.ERROR -> {
                    if (activity != null && isAdded) {
                        Toast.makeText(context, R.string.error_preference_save, Toast.LENGTH_SHORT).show()
                        // Resets the switches from the user data, so they show what it holds
                        // rather than the toggle whose save failed.
                        loadPreferenceState()
                    }
                }
                else -> {}
            }
            // Runs for every status, including PROCESSING, so any emission reopens saving.
            savingPreference = false
        })
    }

    /**
     * Helper to enable or disable alert-specific settings.
     *
     * @param enabled true if enabled
     */
    private fun updateAlertNotification(enabled: Boolean) {
        alertNotificationPreference.isEnabled = enabled
    }

    private fun loadPreferenceState() {
        val userData = userDataManager.userData
        val userPreference = userData?.userPreference
        if (userPreference != null) {
            alertNotificationPreference.isChecked = userPreference.harkerPushNotificationEnabled
            alertEmailPreference.isChecked = userPreference.harkerEmailNotificationEnabled
        }
    }

    /**
     * Hands the user preferences to the preference manager to be persisted.
     *
     * @param emailEnable true if email alerts are enabled
     * @param notificationEnable true if push notifications are enabled
     * @return true if the request will be processed
     */
    private fun persistPreferences(emailEnable: Boolean, notificationEnable: Boolean): Boolean {
        // For example, toggling email while a push save is pending returns false here, and no
        // second request is sent.
        if (savingPreference) {
            return false
        }

        // Blocks further requests until the observer reports the result of this one.
        savingPreference = true
        val userPreference = UserPreference(emailEnable, notificationEnable)
        userPreferenceManager.savePreference(userPreference)

        return true
    }

    fun clearCache() {
        cache?.clear()
    }
}
