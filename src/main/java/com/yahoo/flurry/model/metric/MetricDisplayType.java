/*
 * Enumerates the list and flat_list metric display types. For each constant, the Gson name equals
 * the string returned by getValue.
 */
package com.yahoo.flurry.model.metric;

import com.google.gson.annotations.SerializedName;

public enum MetricDisplayType {
    @SerializedName("list")
    LIST("list"),
    @SerializedName("flat_list")
    FLAT_LIST("flat_list");

    private final String value;

    MetricDisplayType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
