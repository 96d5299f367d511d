/*
 * Sets the database field on an already-built LanguageConfigLoader, which its constructor leaves
 * unset.
 */
package com.yahoo.flurry.auth2;

import com.yahoo.flurry.database.FlappyDatabase;

public final class DatabaseMembersInjector {
    public static void injectDatabase(LanguageConfigLoader instance,
                                      FlappyDatabase database) {
        instance.database = database;
    }
}
