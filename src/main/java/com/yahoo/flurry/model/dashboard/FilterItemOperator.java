package com.yahoo.flurry.model.dashboard;

import com.yahoo.flurry.serialization.SerializedName;

public enum FilterItemOperator {
    @SerializedName("And")
    And,
    @SerializedName("Or")
    Or
}
