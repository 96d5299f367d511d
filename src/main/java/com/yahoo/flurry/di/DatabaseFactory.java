package com.yahoo.flurry.di;

import android.app.Application;

import com.yahoo.flurry.database.FlappyDatabase;

public final class DatabaseFactory implements com.yahoo.flurry.x3.e<FlappyDatabase> {
    private final DatabaseModule module;

    private final com.yahoo.flurry.z4.a<Application> applicationProvider;

    public DatabaseFactory(DatabaseModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static DatabaseFactory create(
            DatabaseModule module, com.yahoo.flurry.z4.a<Application> applicationProvider) {
        return new DatabaseFactory(module, applicationProvider);
    }

    public static FlappyDatabase provideDatabase(DatabaseModule instance, Application app) {
        return com.yahoo.flurry.x3.i.e(instance.provideDatabase(app));
    }

    @Override
    public FlappyDatabase get() {
        return provideDatabase(module, applicationProvider.get());
    }
}
