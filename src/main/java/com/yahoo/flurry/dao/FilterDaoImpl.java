/*
 * Room-backed implementation of FilterDao over the `filter_context` table, which links a company
 * id, a context type and a context id. A converter held on the instance turns the ContextType enum
 * into its stored string. Inserting, querying and deleting all use that same converter, so the
 * string forms match. Inserts replace conflicting rows, reads build a list for one company, and
 * deletes remove rows for one company and type pair inside a transaction.
 */
package com.yahoo.flurry.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.yahoo.flurry.converter.ContextTypeConverter;
import com.yahoo.flurry.entity.FilterContext;
import com.yahoo.flurry.model.config.ContextType;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FilterDaoImpl implements FilterDao {

    /**
     * One converter instance per DAO translates ContextType to and from the string kept in the
     * contextType column.
     */
    private final ContextTypeConverter converter = new ContextTypeConverter();

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<FilterContext> __insertionAdapterOfFilterContext;

    private final SharedSQLiteStatement __preparedStmtOfDeleteFilter;

    public FilterDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFilterContext = new EntityInsertionAdapter<FilterContext>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE: a filter that conflicts with a stored row on a unique key
                // replaces it instead of failing.
                return "INSERT OR REPLACE INTO `filter_context` (`companyId`,`contextType`,`contextId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FilterContext value) {
                if (value.getCompanyId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getCompanyId());
                }
                final String _tmp;
                // The enum is converted to text first; if the converter yields null, NULL is
                // bound.
                _tmp = converter.fromContextType(value.getContextType());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (value.getContextId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getContextId());
                }
            }
        };
        this.__preparedStmtOfDeleteFilter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM filter_context WHERE companyId = ? AND contextType = ?";
                return _query;
            }
        };
    }

    @Override
	public List<FilterContext> getFiltersForCompany(final String companyId) {
        final String _sql = "SELECT * FROM filter_context WHERE companyId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null companyId binds NULL, which `companyId = ?` never matches, so the result is an
        // empty list.
        if (companyId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, companyId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfContextType = CursorUtil.getColumnIndexOrThrow(_cursor, "contextType");
            final int _cursorIndexOfContextId = CursorUtil.getColumnIndexOrThrow(_cursor, "contextId");
            // Capacity is preset from the row count; no rows gives an empty list, not null.
            final List<FilterContext> _result = new ArrayList<FilterContext>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final FilterContext _item;
                final String _tmpCompanyId;
                _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
                final ContextType _tmpContextType;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfContextType);
                // The stored string is mapped back to ContextType through the same converter that
                // insert uses.
                _tmpContextType = converter.toContextType(_tmp);
                final String _tmpContextId;
                _tmpContextId = _cursor.getString(_cursorIndexOfContextId);
                _item = new FilterContext(_tmpCompanyId,_tmpContextType,_tmpContextId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
	public void insert(final FilterContext filter) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // A single-row insert in its own transaction, rolled back if the adapter throws.
            __insertionAdapterOfFilterContext.insert(filter);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
	public void deleteFilter(final String companyId, final ContextType contextType) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilter.acquire();
        if (companyId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, companyId);
        }
        final String _tmp;
        // Both keys must match for a row to be deleted; a null companyId or a null converted type
        // matches nothing.
        _tmp = converter.fromContextType(contextType);
        if (_tmp == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, _tmp);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returned to the shared pool after the transaction ends, whether or not the delete
            // succeeded.
            __preparedStmtOfDeleteFilter.release(_stmt);
        }
    }

    /**
     * Returns an empty list of required converter classes; the converter used here is created by
     * the class itself.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
