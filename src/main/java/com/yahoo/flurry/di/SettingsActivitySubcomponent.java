package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.SettingsActivity;

public interface SettingsActivitySubcomponent extends com.yahoo.flurry.w3.b<SettingsActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<SettingsActivity> { }
}
