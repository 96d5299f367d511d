package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.MainActivity;

public interface MainActivitySubcomponent extends com.yahoo.flurry.w3.b<MainActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<MainActivity> { }
}
