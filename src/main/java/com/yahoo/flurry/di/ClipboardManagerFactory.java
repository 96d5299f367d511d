/*
 * Supplies an android ClipboardManager to the Dagger graph. get() pulls the Application from its
 * provider and passes it, with the held ServiceModule, to the static provideClipboardManager
 * helper, which delegates to the module and rejects a null result.
 */
package com.yahoo.flurry.di;

import android.app.Application;
import android.content.ClipboardManager;

public final class ClipboardManagerFactory implements dagger.internal.Factory<ClipboardManager> {
    private final ServiceModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public ClipboardManagerFactory(
            ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static twin of the constructor, taking the same two arguments in the same order.
     */
    public static ClipboardManagerFactory create(
            ServiceModule module, javax.inject.Provider<Application> applicationProvider) {
        return new ClipboardManagerFactory(module, applicationProvider);
    }

    public static ClipboardManager provideClipboardManager(
            ServiceModule instance, Application app) {
        // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
        // a null manager fails here instead of reaching the class that asked for it.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideClipboardManager(app));
    }

    @Override
    public ClipboardManager get() {
        // Nothing is cached here: each call asks the provider for the Application and runs the
        // module method again.
        return provideClipboardManager(module, applicationProvider.get());
    }
}
