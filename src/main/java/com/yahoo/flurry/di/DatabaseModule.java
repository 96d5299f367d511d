package com.yahoo.flurry.di;

import android.app.Application;

import com.yahoo.flurry.database.FlappyDatabase;

public final class DatabaseModule {

    public final FlappyDatabase provideDatabase(Application app) {
        androidx.room.y.a databaseBuilder = androidx.room.x.a(app, FlappyDatabase.class, "flappy.database");
        FlappyDatabase.Companion companion = FlappyDatabase.Companion;
        androidx.room.y.a builder =
                databaseBuilder
                        .a(new androidx.room.migration.Migration[]{companion.getMigration()})
                        .a(companion.getCallback());
        androidx.room.y database = builder.b();
        return (FlappyDatabase)database;
    }
}
