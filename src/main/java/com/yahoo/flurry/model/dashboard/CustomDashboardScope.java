/*
 * A dashboard scope with a single constant, User, serialized by Gson as "User". fromString, on the
 * Companion and as a static forwarder, looks up the string but falls back to User. Any non-null
 * input therefore yields User, whether or not it matches.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public enum CustomDashboardScope {
    @SerializedName("User")
    User("User");

    public static final Companion Companion = new Companion(null);
    private final String value;

    public final String getValue() {
        return value;
    }

    CustomDashboardScope(String value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null value throws from the parameter check. "User" matches in the loop, and "team" or
         * "" reaches the User default.
         */
        public final CustomDashboardScope fromString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            CustomDashboardScope[] values = CustomDashboardScope.values();
            CustomDashboardScope it;
            int i = 0;
            int length = values.length;
            while (i < length) {
                it = values[i++];
                if (Intrinsics.areEqual(it.getValue(), value)) {
                    return it;
                }
            }
            return CustomDashboardScope.User;
        }
    }

    public static final CustomDashboardScope fromString(String value) {
        return Companion.fromString(value);
    }
}
