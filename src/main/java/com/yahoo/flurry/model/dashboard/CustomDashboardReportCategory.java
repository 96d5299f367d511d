/*
 * Report categories Measure, Funnel and Retention. Gson serializes each under the same capitalized
 * string that getValue returns. Companion.fromString maps a string back by exact, case-sensitive
 * comparison with getValue and returns Measure for anything unmatched. The static fromString
 * forwards to it.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public enum CustomDashboardReportCategory {
    @SerializedName("Measure")
    Measure("Measure"),
    @SerializedName("Funnel")
    Funnel("Funnel"),
    @SerializedName("Retention")
    Retention("Retention");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return value;
    }

    CustomDashboardReportCategory(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null value fails checkNotNullParameter. Example: "Funnel" returns Funnel, while
         * "funnel" or "" returns Measure. The result is therefore never null, and an unknown
         * string looks the same as a real Measure.
         */
        public final CustomDashboardReportCategory fromString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            CustomDashboardReportCategory[] values = CustomDashboardReportCategory.values();
            CustomDashboardReportCategory it;
            int i = 0;
            int length = values.length;
            while (i < length) {
                it = values[i++];
                if (Intrinsics.areEqual(it.getValue(), value)) {
                    return it;
                }
            }
            return CustomDashboardReportCategory.Measure;
        }
    }

    public static final CustomDashboardReportCategory fromString(String value) {
        return Companion.fromString(value);
    }
}
