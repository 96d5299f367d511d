/*
 * Dagger Android injector for LoginActivity; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.LoginActivity;

public interface LoginActivitySubcomponent extends dagger.android.AndroidInjector<LoginActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<LoginActivity> { }
}
