/*
 * Sets and reads the app's day/night mode through AppCompatDelegate. applySavedTheme reads the
 * stored mode from default preferences under the theme key and passes it to applyTheme.
 * isDarkTheme combines the current default mode with the system night flag taken from the
 * application resources.
 */
package com.yahoo.flurry.config;

import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import com.yahoo.flurry.FlappyApplication;
import com.yahoo.flurry.R;
import com.yahoo.flurry.util.GlobalPreferences;

public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();

    private ThemeManager() {
    }

    public final void applySavedTheme() {
        String themeKey = FlappyApplication.Companion.getContext().getString(R.string.key_theme);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(themeKey, "FlappyApplication.contex\u2026tring(R.string.key_theme)");
        // An unset preference gives -1; a stored value that is not an integer makes parseInt throw
        // NumberFormatException.
        String themeValue = GlobalPreferences.instance.getDefaultPreferences().getString(themeKey, "-1");
        kotlin.jvm.internal.Intrinsics.checkNotNull(themeValue);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(themeValue, "PrefUtils.getDefaultPref\u2026tString(themeKey, \"-1\")!!");
        // No delegate is passed, so only the process-wide default mode is set.
        applyTheme(Integer.parseInt(themeValue), null);
    }

    public final void applyTheme(int themeId, AppCompatDelegate activityDelegate) {
        AppCompatDelegate.setDefaultNightMode(themeId);
        if (activityDelegate != null) {
            // Applies the mode to the given activity at once.
            activityDelegate.applyDayNight();
        }
    }

    public final boolean isDarkTheme() {
        boolean dark;
        Resources resources = FlappyApplication.Companion.getContext().getResources();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "FlappyApplication.context.resources");
        // 48 and 32 are the night mask and the night-yes value of Configuration.uiMode.
        int nightModeFlags = resources.getConfiguration().uiMode & 48;
        int themeMode = AppCompatDelegate.getDefaultNightMode();
        // 2 forces night, 1 forces day; anything else follows the system night flag
        if (themeMode == 2) {
            dark = true;
        } else if (themeMode != 1) {
            dark = nightModeFlags == 32;
        } else {
            dark = false;
        }
        return dark;
    }
}
