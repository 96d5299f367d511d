/*
 * Enumerates the chart, table and list display types. Each constant's Gson SerializedName is
 * identical to the string returned by getValue.
 */
package com.yahoo.flurry.model.metric;

import com.google.gson.annotations.SerializedName;

public enum DisplayType {
    @SerializedName("chart")
    CHART("chart"),
    @SerializedName("table")
    TABLE("table"),
    @SerializedName("list")
    LIST("list");

    private final String value;

    DisplayType(String string) {
        this.value = string;
    }

    public final String getValue() {
        return this.value;
    }

}
