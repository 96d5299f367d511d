/*
 * Lets Dagger's Android injection fill a MetricsFlatListFragment's dependencies; the nested
 * Builder is the factory that creates the injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.MetricsFlatListFragment;
import dagger.android.AndroidInjector;

public interface MetricsFlatListFragmentSubcomponent extends AndroidInjector<MetricsFlatListFragment> {
    interface Builder extends AndroidInjector.Factory<MetricsFlatListFragment> {}
}
