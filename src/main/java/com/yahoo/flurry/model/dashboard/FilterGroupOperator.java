/*
 * A single group operator, And, serialized by Gson as "And".
 */
package com.yahoo.flurry.model.dashboard;

import com.google.gson.annotations.SerializedName;

public enum FilterGroupOperator {
    @SerializedName("And")
    And
}
