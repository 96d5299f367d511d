/*
 * Dagger Android injector for FlappyMessagingService; its nested Factory creates the injector that
 * fills that service's injected members.
 */
package com.yahoo.flurry.di;

import com.yahoo.flurry.messaging.FlappyMessagingService;

public interface FlappyMessagingServiceSubcomponent extends dagger.android.AndroidInjector<FlappyMessagingService> {

    interface Factory extends dagger.android.AndroidInjector.Factory<FlappyMessagingService> { }
}
