package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CustomEmptyFragment;

public interface CustomEmptyFragmentSubcomponent extends com.yahoo.flurry.w3.b<CustomEmptyFragment> {

    /** Factory class for building subcomponents.  */
    interface Factory extends com.yahoo.flurry.w3.b.a<CustomEmptyFragment> { }
}
