/*
 * Enumerates chart axis formats. Gson reads and writes each constant by its SerializedName, which
 * matches the string stored in value and returned by getValue.
 */
package com.yahoo.flurry.model.metric;

import com.google.gson.annotations.SerializedName;

public enum AxisFormat {
    @SerializedName("date_time")
    DATE_TIME("date_time"),
    @SerializedName("time_distribution")
    TIME_DISTRIBUTION("time_distribution"),
    @SerializedName("value_distribution")
    VALUE_DISTRIBUTION("value_distribution");

    private final String value;

    AxisFormat(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
