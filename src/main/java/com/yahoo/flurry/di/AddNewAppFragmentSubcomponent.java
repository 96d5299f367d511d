/*
 * Dagger Android injector for AddNewAppFragment; its nested Factory creates the injector that
 * fills that fragment's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AddNewAppFragment;

public interface AddNewAppFragmentSubcomponent extends dagger.android.AndroidInjector<AddNewAppFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AddNewAppFragment> { }
}
