/*
 * Lets Dagger's Android injection fill a MetricDetailFragment's dependencies; the nested Builder
 * is the factory that creates the injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.MetricDetailFragment;
import dagger.android.AndroidInjector;

public interface MetricDetailFragmentSubcomponent extends AndroidInjector<MetricDetailFragment> {
    interface Builder extends AndroidInjector.Factory<MetricDetailFragment> {}
}
