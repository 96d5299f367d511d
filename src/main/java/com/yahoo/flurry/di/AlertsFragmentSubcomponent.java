package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AlertsFragment;

public interface AlertsFragmentSubcomponent extends com.yahoo.flurry.w3.b<AlertsFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AlertsFragment> { }
}
