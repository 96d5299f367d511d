package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.AddNewAppActivity;

public interface AddNewAppActivitySubcomponent extends com.yahoo.flurry.w3.b<AddNewAppActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AddNewAppActivity> { }
}
