/*
 * Chart display types keyed by an int, of which only Chart, with value 1, exists.
 * Companion.fromString scans the constants for a matching value and falls back to Chart, so every
 * int maps to Chart. The static fromString forwards to the Companion.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.annotations.SerializedName;

public enum CustomDashboardChartDisplayType {
    @SerializedName("Chart")
    Chart(1);

    public static final Companion Companion = new Companion(null);
    private final int value;

    public final int getValue() {
        return value;
    }

    CustomDashboardChartDisplayType(int value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Takes an int rather than a string. 1 matches Chart in the loop, and any other value,
         * such as 7, reaches the Chart default, so the result is never null.
         */
        public final CustomDashboardChartDisplayType fromString(int value) {
            CustomDashboardChartDisplayType[] values = CustomDashboardChartDisplayType.values();
            for (CustomDashboardChartDisplayType it : values) {
                if (it.getValue() == value) {
                    return it;
                }
            }
            return CustomDashboardChartDisplayType.Chart;
        }
    }

    public static final CustomDashboardChartDisplayType fromString(int i) {
        return Companion.fromString(i);
    }
}
