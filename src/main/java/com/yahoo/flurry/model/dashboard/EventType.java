/*
 * Two event types, serialized by Gson as Implicit and Explicit.
 */
package com.yahoo.flurry.model.dashboard;

import com.google.gson.annotations.SerializedName;

public enum EventType {
    @SerializedName("Implicit")
    Implicit,
    @SerializedName("Explicit")
    Explicit
}
