/*
 * Context kinds company, app and appGroup. The Gson name and the getValue string are identical for
 * each, including camel-case appGroup for APPGROUP.
 */
package com.yahoo.flurry.model.config;

import com.google.gson.annotations.SerializedName;

public enum ContextType {
    @SerializedName("company")
    COMPANY("company"),
    @SerializedName("app")
    APP("app"),
    @SerializedName("appGroup")
    APPGROUP("appGroup");

    private final String value;

    public final String getValue() {
        return value;
    }

    ContextType(String value) {
        this.value = value;
    }
}
