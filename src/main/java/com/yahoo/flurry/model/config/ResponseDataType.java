/*
 * Three response data types, each with a string returned by getValue. No SerializedName is set, so
 * Gson uses the constant names such as RESPONSE_DATA_TYPE_FLOAT.
 */
package com.yahoo.flurry.model.config;

public enum ResponseDataType {
    RESPONSE_DATA_TYPE_FLOAT("float"),
    RESPONSE_DATA_TYPE_SECONDS("seconds"),
    RESPONSE_DATA_TYPE_MILLI_SECONDS("milliseconds");

    private final String value;

    public final String getValue() {
        return value;
    }

    ResponseDataType(String value) {
        this.value = value;
    }
}
