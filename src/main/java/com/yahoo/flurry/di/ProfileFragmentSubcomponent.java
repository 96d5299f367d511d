/*
 * Dagger Android injector for ProfileFragment; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.ProfileFragment;

public interface ProfileFragmentSubcomponent extends dagger.android.AndroidInjector<ProfileFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<ProfileFragment> { }
}
