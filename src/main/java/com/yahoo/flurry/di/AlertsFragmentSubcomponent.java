/*
 * Dagger Android injector for AlertsFragment; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.fragment.AlertsFragment;

public interface AlertsFragmentSubcomponent extends dagger.android.AndroidInjector<AlertsFragment> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AlertsFragment> { }
}
