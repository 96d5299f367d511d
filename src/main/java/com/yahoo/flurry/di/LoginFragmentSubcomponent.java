/*
 * Lets Dagger's Android injection fill a LoginFragment's dependencies; Builder is the factory
 * creating that injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.LoginFragment;
import dagger.android.AndroidInjector;

public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    interface Builder extends AndroidInjector.Factory<LoginFragment> {}
}
