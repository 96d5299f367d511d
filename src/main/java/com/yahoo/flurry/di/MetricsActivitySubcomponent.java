package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.MetricsActivity;

public interface MetricsActivitySubcomponent extends com.yahoo.flurry.w3.b<MetricsActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<MetricsActivity> { }
}
