/*
 * Dagger Android injector for IndividualDashboardSettingsActivity; its nested Factory creates the
 * injector that fills the injected members of that settings activity.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.IndividualDashboardSettingsActivity;

public interface IndividualDashboardSettingsActivitySubcomponent extends dagger.android.AndroidInjector<IndividualDashboardSettingsActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<IndividualDashboardSettingsActivity> { }
}
