/*
 * Dagger Android injector for DashboardSettingsActivity; its nested Factory creates the injector
 * that fills that activity's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.DashboardSettingsActivity;

public interface DashboardSettingsActivitySubcomponent extends dagger.android.AndroidInjector<DashboardSettingsActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<DashboardSettingsActivity> { }
}
