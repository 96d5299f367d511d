package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.CreateFunnelActivity;

public interface CreateFunnelActivitySubcomponent extends com.yahoo.flurry.w3.b<CreateFunnelActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<CreateFunnelActivity> { }
}
