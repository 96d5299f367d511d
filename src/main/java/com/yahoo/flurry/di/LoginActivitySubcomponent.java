package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.LoginActivity;

public interface LoginActivitySubcomponent extends com.yahoo.flurry.w3.b<LoginActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<LoginActivity> { }
}
