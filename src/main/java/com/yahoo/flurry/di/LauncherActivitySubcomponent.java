/*
 * Dagger Android injector for LauncherActivity; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.LauncherActivity;

public interface LauncherActivitySubcomponent extends dagger.android.AndroidInjector<LauncherActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<LauncherActivity> { }
}
