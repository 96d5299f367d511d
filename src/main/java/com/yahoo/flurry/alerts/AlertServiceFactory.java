package com.yahoo.flurry.alerts;

import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AlertServiceFactory implements e<AlertService> {
    private final a<AlertService.AlertApi> apiProvider;
    private final a<f> gsonProvider;

    public AlertServiceFactory(a<AlertService.AlertApi> apiProvider, a<f> gsonProvider) {
        this.apiProvider = apiProvider;
        this.gsonProvider = gsonProvider;
    }

    public static AlertServiceFactory create(a<AlertService.AlertApi> apiProvider, a<f> gsonProvider) {
        return new AlertServiceFactory(apiProvider, gsonProvider);
    }

    @Override
    public AlertService get() {
        AlertService newAlertService = newAlertService();
        AlertServiceInjector.injectApi(newAlertService, this.apiProvider.get());
        AlertServiceInjector.injectGson(newAlertService, this.gsonProvider.get());
        return newAlertService;
    }

    public static AlertService newAlertService() {
        return new AlertService();
    }
}
