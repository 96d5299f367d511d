/*
 * Dagger Android injector for HarkerRegistrationService; its nested Factory creates the injector
 * that fills that service's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.messaging.HarkerRegistrationService;

public interface HarkerRegistrationServiceSubcomponent extends dagger.android.AndroidInjector<HarkerRegistrationService> {

    interface Factory extends dagger.android.AndroidInjector.Factory<HarkerRegistrationService> { }
}
