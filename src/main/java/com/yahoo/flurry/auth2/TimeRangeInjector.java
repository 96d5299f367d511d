/*
 * Assigns a FilterStateManager and an AppConfigManager straight into a SessionRepository's fields;
 * TimeRangeProvider.get calls both after constructing one.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.config.AppConfigManager;
import com.yahoo.flurry.config.FilterStateManager;

public final class TimeRangeInjector {
    public static void setSink(SessionRepository instance, AppConfigManager sink) {
        instance.mAppConfigManager = sink;
    }


    public static void setSource(SessionRepository instance, FilterStateManager reporter) {
        instance.mUserDataManager = reporter;
    }
}
