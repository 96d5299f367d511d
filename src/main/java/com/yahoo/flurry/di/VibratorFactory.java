/*
 * Supplies an android Vibrator to the Dagger graph. get() pulls the Application from its provider
 * and passes it, with the held ServiceModule, to the static provideVibrator helper, which
 * delegates to the module and rejects a null result.
 */
package com.yahoo.flurry.di;

import android.app.Application;
import android.os.Vibrator;

public final class VibratorFactory implements dagger.internal.Factory<Vibrator> {
    private final ServiceModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public VibratorFactory(ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static twin of the constructor, taking the same two arguments in the same order.
     */
    public static VibratorFactory create(
            ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        return new VibratorFactory(module, applicationProvider);
    }

    public static Vibrator provideVibrator(ServiceModule instance, Application app) {
        // A null from the module makes checkNotNullFromProvides throw a NullPointerException
        // rather than handing null to the caller.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideVibrator(app));
    }

    @Override
    public Vibrator get() {
        return provideVibrator(module, applicationProvider.get());
    }
}
