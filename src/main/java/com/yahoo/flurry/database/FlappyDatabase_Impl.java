/*
 * Concrete Room database behind FlappyDatabase. createOpenHelper wraps a RoomOpenHelper whose
 * delegate creates, drops and validates the company, dimension and filter_context tables and
 * forwards lifecycle events to the builder's callbacks. The invalidation tracker watches those
 * same three tables so observers learn of writes. Each DAO accessor creates its implementation
 * once and then reuses it, and clearAllTables empties every table in one transaction before
 * compacting the file.
 */
package com.yahoo.flurry.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import com.yahoo.flurry.dao.CompanyDao;
import com.yahoo.flurry.dao.CompanyDaoImpl;
import com.yahoo.flurry.dao.DimensionDao;
import com.yahoo.flurry.dao.DimensionDaoImpl;
import com.yahoo.flurry.dao.FilterDao;
import com.yahoo.flurry.dao.FilterDaoImpl;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FlappyDatabase_Impl extends FlappyDatabase {
  // Set lazily by the accessors below; volatile so a DAO built on one thread is seen fully by
  // readers on other threads.
  private volatile CompanyDao _companyDao;

  private volatile DimensionDao _dimensionDao;

  private volatile FilterDao _filterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version, and the first hash is the identity that
    // createAllTables records in room_master_table for later opens to compare.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `company` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `projectCount` INTEGER NOT NULL, `selected` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The only table with a generated key: AUTOINCREMENT gives each inserted dimension a new
        // id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dimension` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `dimensionId` TEXT, `timestamp` INTEGER NOT NULL)");
        // Same statement as MIGRATION_1_2, so a fresh install and a migrated file end with
        // identical filter_context tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_context` (`companyId` TEXT NOT NULL, `contextType` TEXT NOT NULL, `contextId` TEXT NOT NULL, PRIMARY KEY(`companyId`, `contextType`, `contextId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps the master table to a single row holding the current identity
        // hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26c97d41b2ed289f1f14a8ff1e3ee0ed')");
      }

      // Runs on a destructive migration; after the drops each registered callback is told, such as
      // FlappyDatabase's CALLBACK, which logs it.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `company`");
        _db.execSQL("DROP TABLE IF EXISTS `dimension`");
        _db.execSQL("DROP TABLE IF EXISTS `filter_context`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Called only when the file is newly created, after createAllTables; FlappyDatabase's
      // CALLBACK, if registered, logs the version here.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase is set and the invalidation tracker started before the callbacks run, so a
      // callback can already query through this database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Clears FTS sync triggers before migrations; onPostMigrate below has nothing to restore.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table and compares it with what TableInfo.read
      // finds; the first mismatch returns false with an Expected/Found message, and Room then
      // refuses to open the database.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsCompany = new HashMap<String, TableInfo.Column>(4);
        // Column arguments: name, SQL type, not-null flag, position in the primary key (1-based, 0
        // when not in the key), default value, and where the definition came from.
        _columnsCompany.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("projectCount", new TableInfo.Column("projectCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompany.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompany = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompany = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompany = new TableInfo("company", _columnsCompany, _foreignKeysCompany, _indicesCompany);
        final TableInfo _existingCompany = TableInfo.read(_db, "company");
        if (! _infoCompany.equals(_existingCompany)) {
          return new RoomOpenHelper.ValidationResult(false, "company(com.yahoo.flurry.model.user.UserCompany).\n"
                  + " Expected:\n" + _infoCompany + "\n"
                  + " Found:\n" + _existingCompany);
        }
        final HashMap<String, TableInfo.Column> _columnsDimension = new HashMap<String, TableInfo.Column>(5);
        _columnsDimension.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDimension.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDimension.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // dimensionId is the only nullable column, so notNull is false here and true everywhere
        // else.
        _columnsDimension.put("dimensionId", new TableInfo.Column("dimensionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDimension.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDimension = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDimension = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDimension = new TableInfo("dimension", _columnsDimension, _foreignKeysDimension, _indicesDimension);
        final TableInfo _existingDimension = TableInfo.read(_db, "dimension");
        if (! _infoDimension.equals(_existingDimension)) {
          return new RoomOpenHelper.ValidationResult(false, "dimension(com.yahoo.flurry.model.metric.Dimension).\n"
                  + " Expected:\n" + _infoDimension + "\n"
                  + " Found:\n" + _existingDimension);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterContext = new HashMap<String, TableInfo.Column>(3);
        // Key positions 1, 2 and 3 follow the PRIMARY KEY(companyId, contextType, contextId)
        // order; reordering the key in SQL would fail this check.
        _columnsFilterContext.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterContext.put("contextType", new TableInfo.Column("contextType", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterContext.put("contextId", new TableInfo.Column("contextId", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterContext = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterContext = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterContext = new TableInfo("filter_context", _columnsFilterContext, _foreignKeysFilterContext, _indicesFilterContext);
        final TableInfo _existingFilterContext = TableInfo.read(_db, "filter_context");
        if (! _infoFilterContext.equals(_existingFilterContext)) {
          return new RoomOpenHelper.ValidationResult(false, "filter_context(com.yahoo.flurry.entity.FilterContext).\n"
                  + " Expected:\n" + _infoFilterContext + "\n"
                  + " Found:\n" + _existingFilterContext);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "26c97d41b2ed289f1f14a8ff1e3ee0ed", "6455c918a7d495694ca817753e708dc8");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory only builds the helper; the file is opened, created or migrated on the first
    // getWritableDatabase or getReadableDatabase call.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views; the three names are
    // the tables whose writes notify observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "company","dimension","filter_context");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `company`");
      _db.execSQL("DELETE FROM `dimension`");
      _db.execSQL("DELETE FROM `filter_context`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed delete still rolls back before the checkpoint.
      super.endTransaction();
      // The full WAL checkpoint copies logged pages into the main file, and VACUUM then shrinks
      // it; VACUUM is skipped when an outer transaction is still open, because SQLite rejects it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converters its implementation declares, so Room can check at build time
    // that they were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CompanyDao.class, CompanyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DimensionDao.class, DimensionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FilterDao.class, FilterDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public CompanyDao companyDao() {
    // Fast path without a lock; inside the lock the field is checked again so two racing threads
    // still build only one CompanyDaoImpl.
    if (_companyDao != null) {
      return _companyDao;
    } else {
      synchronized(this) {
        if(_companyDao == null) {
          _companyDao = new CompanyDaoImpl(this);
        }
        return _companyDao;
      }
    }
  }

  @Override
  public DimensionDao dimensionDao() {
    // Same check, lock and recheck as companyDao, caching one DimensionDaoImpl.
    if (_dimensionDao != null) {
      return _dimensionDao;
    } else {
      synchronized(this) {
        if(_dimensionDao == null) {
          _dimensionDao = new DimensionDaoImpl(this);
        }
        return _dimensionDao;
      }
    }
  }

  @Override
  public FilterDao contextDao() {
    // Backs FlappyDatabase.contextDao() with a single FilterDaoImpl cached in _filterDao.
    if (_filterDao != null) {
      return _filterDao;
    } else {
      synchronized(this) {
        if(_filterDao == null) {
          _filterDao = new FilterDaoImpl(this);
        }
        return _filterDao;
      }
    }
  }
}
