package com.yahoo.flurry.di;

import android.app.Application;
import android.net.ConnectivityManager;

public final class ConnectivityManagerFactory implements com.yahoo.flurry.x3.e<ConnectivityManager> {
    private final ServiceModule module;

    private final com.yahoo.flurry.z4.a<Application> applicationProvider;

    public ConnectivityManagerFactory(
            ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ConnectivityManagerFactory create(
            ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        return new ConnectivityManagerFactory(module, applicationProvider);
    }

    public static ConnectivityManager provideConnectivityManager(
            ServiceModule instance, Application app) {
        return com.yahoo.flurry.x3.i.e(instance.provideConnectivityManager(app));
    }

    @Override
    public ConnectivityManager get() {
        return provideConnectivityManager(module, applicationProvider.get());
    }
}
