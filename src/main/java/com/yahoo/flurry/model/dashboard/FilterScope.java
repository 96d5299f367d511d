package com.yahoo.flurry.model.dashboard;

import com.yahoo.flurry.serialization.SerializedName;

public enum FilterScope {
    @SerializedName("User")
    User,
    @SerializedName("Session")
    Session,
    @SerializedName("Event")
    Event
}
