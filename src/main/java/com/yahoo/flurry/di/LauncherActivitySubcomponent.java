package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.LauncherActivity;

public interface LauncherActivitySubcomponent extends com.yahoo.flurry.w3.b<LauncherActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<LauncherActivity> { }
}
