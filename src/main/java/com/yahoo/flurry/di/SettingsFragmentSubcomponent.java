/*
 * Dagger Android injector for SettingsFragment; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.SettingsFragment;

public interface SettingsFragmentSubcomponent extends dagger.android.AndroidInjector<SettingsFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<SettingsFragment> { }
}
