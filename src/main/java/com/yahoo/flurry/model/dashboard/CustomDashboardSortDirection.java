/*
 * Sort directions, each holding two strings: a display value that also serves as the Gson name,
 * and a short apiString, "asc" or "desc". The constructor takes value first and apiString second.
 * fromString, on the Companion and as a static forwarder, matches only against value.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public enum CustomDashboardSortDirection {
    @SerializedName("Ascending")
    Ascending("Ascending", "asc"),
    @SerializedName("Descending")
    Descending("Descending", "desc");

    public static final Companion Companion = new Companion(null);
    private final String apiString;
    private final String value;

    public final String getApiString() {
        return apiString;
    }

    public final String getValue() {
        return value;
    }

    CustomDashboardSortDirection(String value, String apiString) {
        this.value = value;
        this.apiString = apiString;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Unlike the other lookups in this package, this one returns null when nothing matches, so
         * callers must handle null. Example: "Descending" returns Descending, while "desc" returns
         * null because apiString is not searched.
         */
        public final CustomDashboardSortDirection fromString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            CustomDashboardSortDirection[] values = CustomDashboardSortDirection.values();
            for (CustomDashboardSortDirection it : values) {
                if (Intrinsics.areEqual(it.getValue(), value)) {
                    return it;
                }
            }
            return null;
        }
    }

    public static final CustomDashboardSortDirection fromString(String value) {
        return Companion.fromString(value);
    }
}
