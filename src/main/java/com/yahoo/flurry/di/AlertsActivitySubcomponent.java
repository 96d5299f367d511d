/*
 * Dagger Android injector for AlertsActivity; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.AlertsActivity;

public interface AlertsActivitySubcomponent extends dagger.android.AndroidInjector<AlertsActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AlertsActivity> { }
}
