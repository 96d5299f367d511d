package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CreateAlertFragmentV2;

public interface CreateAlertFragmentV2Subcomponent extends com.yahoo.flurry.w3.b<CreateAlertFragmentV2> {

    interface Factory extends com.yahoo.flurry.w3.b.a<CreateAlertFragmentV2> { }
}
