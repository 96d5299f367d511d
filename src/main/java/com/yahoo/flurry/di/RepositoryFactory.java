package com.yahoo.flurry.di;

import android.app.Application;

import com.yahoo.flurry.config.FilterStateManager;
import com.yahoo.flurry.database.FlappyDatabase;

public final class RepositoryFactory implements com.yahoo.flurry.x3.e<FilterStateManager> {
    private final AppModule module;

    private final com.yahoo.flurry.z4.a<FlappyDatabase> databaseProvider;

    private final com.yahoo.flurry.z4.a<Application> applicationProvider;

    public RepositoryFactory(
            AppModule module,
            com.yahoo.flurry.z4.a<FlappyDatabase> databaseProvider,
            com.yahoo.flurry.z4.a<Application> applicationProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
        this.applicationProvider = applicationProvider;
    }

    public static RepositoryFactory create(
            AppModule module,
            com.yahoo.flurry.z4.a<FlappyDatabase> databaseProvider,
            com.yahoo.flurry.z4.a<Application> applicationProvider) {
        return new RepositoryFactory(module, databaseProvider, applicationProvider);
    }

    public static FilterStateManager provideRepository(
            AppModule instance, FlappyDatabase flappyDatabase, Application application) {
        return com.yahoo.flurry.x3.i.e(instance.provideUserDataManager(flappyDatabase, application));
    }

    @Override
    public FilterStateManager get() {
        return provideRepository(module, databaseProvider.get(), applicationProvider.get());
    }
}
