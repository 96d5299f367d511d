/*
 * Dagger Android injector for AppPreferenceFragment; its nested Factory creates the injector that
 * fills that fragment's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AppPreferenceFragment;

public interface AppPreferenceFragmentSubcomponent extends dagger.android.AndroidInjector<AppPreferenceFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AppPreferenceFragment> { }
}
