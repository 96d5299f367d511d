package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.ProfileFragment;

public interface ProfileFragmentSubcomponent extends com.yahoo.flurry.w3.b<ProfileFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<ProfileFragment> { }
}
