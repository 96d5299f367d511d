/*
 * Dagger Android injector for AllDashboardsSettingsFragment; its nested Factory creates the
 * injector that fills the injected members of that settings fragment.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AllDashboardsSettingsFragment;

public interface AllDashboardsSettingsFragmentSubcomponent extends dagger.android.AndroidInjector<AllDashboardsSettingsFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AllDashboardsSettingsFragment> { }
}
