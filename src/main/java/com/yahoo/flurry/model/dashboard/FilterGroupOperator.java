package com.yahoo.flurry.model.dashboard;

import com.yahoo.flurry.serialization.SerializedName;

public enum FilterGroupOperator {
    @SerializedName("And")
    And
}
