/*
 * Enumerates the desc, asc and none sort orders. Gson reads and writes each one by the lowercase
 * string that getValue returns.
 */
package com.yahoo.flurry.model.metric;

import com.google.gson.annotations.SerializedName;

public enum SortType {
    @SerializedName("desc")
    DESC("desc"),
    @SerializedName("asc")
    ASC("asc"),
    @SerializedName("none")
    NONE("none");

    private final String value;

    SortType(String string) {
        this.value = string;
    }

    public final String getValue() {
        return this.value;
    }
}
