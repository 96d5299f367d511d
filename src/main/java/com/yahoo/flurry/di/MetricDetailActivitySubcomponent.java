package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.MetricDetailActivity;

public interface MetricDetailActivitySubcomponent extends com.yahoo.flurry.w3.b<MetricDetailActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<MetricDetailActivity> { }
}
