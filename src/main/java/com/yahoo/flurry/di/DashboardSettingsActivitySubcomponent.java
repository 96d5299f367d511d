package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.DashboardSettingsActivity;

public interface DashboardSettingsActivitySubcomponent extends com.yahoo.flurry.w3.b<DashboardSettingsActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<DashboardSettingsActivity> { }
}
