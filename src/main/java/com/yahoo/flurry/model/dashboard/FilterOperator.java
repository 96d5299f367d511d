/*
 * Seven filter operators, serialized by Gson under their capitalized names. getFromString, on the
 * Companion and as a static forwarder, recognizes only the two lowercase spellings, "in" and
 * "notin", and maps every other string to In.
 */
package com.yahoo.flurry.model.dashboard;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

public enum FilterOperator {
    @SerializedName("In")
    In,
    @SerializedName("NotIn")
    NotIn,
    @SerializedName("Contains")
    Contains,
    @SerializedName("StartsWith")
    StartsWith,
    @SerializedName("Equal")
    Equal,
    @SerializedName("GreaterThan")
    GreaterThan,
    @SerializedName("LessThan")
    LessThan;

    public static final Companion Companion = new Companion(null);

    // Static form of the companion member (as @JvmStatic would generate), called from Kotlin as FilterOperator.getFromString(...)
    public static FilterOperator getFromString(String value) {
        return Companion.getFromString(value);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The switch on hashCode narrows the input to one candidate, and equals confirms it, so a
         * different string with a colliding hash still falls to the default. Matching is exact:
         * "notin" gives NotIn, while "NotIn", "Contains" or "" give In. A null value fails the
         * parameter check.
         */
        public final FilterOperator getFromString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            switch (value.hashCode()) {
                case 3365:
                    if (value.equals("in")) {
                        return FilterOperator.In;
                    }
                    break;
                case 105008952:
                    if (value.equals("notin")) {
                        return FilterOperator.NotIn;
                    }
                    break;
            }
            return FilterOperator.In;
        }
    }
}
