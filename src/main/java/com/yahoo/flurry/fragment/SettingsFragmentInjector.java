/*
 * Static setters that place the app config manager, clipboard manager and vibrator into a
 * SettingsFragment's fields. Each method sets one dependency, and they can be called in any order.
 */
package com.yahoo.flurry.fragment;

import android.content.ClipboardManager;
import android.os.Vibrator;

import com.yahoo.flurry.config.AppConfigManager;

public final class SettingsFragmentInjector {
    public static final void injectSettingsStore(
            SettingsFragment fragment,
            AppConfigManager settingsStore) {
        // The settings store parameter goes into the mAppConfigManager field.
        fragment.mAppConfigManager = settingsStore;
    }

    public static final void injectClipboardManager(
            SettingsFragment fragment,
            ClipboardManager clipboardManager) {
        fragment.mClipboardManager = clipboardManager;
    }

    public static final void injectVibrator(
            SettingsFragment fragment,
            Vibrator vibrator) {
        fragment.mVibrator = vibrator;
    }
}
