/*
 * Supplies an android ConnectivityManager to the Dagger graph. get() pulls the Application from
 * its provider and passes it, with the held ServiceModule, to the static
 * provideConnectivityManager helper, which delegates to the module and rejects a null result.
 */
package com.yahoo.flurry.di;

import android.app.Application;
import android.net.ConnectivityManager;

public final class ConnectivityManagerFactory implements dagger.internal.Factory<ConnectivityManager> {
    private final ServiceModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public ConnectivityManagerFactory(
            ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static twin of the constructor, taking the same two arguments in the same order.
     */
    public static ConnectivityManagerFactory create(
            ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        return new ConnectivityManagerFactory(module, applicationProvider);
    }

    public static ConnectivityManager provideConnectivityManager(
            ServiceModule instance, Application app) {
        // A null from the module makes checkNotNullFromProvides throw a NullPointerException, so
        // callers never receive a null manager.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideConnectivityManager(app));
    }

    @Override
    public ConnectivityManager get() {
        // Nothing is cached here: every call fetches the Application and runs the module method
        // again.
        return provideConnectivityManager(module, applicationProvider.get());
    }
}
