/*
 * Dagger factory that creates an AlertService with its no-argument constructor and then fills its
 * api and gson fields. get() calls both providers each time and returns a new instance on every
 * call.
 */
package com.yahoo.flurry.alerts;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AlertServiceFactory implements Factory<AlertService> {
    private final Provider<AlertService.AlertApi> apiProvider;
    private final Provider<Gson> gsonProvider;

    public AlertServiceFactory(Provider<AlertService.AlertApi> apiProvider, Provider<Gson> gsonProvider) {
        this.apiProvider = apiProvider;
        this.gsonProvider = gsonProvider;
    }

    public static AlertServiceFactory create(Provider<AlertService.AlertApi> apiProvider, Provider<Gson> gsonProvider) {
        return new AlertServiceFactory(apiProvider, gsonProvider);
    }

    @Override
    public AlertService get() {
        // Both fields must be injected before the service is returned, because its request methods
        // dereference them.
        AlertService newAlertService = newAlertService();
        AlertServiceInjector.injectApi(newAlertService, this.apiProvider.get());
        AlertServiceInjector.injectGson(newAlertService, this.gsonProvider.get());
        return newAlertService;
    }

    public static AlertService newAlertService() {
        return new AlertService();
    }
}
