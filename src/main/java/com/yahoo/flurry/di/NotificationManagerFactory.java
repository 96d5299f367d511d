package com.yahoo.flurry.di;

import android.app.Application;
import android.app.NotificationManager;

public final class NotificationManagerFactory implements com.yahoo.flurry.x3.e<NotificationManager> {
    private final ServiceModule module;

    private final com.yahoo.flurry.z4.a<Application> applicationProvider;

    public NotificationManagerFactory(
            ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static NotificationManagerFactory create(
            ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        return new NotificationManagerFactory(module, applicationProvider);
    }

    public static NotificationManager provideNotificationManager(
            ServiceModule instance, Application app) {
        return com.yahoo.flurry.x3.i.e(instance.provideNotificationManager(app));
    }

    @Override
    public NotificationManager get() {
        return provideNotificationManager(module, applicationProvider.get());
    }
}
