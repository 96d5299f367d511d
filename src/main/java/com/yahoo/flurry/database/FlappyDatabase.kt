/*
 * Room database over three tables (companies, dimensions and saved filter contexts) with DAO
 * accessors, a wipe helper, and the migration and logging callback that its builder can register.
 */
package com.yahoo.flurry.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.yahoo.flurry.converter.ContextTypeConverter
import com.yahoo.flurry.dao.CompanyDao
import com.yahoo.flurry.dao.DimensionDao
import com.yahoo.flurry.dao.FilterDao
import com.yahoo.flurry.entity.FilterContext
import com.yahoo.flurry.model.metric.Dimension
import com.yahoo.flurry.model.user.UserCompany
import timber.log.Timber

/**
 * Raising this version needs a Migration from 2 or a destructive fallback on the builder;
 * exportSchema = false writes no schema JSON.
 */
@Database(entities = [UserCompany::class, Dimension::class, FilterContext::class], version = 2, exportSchema = false)
@TypeConverters(ContextTypeConverter::class)
abstract class FlappyDatabase : RoomDatabase() {

    abstract fun companyDao(): CompanyDao

    abstract fun dimensionDao(): DimensionDao

    abstract fun contextDao(): FilterDao

    /**
     * Deletes every row of all three tables through clearAllTables, which throws if it is called
     * on the main thread.
     */
    fun clearAll() {
        clearAllTables()
    }

    companion object {
        /** Version 2 keeps the contexts (company, apps, app groups) the user selected per company. */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // The statement matches the entity exactly; a different column type or key order here
            // would fail schema validation after the migration.
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `filter_context` (`companyId` TEXT NOT NULL, `contextType` TEXT NOT NULL, `contextId` TEXT NOT NULL, PRIMARY KEY(`companyId`, `contextType`, `contextId`))")
            }
        }

        private val CALLBACK = object : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                Timber.d("Database created, version ${db.version}")
            }

            override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                Timber.d("Database recreated after a destructive migration")
            }
        }

        fun getMigration(): Migration = MIGRATION_1_2

        fun getCallback(): RoomDatabase.Callback = CALLBACK
    }
}
