/*
 * Lets Dagger's Android injection fill an OnBoardingFragment's dependencies; Builder is the
 * factory that creates that injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.OnBoardingFragment;
import dagger.android.AndroidInjector;

public interface OnBoardingFragmentSubcomponent extends AndroidInjector<OnBoardingFragment> {
    interface Builder extends AndroidInjector.Factory<OnBoardingFragment> {}
}
