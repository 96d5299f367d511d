/*
 * Supplies a FilterStateManager to the Dagger graph. It is built by
 * AppModule.provideUserDataManager from two inputs, the FlappyDatabase and the Application, each
 * taken from its own provider on every get(). The static provideRepository helper does the module
 * call and turns a null result into a NullPointerException, so it can also be called directly with
 * ready-made arguments.
 */
package com.yahoo.flurry.di;

import android.app.Application;

import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;

public final class RepositoryFactory implements dagger.internal.Factory<FilterStateManager> {
    private final AppModule module;

    private final javax.inject.Provider<FlappyDatabase> databaseProvider;

    private final javax.inject.Provider<Application> applicationProvider;

    public RepositoryFactory(
            AppModule module,
            javax.inject.Provider<FlappyDatabase> databaseProvider,
            javax.inject.Provider<Application> applicationProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
        this.applicationProvider = applicationProvider;
    }

    /**
     * Static twin of the constructor; the providers must be passed in the same order, database
     * first and application second.
     */
    public static RepositoryFactory create(
            AppModule module,
            javax.inject.Provider<FlappyDatabase> databaseProvider,
            javax.inject.Provider<Application> applicationProvider) {
        return new RepositoryFactory(module, databaseProvider, applicationProvider);
    }

    public static FilterStateManager provideRepository(
            AppModule instance, FlappyDatabase flappyDatabase, Application application) {
        // The arguments go to provideUserDataManager in the order database, application, matching
        // the helper's own parameter order.
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideUserDataManager(flappyDatabase, application));
    }

    @Override
    public FilterStateManager get() {
        // Java evaluates arguments left to right, so the database provider is asked before the
        // application provider on each call, and nothing is cached between calls.
        return provideRepository(module, databaseProvider.get(), applicationProvider.get());
    }
}
