package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.AlertsActivity;

public interface AlertsActivitySubcomponent extends com.yahoo.flurry.w3.b<AlertsActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AlertsActivity> { }
}
