package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AddNewAppFragment;

public interface AddNewAppFragmentSubcomponent extends com.yahoo.flurry.w3.b<AddNewAppFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AddNewAppFragment> { }
}
