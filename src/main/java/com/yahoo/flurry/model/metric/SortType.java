package com.yahoo.flurry.model.metric;

import com.yahoo.flurry.r2.c;

public enum SortType {
    @c("desc")
    DESC("desc"),
    @c("asc")
    ASC("asc"),
    @c("none")
    NONE("none");

    private final String value;

    SortType(String string) {
        this.value = string;
    }

    public final String getValue() {
        return this.value;
    }
}
