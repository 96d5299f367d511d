package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.SubFilterFragment;

public interface SubFilterFragmentSubcomponent extends com.yahoo.flurry.w3.b<SubFilterFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<SubFilterFragment> { }
}
