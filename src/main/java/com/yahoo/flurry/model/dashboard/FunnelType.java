package com.yahoo.flurry.model.dashboard;

import com.google.gson.annotations.SerializedName;

/**
 * Gson names equal the constant names; keep the annotation if a constant is renamed.
 */
public enum FunnelType {
    @SerializedName("UserConversion")
    UserConversion,
    @SerializedName("RepeatConversion")
    RepeatConversion
}
