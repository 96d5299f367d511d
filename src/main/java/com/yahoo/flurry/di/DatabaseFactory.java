/*
 * Supplies the FlappyDatabase to the Dagger graph. get() takes the Application from its provider
 * and passes it to DatabaseModule.provideDatabase through the static helper, which also turns a
 * null result into a NullPointerException.
 */
package com.yahoo.flurry.di;

import android.app.Application;

import com.yahoo.flurry.database.FlappyDatabase;

public final class DatabaseFactory implements dagger.internal.Factory<FlappyDatabase> {
    private final DatabaseModule module;

    private final javax.inject.Provider<Application> applicationProvider;

    public DatabaseFactory(DatabaseModule module, javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static twin of the constructor, taking the same arguments in the same order.
     */
    public static DatabaseFactory create(
            DatabaseModule module, javax.inject.Provider<Application> applicationProvider) {
        return new DatabaseFactory(module, applicationProvider);
    }

    public static FlappyDatabase provideDatabase(DatabaseModule instance, Application app) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDatabase(app));
    }

    @Override
    public FlappyDatabase get() {
        // Each call runs provideDatabase again, which builds a new Room database object, because
        // nothing is cached in this class.
        return provideDatabase(module, applicationProvider.get());
    }
}
