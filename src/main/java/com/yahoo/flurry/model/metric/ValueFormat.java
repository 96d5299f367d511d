/*
 * Enumerates the int, float, time and time_duration value formats. Each constant's Gson
 * SerializedName matches the string stored in value and returned by getValue.
 */
package com.yahoo.flurry.model.metric;

import com.google.gson.annotations.SerializedName;

public enum ValueFormat {
    @SerializedName("int")
    INT("int"),
    @SerializedName("float")
    FLOAT("float"),
    @SerializedName("time")
    TIME("time"),
    @SerializedName("time_duration")
    TIME_DURATION("time_duration");

    private final String value;

    ValueFormat(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
