/*
 * Dagger Android injector for CreateAlertFragmentV2; its nested Factory creates the injector that
 * fills that fragment's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CreateAlertFragmentV2;

public interface CreateAlertFragmentV2Subcomponent extends dagger.android.AndroidInjector<CreateAlertFragmentV2> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CreateAlertFragmentV2> { }
}
