/*
 * Dagger Android injector for CreateFunnelFragment; its nested Factory creates the injector that
 * fills its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CreateFunnelFragment;

public interface CreateFunnelFragmentSubcomponent extends dagger.android.AndroidInjector<CreateFunnelFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CreateFunnelFragment> { }
}
