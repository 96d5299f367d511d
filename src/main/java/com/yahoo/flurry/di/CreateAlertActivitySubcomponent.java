/*
 * Dagger Android injector for CreateAlertActivity; its nested Factory creates the injector that
 * fills its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.CreateAlertActivity;

public interface CreateAlertActivitySubcomponent extends dagger.android.AndroidInjector<CreateAlertActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CreateAlertActivity> { }
}
