/*
 * Lets Dagger's Android injection fill an EmailConfirmationFragment's dependencies; the nested
 * Builder is the factory that creates that injector.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.EmailConfirmationFragment;
import dagger.android.AndroidInjector;

public interface EmailConfirmationFragmentSubcomponent extends AndroidInjector<EmailConfirmationFragment> {
    interface Builder extends AndroidInjector.Factory<EmailConfirmationFragment> {}
}
