/*
 * Dagger Android injector for AddNewAppActivity; its nested Factory creates the injector that
 * fills that activity's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.AddNewAppActivity;

public interface AddNewAppActivitySubcomponent extends dagger.android.AndroidInjector<AddNewAppActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<AddNewAppActivity> { }
}
