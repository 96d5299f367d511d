package com.yahoo.flurry.di;

import android.app.Application;
import android.os.Vibrator;

public final class VibratorFactory implements com.yahoo.flurry.x3.e<Vibrator> {
    private final ServiceModule module;

    private final com.yahoo.flurry.z4.a<Application> applicationProvider;

    public VibratorFactory(ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static VibratorFactory create(
            ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        return new VibratorFactory(module, applicationProvider);
    }

    public static Vibrator provideVibrator(ServiceModule instance, Application app) {
        return com.yahoo.flurry.x3.i.e(instance.provideVibrator(app));
    }

    @Override
    public Vibrator get() {
        return provideVibrator(module, applicationProvider.get());
    }
}
