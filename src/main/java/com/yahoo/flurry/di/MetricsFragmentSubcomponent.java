package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.MetricsFragment;
import com.yahoo.flurry.injector.AndroidInjector;

public interface MetricsFragmentSubcomponent extends AndroidInjector<MetricsFragment> {
    interface Builder extends AndroidInjector.Factory<MetricsFragment> {}
}
