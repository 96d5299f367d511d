package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.NoAppEmptyViewFragment;
import com.yahoo.flurry.injector.AndroidInjector;

public interface NoAppEmptyViewFragmentSubcomponent extends AndroidInjector<NoAppEmptyViewFragment> {
    interface Builder extends AndroidInjector.Factory<NoAppEmptyViewFragment> {}
}
