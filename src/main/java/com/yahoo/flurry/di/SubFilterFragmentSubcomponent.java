/*
 * Dagger Android injector for SubFilterFragment; its nested Factory creates the injector that
 * fills its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.SubFilterFragment;

public interface SubFilterFragmentSubcomponent extends dagger.android.AndroidInjector<SubFilterFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<SubFilterFragment> { }
}
