package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AppsFragment;

public interface AppsFragmentSubcomponent extends com.yahoo.flurry.w3.b<AppsFragment> {

    interface Factory extends com.yahoo.flurry.w3.b.a<AppsFragment> { }
}
