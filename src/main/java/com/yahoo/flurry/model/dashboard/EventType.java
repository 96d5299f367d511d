package com.yahoo.flurry.model.dashboard;

import com.yahoo.flurry.serialization.SerializedName;

public enum EventType {
    @SerializedName("Implicit")
    Implicit,
    @SerializedName("Explicit")
    Explicit
}
