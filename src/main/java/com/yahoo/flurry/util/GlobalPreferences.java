/*
 * Singleton wrapper over one private SharedPreferences file, "global_preferences", opened through
 * the application context on every call, with typed getters, setters and removal by key. Writes
 * use apply, so the in-memory value changes at once while the disk write happens in the
 * background. getDefaultPreferences exposes the separate default preferences store, which the
 * typed methods never touch.
 */
package com.yahoo.flurry.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yahoo.flurry.FlappyApplication;
import kotlin.jvm.internal.Intrinsics;

public final class GlobalPreferences {
    public static final GlobalPreferences instance = new GlobalPreferences();

    private GlobalPreferences() {
    }

    private final SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE; the platform caches the instance per file name, so repeated
        // lookups return the same object.
        SharedPreferences sharedPreferences = FlappyApplication.companion.getContext().getSharedPreferences("global_preferences", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ME, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    public final boolean contains(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences().contains(key);
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences().getBoolean(key, defaultValue);
    }

    public final SharedPreferences getDefaultPreferences() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(FlappyApplication.companion.getContext());
        Intrinsics.checkNotNullExpressionValue(defaultSharedPreferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        return defaultSharedPreferences;
    }

    public final int getInt(String key, int defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        return getPreferences().getInt(key, defaultValue);
    }

    public final String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        // When the key is absent, defaultValue is returned as given, which may be null.
        return getPreferences().getString(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Changes made through the editor take effect only when apply runs, so the two steps must
        // stay together.
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public final void putInt(String key, int value) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public final void putString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        // Null values are rejected here; remove is the way to clear a key.
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor edit = getPreferences().edit();
        edit.putString(key, value);
        edit.apply();
    }

    public final void remove(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor edit = getPreferences().edit();
        // After removal, the getters return their defaultValue again and contains returns false.
        edit.remove(key);
        edit.apply();
    }
}
