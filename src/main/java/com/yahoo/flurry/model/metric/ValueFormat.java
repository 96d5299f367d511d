package com.yahoo.flurry.model.metric;

import com.yahoo.flurry.r2.c;

public enum ValueFormat {
    @c("int")
    INT("int"),
    @c("float")
    FLOAT("float"),
    @c("time")
    TIME("time"),
    @c("time_duration")
    TIME_DURATION("time_duration");

    private final String value;

    ValueFormat(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
