/*
 * Lets Dagger's Android injection fill a MetricsFragment's dependencies; Builder is the factory
 * that creates that injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.MetricsFragment;
import dagger.android.AndroidInjector;

public interface MetricsFragmentSubcomponent extends AndroidInjector<MetricsFragment> {
    interface Builder extends AndroidInjector.Factory<MetricsFragment> {}
}
