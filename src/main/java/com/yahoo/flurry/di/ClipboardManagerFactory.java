package com.yahoo.flurry.di;

import android.app.Application;
import android.content.ClipboardManager;

public final class ClipboardManagerFactory implements com.yahoo.flurry.x3.e<ClipboardManager> {
    private final ServiceModule module;

    private final com.yahoo.flurry.z4.a<Application> applicationProvider;

    public ClipboardManagerFactory(
            ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ClipboardManagerFactory create(
            ServiceModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        return new ClipboardManagerFactory(module, applicationProvider);
    }

    public static ClipboardManager provideClipboardManager(
            ServiceModule instance, Application app) {
        return com.yahoo.flurry.x3.i.e(instance.provideClipboardManager(app));
    }

    @Override
    public ClipboardManager get() {
        return provideClipboardManager(module, applicationProvider.get());
    }
}
