/*
 * Dagger Android injector for MetricsActivity; its nested Factory creates the injector that fills
 * its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.MetricsActivity;

public interface MetricsActivitySubcomponent extends dagger.android.AndroidInjector<MetricsActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<MetricsActivity> { }
}
