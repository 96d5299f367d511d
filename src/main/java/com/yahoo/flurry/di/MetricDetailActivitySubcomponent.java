/*
 * Dagger Android injector for MetricDetailActivity; its nested Factory creates the injector that
 * fills its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.MetricDetailActivity;

public interface MetricDetailActivitySubcomponent extends dagger.android.AndroidInjector<MetricDetailActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<MetricDetailActivity> { }
}
