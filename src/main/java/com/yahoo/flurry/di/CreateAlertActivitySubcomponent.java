package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.CreateAlertActivity;

public interface CreateAlertActivitySubcomponent extends com.yahoo.flurry.w3.b<CreateAlertActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<CreateAlertActivity> { }
}
