/*
 * Dagger Android injector for CustomEmptyFragment, letting the framework fill that fragment's
 * injected members through an injector that the nested Factory creates.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.CustomEmptyFragment;

public interface CustomEmptyFragmentSubcomponent extends dagger.android.AndroidInjector<CustomEmptyFragment> {

    /** Factory class for building subcomponents.  */
    interface Factory extends dagger.android.AndroidInjector.Factory<CustomEmptyFragment> { }
}
