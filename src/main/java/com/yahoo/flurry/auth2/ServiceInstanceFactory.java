/*
 * Dagger factory that builds a new ViewModelBuilder on each get call, from an AlertService taken
 * from the provider.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.alerts.AlertService;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServiceInstanceFactory implements Factory<ViewModelBuilder> {
    private final Provider<AlertService> serviceProvider;

    public ServiceInstanceFactory(Provider<AlertService> serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public static ServiceInstanceFactory create(Provider<AlertService> serviceProvider) {
        return new ServiceInstanceFactory(serviceProvider);
    }

    /**
     * Passes the given service straight to the constructor, so no provider is needed.
     */
    public static ViewModelBuilder newInstance(AlertService alertService) {
        return new ViewModelBuilder(alertService);
    }

    @Override
    public ViewModelBuilder get() {
        return newInstance(serviceProvider.get());
    }
}
