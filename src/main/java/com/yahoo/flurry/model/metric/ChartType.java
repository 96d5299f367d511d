/*
 * Enumerates chart types. Gson uses the capitalized SerializedName, such as "StackedColumn", while
 * getValue returns a separate lowercase, underscored string, such as "stacked_column", so the two
 * forms cannot be swapped.
 */
package com.yahoo.flurry.model.metric;

import com.google.gson.annotations.SerializedName;

public enum ChartType {
    @SerializedName("Line")
    LINE("line"),
    @SerializedName("Bar")
    BAR("bar"),
    @SerializedName("Column")
    COLUMN("column"),
    @SerializedName("StackedColumn")
    STACKED_COLUMN("stacked_column"),
    @SerializedName("Area")
    AREA("area"),
    @SerializedName("StackedArea")
    STACKED_AREA("stacked_area"),
    @SerializedName("none")
    NONE("none");

    private final String value;

    ChartType(String string) {
        this.value = string;
    }

    public final String getValue() {
        return this.value;
    }

}
