/*
 * Builds the Room database behind FlappyDatabase, stored under the name "flappy.database", with
 * the migration and callback taken from FlappyDatabase's companion object.
 */
package com.yahoo.flurry.di;

import android.app.Application;

import com.yahoo.flurry.database.FlappyDatabase;

public final class DatabaseModule {

    public final FlappyDatabase provideDatabase(Application app) {
        androidx.room.RoomDatabase.Builder<FlappyDatabase> databaseBuilder = androidx.room.Room.databaseBuilder(app, FlappyDatabase.class, "flappy.database");
        FlappyDatabase.Companion companion = FlappyDatabase.Companion;
        // The migration and callback must be added before build(), because the database is created
        // from the settings the builder holds at that moment.
        androidx.room.RoomDatabase.Builder<FlappyDatabase> builder =
                databaseBuilder
                        .addMigrations(new androidx.room.migration.Migration[]{companion.getMigration()})
                        .addCallback(companion.getCallback());
        androidx.room.RoomDatabase database = builder.build();
        // The result was stored as a RoomDatabase on the line above, so it is cast back to
        // FlappyDatabase.
        return (FlappyDatabase)database;
    }
}
