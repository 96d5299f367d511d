package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AppPreferenceFragment;

public interface AppPreferenceFragmentSubcomponent extends com.yahoo.flurry.w3.b<AppPreferenceFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AppPreferenceFragment> { }
}
