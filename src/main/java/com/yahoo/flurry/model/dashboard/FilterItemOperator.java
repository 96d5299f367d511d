/*
 * Item operators And and Or, serialized under their constant names.
 */
package com.yahoo.flurry.model.dashboard;

import com.google.gson.annotations.SerializedName;

public enum FilterItemOperator {
    @SerializedName("And")
    And,
    @SerializedName("Or")
    Or
}
