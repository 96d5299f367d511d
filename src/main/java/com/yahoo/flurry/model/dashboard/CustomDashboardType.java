/*
 * Dashboard types Custom and Standard, serialized under the same strings that getValue returns.
 * Companion.fromString, also static, finds the constant with an equal value and returns Custom
 * when none matches. ReportDefinition.isCustom tests a report's type against Custom.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public enum CustomDashboardType {
    @SerializedName("Custom")
    Custom("Custom"),
    @SerializedName("Standard")
    Standard("Standard");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return value;
    }

    CustomDashboardType(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null value fails the parameter check. "Standard" returns Standard, and any other
         * string, including "standard", returns Custom.
         */
        public final CustomDashboardType fromString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            CustomDashboardType[] values = CustomDashboardType.values();
            CustomDashboardType it;
            int i = 0;
            int length = values.length;
            while (i < length) {
                it = values[i++];
                if (Intrinsics.areEqual(it.getValue(), value)) {
                    return it;
                }
            }
            return CustomDashboardType.Custom;
        }
    }

    public static final CustomDashboardType fromString(String value) {
        return Companion.fromString(value);
    }
}
