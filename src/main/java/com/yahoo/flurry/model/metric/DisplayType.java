package com.yahoo.flurry.model.metric;

import com.yahoo.flurry.r2.c;

public enum DisplayType {
    @c("chart")
    CHART("chart"),
    @c("table")
    TABLE("table"),
    @c("list")
    LIST("list");

    private final String value;

    DisplayType(String string) {
        this.value = string;
    }

    public final String getValue() {
        return this.value;
    }

}
