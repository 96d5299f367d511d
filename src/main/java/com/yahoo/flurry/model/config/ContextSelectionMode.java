/*
 * Two selection modes. Each constant's Gson serialized name and its getValue string are the same
 * lowercase word.
 */
package com.yahoo.flurry.model.config;

import com.google.gson.annotations.SerializedName;

public enum ContextSelectionMode {
    @SerializedName("single")
    SINGLE("single"),
    @SerializedName("multiple")
    MULTIPLE("multiple");

    private final String value;

    public final String getValue() {
        return value;
    }

    ContextSelectionMode(String value) {
        this.value = value;
    }
}
