package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.FilterFragment;
import com.yahoo.flurry.injector.AndroidInjector;

public interface FilterFragmentSubcomponent extends AndroidInjector<FilterFragment> {
    interface Builder extends AndroidInjector.Factory<FilterFragment> {}
}
