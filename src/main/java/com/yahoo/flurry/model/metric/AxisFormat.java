package com.yahoo.flurry.model.metric;

import com.yahoo.flurry.r2.c;

public enum AxisFormat {
    @c("date_time")
    DATE_TIME("date_time"),
    @c("time_distribution")
    TIME_DISTRIBUTION("time_distribution"),
    @c("value_distribution")
    VALUE_DISTRIBUTION("value_distribution");

    private final String value;

    AxisFormat(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
