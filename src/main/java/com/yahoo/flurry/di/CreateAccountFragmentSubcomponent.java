package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CreateAccountFragment;

public interface CreateAccountFragmentSubcomponent extends com.yahoo.flurry.w3.b<CreateAccountFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<CreateAccountFragment> { }
}
