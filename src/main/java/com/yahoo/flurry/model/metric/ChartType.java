package com.yahoo.flurry.model.metric;

import com.yahoo.flurry.r2.c;

public enum ChartType {
    @c("Line")
    LINE("line"),
    @c("Bar")
    BAR("bar"),
    @c("Column")
    COLUMN("column"),
    @c("StackedColumn")
    STACKED_COLUMN("stacked_column"),
    @c("Area")
    AREA("area"),
    @c("StackedArea")
    STACKED_AREA("stacked_area"),
    @c("none")
    NONE("none");

    private final String value;

    ChartType(String string) {
        this.value = string;
    }

    public final String getValue() {
        return this.value;
    }

}
