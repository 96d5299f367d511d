/*
 * Report data sources Druid and Burst, serialized by Gson under the same strings that getValue
 * returns. Companion.fromString, also exposed statically, compares a string with each constant's
 * value exactly and case-sensitively, and returns Druid when nothing matches.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public enum CustomDashboardReportDataSource {
    @SerializedName("Druid")
    Druid("Druid"),
    @SerializedName("Burst")
    Burst("Burst");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return value;
    }

    CustomDashboardReportDataSource(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null value fails the parameter check. Example: "Burst" returns Burst, while "burst" or
         * "" falls back to Druid, so the result is never null.
         */
        public final CustomDashboardReportDataSource fromString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            CustomDashboardReportDataSource[] values = CustomDashboardReportDataSource.values();
            CustomDashboardReportDataSource it;
            int i = 0;
            int length = values.length;
            while (i < length) {
                it = values[i++];
                if (Intrinsics.areEqual(it.getValue(), value)) {
                    return it;
                }
            }
            return CustomDashboardReportDataSource.Druid;
        }
    }

    public static final CustomDashboardReportDataSource fromString(String value) {
        return Companion.fromString(value);
    }
}
