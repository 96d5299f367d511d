/*
 * Lets Dagger's Android injection fill a NoAppEmptyViewFragment's dependencies; the nested Builder
 * is the factory that creates the injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.NoAppEmptyViewFragment;
import dagger.android.AndroidInjector;

public interface NoAppEmptyViewFragmentSubcomponent extends AndroidInjector<NoAppEmptyViewFragment> {
    interface Builder extends AndroidInjector.Factory<NoAppEmptyViewFragment> {}
}
