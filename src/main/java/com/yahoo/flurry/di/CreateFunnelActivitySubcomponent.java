/*
 * Dagger Android injector for CreateFunnelActivity; its nested Factory creates the injector that
 * fills its injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.activity.CreateFunnelActivity;

public interface CreateFunnelActivitySubcomponent extends dagger.android.AndroidInjector<CreateFunnelActivity> {

    interface Factory extends dagger.android.AndroidInjector.Factory<CreateFunnelActivity> { }
}
