package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.SettingsFragment;

public interface SettingsFragmentSubcomponent extends com.yahoo.flurry.w3.b<SettingsFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<SettingsFragment> { }
}
