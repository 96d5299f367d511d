/*
 * Dagger Android injector for CreateAccountFragment; its nested Factory creates the injector that
 * fills that fragment's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CreateAccountFragment;

public interface CreateAccountFragmentSubcomponent extends dagger.android.AndroidInjector<CreateAccountFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CreateAccountFragment> { }
}
