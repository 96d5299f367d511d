/*
 * Lets Dagger's Android injection fill a FilterFragment's dependencies; Builder is the factory
 * that creates that injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.FilterFragment;
import dagger.android.AndroidInjector;

public interface FilterFragmentSubcomponent extends AndroidInjector<FilterFragment> {
    interface Builder extends AndroidInjector.Factory<FilterFragment> {}
}
