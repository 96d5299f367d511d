/*
 * Supplies an android NotificationManager to the Dagger graph. get() pulls the Application from
 * its provider and passes it, with the held ServiceModule, to the static
 * provideNotificationManager helper, which delegates to the module and rejects a null result.
 */
package com.yahoo.flurry.di;

import android.app.Application;
import android.app.NotificationManager;

public final class NotificationManagerFactory implements dagger.internal.Factory<NotificationManager> {
    private final ServiceModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public NotificationManagerFactory(
            ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static twin of the constructor, taking the same two arguments in the same order.
     */
    public static NotificationManagerFactory create(
            ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        return new NotificationManagerFactory(module, applicationProvider);
    }

    public static NotificationManager provideNotificationManager(
            ServiceModule instance, Application app) {
        // A null from the module makes checkNotNullFromProvides throw a NullPointerException, so
        // callers never receive a null manager.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideNotificationManager(app));
    }

    @Override
    public NotificationManager get() {
        // Nothing is cached here: every call fetches the Application and runs the module method
        // again.
        return provideNotificationManager(module, applicationProvider.get());
    }
}
