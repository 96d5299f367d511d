/*
 * Puts the given AppConfigManager straight into the main activity's appConfigManager field without
 * checking it.
 */
package com.yahoo.flurry.activity;

import com.yahoo.flurry.config.AppConfigManager;

public final class MainActivityInjector {
    public static void setMainDependency(MainActivity mainActivity, AppConfigManager appConfigManager) {
        mainActivity.appConfigManager = appConfigManager;
    }
}
