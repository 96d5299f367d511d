/*
 * Dashboard statuses ACTIVE and DELETED, serialized by Gson as "Active" and "Deleted", the same
 * strings getValue returns. Companion.fromString, also reachable statically, compares exactly with
 * each value and falls back to ACTIVE.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public enum CustomDashboardStatus {
    @SerializedName("Active")
    ACTIVE("Active"),
    @SerializedName("Deleted")
    DELETED("Deleted");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return value;
    }

    CustomDashboardStatus(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null value fails the parameter check. "Deleted" returns DELETED, while "deleted" or an
         * unknown string returns ACTIVE, so a failed lookup reads as active.
         */
        public final CustomDashboardStatus fromString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            CustomDashboardStatus[] values = CustomDashboardStatus.values();
            CustomDashboardStatus it;
            int i = 0;
            int length = values.length;
            while (i < length) {
                it = values[i++];
                if (Intrinsics.areEqual(it.getValue(), value)) {
                    return it;
                }
            }
            return CustomDashboardStatus.ACTIVE;
        }
    }

    public static final CustomDashboardStatus fromString(String value) {
        return Companion.fromString(value);
    }
}
