/*
 * Room-backed implementation of DimensionDao over the `dimension` table, where rows are grouped by
 * a type string. Writes run inside transactions, using an insertion adapter and a shared delete
 * statement that the constructor builds once. getDimensionsByType gives Room a query callable
 * wrapped in a Flowable that runs again whenever the table changes. hasMissingIds and needsRefresh
 * each run a single CASE expression that yields 1 or 0, read back as a boolean.
 */
package com.yahoo.flurry.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.yahoo.flurry.model.metric.Dimension;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import io.reactivex.rxjava3.core.Flowable;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DimensionDaoImpl implements DimensionDao {

    private final RoomDatabase __db;

    /**
     * Uses INSERT OR REPLACE, so a dimension that conflicts with a stored row on a unique key
     * replaces that row.
     */
    private final EntityInsertionAdapter<Dimension> __insertionAdapterOfDimension;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

    public DimensionDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDimension = new EntityInsertionAdapter<Dimension>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores an id of 0 as NULL, so a Dimension built with id 0 does not
                // insert the literal key 0; any other id is stored as given.
                return "INSERT OR REPLACE INTO `dimension` (`id`,`name`,`type`,`dimensionId`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Dimension value) {
                statement.bindLong(1, value.getId());
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getType() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getType());
                }
                if (value.getDimensionId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDimensionId());
                }
                // The timestamp is stored as a long and later compared against the cutoff in
                // needsRefresh.
                statement.bindLong(5, value.getTimestamp());
            }
        };
        this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dimension WHERE type = ?";
                return _query;
            }
        };
    }

    @Override
	public void insertAll(final Dimension... dimension) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All dimensions go in one transaction; if any insert throws, none of the batch is
            // kept.
            __insertionAdapterOfDimension.insert(dimension);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
	public void deleteByType(final String type) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
        // A null type binds NULL, and `type = NULL` is never true in SQL, so deleteByType(null)
        // removes no rows; the same holds for the queries below.
        if (type == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, type);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByType.release(_stmt);
        }
    }

    @Override
	public Flowable<List<Dimension>> getDimensionsByType(final String type) {
        final String _sql = "SELECT * FROM dimension WHERE type = ? ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        // Room runs the callable again each time the dimension table is invalidated and emits the
        // new list; false means the query is not wrapped in a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"dimension"}, new Callable<List<Dimension>>() {
            @Override
            public List<Dimension> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfDimensionId = CursorUtil.getColumnIndexOrThrow(_cursor, "dimensionId");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // Capacity is preset from the row count; an empty result yields an empty list,
                    // never null.
                    final List<Dimension> _result = new ArrayList<Dimension>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Dimension _item;
                        final int _tmpId;
                        // The id is read as an int even though it was bound as a long.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpType;
                        _tmpType = _cursor.getString(_cursorIndexOfType);
                        final String _tmpDimensionId;
                        _tmpDimensionId = _cursor.getString(_cursorIndexOfDimensionId);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item = new Dimension(_tmpId,_tmpName,_tmpType,_tmpDimensionId,_tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Every later run reuses the bound statement, so it is released only when the callable
            // itself is finalized, not after each query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
	public boolean hasMissingIds(final String type) {
        // Yields 1 as soon as one row of the given type has a NULL or empty dimensionId, and 0
        // otherwise.
        final String _sql = "SELECT CASE WHEN EXISTS(SELECT dimensionId FROM dimension WHERE type = ? AND (dimensionId IS NULL OR dimensionId = '') LIMIT 1) THEN 1 ELSE 0 END";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // A SELECT CASE always yields one row, so the false branch is only a fallback.
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
	public boolean needsRefresh(final String type, final long timestamp) {
        // True when any row of the type is at or before the cutoff, or when the type has no rows
        // at all. Example: timestamps 100 and 200 with cutoff 150 give 1, cutoff 50 gives 0, and a
        // type with no rows gives 1.
        final String _sql = "SELECT CASE WHEN EXISTS(SELECT name FROM dimension WHERE type = ? AND timestamp <= ? LIMIT 1) OR NOT EXISTS(SELECT name FROM dimension WHERE type = ? LIMIT 1) THEN 1 ELSE 0 END";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        if (type == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, type);
        }
        // The type is bound twice, at positions 1 and 3, because it appears in both subqueries;
        // position 2 is the cutoff.
        _statement.bindLong(2, timestamp);
        if (type == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            if(_cursor.moveToFirst()) {
                final int _tmp;
                _tmp = _cursor.getInt(0);
                _result = _tmp != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * No type converters are needed for these columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
