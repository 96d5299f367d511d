/*
 * Room-backed implementation of CompanyDao over the `company` table. The constructor builds one
 * insert adapter, one update adapter and two shared statements, and the methods reuse them. Each
 * write runs in its own transaction and returns any shared statement in a finally block. insert
 * wraps the interface helper in an outer transaction, so the nested clearSelection and update
 * commit or roll back as one unit. getSelected reads one flagged row back into a UserCompany, or
 * gives null.
 */
package com.yahoo.flurry.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.yahoo.flurry.model.user.UserCompany;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class CompanyDaoImpl implements CompanyDao {

    /**
     * Database that every adapter and statement is bound to; it also supplies the transactions and
     * query cursors.
     */
    private final RoomDatabase __db;

    /**
     * Uses INSERT OR IGNORE, so insertAll skips a company that conflicts with a stored row on a
     * unique key and leaves the stored row unchanged.
     */
    private final EntityInsertionAdapter<UserCompany> __insertionAdapterOfUserCompany;

    private final EntityDeletionOrUpdateAdapter<UserCompany> __updateAdapterOfUserCompany;

    /**
     * Shared statements are compiled once and reused; each acquire must be paired with a release,
     * which every caller does in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfClearSelection;

    public CompanyDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserCompany = new EntityInsertionAdapter<UserCompany>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `company` (`id`,`name`,`projectCount`,`selected`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserCompany value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getProjectCount());
                final int _tmp;
                // The boolean is stored as an integer: true binds 1 and false binds 0; getSelected
                // turns any non-zero value back into true.
                _tmp = value.getSelected() ? 1 : 0;
                statement.bindLong(4, _tmp);
            }
        };
        this.__updateAdapterOfUserCompany = new EntityDeletionOrUpdateAdapter<UserCompany>(__db) {
            @Override
            public String createQuery() {
                // The id is bound both as the new value and as the WHERE key, so the matched row
                // keeps its id; OR REPLACE resolves a constraint conflict by deleting the
                // conflicting row instead of failing.
                return "UPDATE OR REPLACE `company` SET `id` = ?,`name` = ?,`projectCount` = ?,`selected` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserCompany value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getId());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                statement.bindLong(3, value.getProjectCount());
                final int _tmp;
                _tmp = value.getSelected() ? 1 : 0;
                statement.bindLong(4, _tmp);
                if (value.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM company";
                return _query;
            }
        };
        this.__preparedStmtOfClearSelection = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Resets the flag on every row in the table, not only on the row that is currently
                // selected.
                final String _query = "UPDATE company SET selected = 0";
                return _query;
            }
        };
    }

    @Override
	public void insert(final UserCompany company) {
        // The outer transaction contains the two inner ones, so if update throws, the cleared
        // selection is rolled back as well.
        __db.beginTransaction();
        try {
            CompanyDao.DefaultImpls.insert(this, company);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
	public void insertAll(final UserCompany... companies) {
        // Room guard against running this blocking call while a suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each company is inserted in order inside one transaction; ignored conflicts do not
            // abort the batch, and an empty array commits an empty transaction.
            __insertionAdapterOfUserCompany.insert(companies);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
	public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after it ends, even when
        // execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
	public void update(final UserCompany company) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the UPDATE for this company; a company whose id matches no row changes nothing
            // and raises no error.
            __updateAdapterOfUserCompany.handle(company);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
	public void clearSelection() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearSelection.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearSelection.release(_stmt);
        }
    }

    @Override
	public UserCompany getSelected() {
        // With no ORDER BY, LIMIT 1 returns whichever flagged row SQLite yields first when several
        // rows have selected = 1.
        final String _sql = "SELECT * FROM company WHERE selected = 1 limit 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is read directly rather than copied, and without a cancellation signal; the
        // cursor and the pooled query are released in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfProjectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "projectCount");
            final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
            final UserCompany _result;
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpProjectCount;
                _tmpProjectCount = _cursor.getInt(_cursorIndexOfProjectCount);
                final boolean _tmpSelected;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfSelected);
                _tmpSelected = _tmp != 0;
                _result = new UserCompany(_tmpId,_tmpName,_tmpProjectCount,_tmpSelected);
            } else {
                // No flagged row gives null, so callers must handle an absent selection.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because every column maps to a String, int or boolean.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
