/*
 * Copies the push token held in a preference's summary to the clipboard when the preference is
 * tapped, then shows a short toast and vibrates, using the clipboard manager and vibrator injected
 * into the settings fragment.
 */
package com.yahoo.flurry.fragment

import android.content.ClipData
import android.widget.Toast
import androidx.preference.Preference
import androidx.preference.PreferenceScreen
import com.yahoo.flurry.R
import com.yahoo.flurry.util.AppUtils

internal class CopyPushTokenListener(
    private val pushPref: Preference,
    private val screen: PreferenceScreen,
    private val fragment: SettingsFragment
)
    : Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        val clipData = ClipData.newPlainText(
            fragment.getString(R.string.push_token_clip_data_label),
            pushPref.summary
        )
        fragment.mClipboardManager.setPrimaryClip(clipData)
        Toast.makeText(
            screen.context,
            R.string.push_token_copy_toast_message,
            Toast.LENGTH_SHORT
        ).show()
        AppUtils.vibrate(fragment.mVibrator)
        // Returning true marks the click as handled.
        return true
    }
}
