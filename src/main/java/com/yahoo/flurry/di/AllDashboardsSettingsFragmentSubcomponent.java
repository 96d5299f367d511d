package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AllDashboardsSettingsFragment;

public interface AllDashboardsSettingsFragmentSubcomponent extends com.yahoo.flurry.w3.b<AllDashboardsSettingsFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AllDashboardsSettingsFragment> { }
}
