package com.yahoo.flurry.model.metric;

import com.yahoo.flurry.r2.c;

public enum MetricDisplayType {
    @c("list")
    LIST("list"),
    @c("flat_list")
    FLAT_LIST("flat_list");

    private final String value;

    MetricDisplayType(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
