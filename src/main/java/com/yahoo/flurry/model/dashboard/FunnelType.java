package com.yahoo.flurry.model.dashboard;

import com.yahoo.flurry.serialization.SerializedName;

public enum FunnelType {
    @SerializedName("UserConversion")
    UserConversion,
    @SerializedName("RepeatConversion")
    RepeatConversion
}
