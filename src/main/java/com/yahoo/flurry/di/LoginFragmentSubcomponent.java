package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.LoginFragment;
import com.yahoo.flurry.injector.AndroidInjector;

public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    interface Builder extends AndroidInjector.Factory<LoginFragment> {}
}
