/*
 * Dagger Android injector for AppsFragment; its nested Factory creates the injector that fills its
 * injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AppsFragment;

public interface AppsFragmentSubcomponent extends dagger.android.AndroidInjector<AppsFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AppsFragment> { }
}
