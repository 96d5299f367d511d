package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.OnBoardingFragment;
import com.yahoo.flurry.injector.AndroidInjector;

public interface OnBoardingFragmentSubcomponent extends AndroidInjector<OnBoardingFragment> {
    interface Builder extends AndroidInjector.Factory<OnBoardingFragment> {}
}
