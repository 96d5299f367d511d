/*
 * Four dashboard tabs, given ordinals 0 to 3 in the order they are declared.
 */
package com.yahoo.flurry.activity;

public enum DashboardTab {
    CUSTOM_DASH,
    ANALYTICS,
    REALTIME,
    PROFILE
}
