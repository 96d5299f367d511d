package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.IndividualDashboardSettingsActivity;

public interface IndividualDashboardSettingsActivitySubcomponent extends com.yahoo.flurry.w3.b<IndividualDashboardSettingsActivity> {

    interface Factory extends com.yahoo.flurry.w3.b.a<IndividualDashboardSettingsActivity> { }
}
