/*
 * Puts the given AppConfigManager straight into the launcher activity's appConfigManager field
 * without checking it.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.config.AppConfigManager;

public final class LauncherActivityInjector {
    public static void setLauncherDependency(LauncherActivity launcherActivity, AppConfigManager appConfigManager) {
        launcherActivity.appConfigManager = appConfigManager;
    }
}
