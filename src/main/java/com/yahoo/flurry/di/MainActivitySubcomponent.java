/*
 * Dagger Android injector for MainActivity; its nested Factory creates the injector that fills its
 * injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.MainActivity;

public interface MainActivitySubcomponent extends dagger.android.AndroidInjector<MainActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<MainActivity> { }
}
