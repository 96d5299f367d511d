/*
 * Dagger Android injector for SettingsActivity; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.SettingsActivity;

public interface SettingsActivitySubcomponent extends dagger.android.AndroidInjector<SettingsActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<SettingsActivity> { }
}
