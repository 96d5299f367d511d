/*
 * Maps ReportMenuAction ordinals to case numbers: FILTER is 1, BREAKOUT is 2, and every other
 * action reads as 0.
 */
package com.yahoo.flurry.fragment;

public final class ReportActionSwitchMap {
    public static final int[] $SwitchMap$com$yahoo$flurry$fragment$ReportMenuAction = new int[ReportMenuAction.values().length];

    static {
        $SwitchMap$com$yahoo$flurry$fragment$ReportMenuAction[ReportMenuAction.FILTER.ordinal()] = 1;
        $SwitchMap$com$yahoo$flurry$fragment$ReportMenuAction[ReportMenuAction.BREAKOUT.ordinal()] = 2;
    }
}
