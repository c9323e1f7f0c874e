/*
 * Implements LimitPlatformDao on a RoomDatabase. The constructor builds a replacing insert
 * adapter, a delete-by-key adapter and a reusable clear-all statement. Each write wraps its work
 * in one transaction, and a failure rolls it back. getAll does not query immediately. It returns
 * LiveData from the invalidation tracker, which re-runs the mapping query each time
 * limit_platforms changes while the LiveData is observed.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.LimitPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LimitPlatformDaoImpl implements LimitPlatformDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LimitPlatform> __insertionAdapterOfLimitPlatform;

  public final EntityDeletionOrUpdateAdapter<LimitPlatform> __deletionAdapterOfLimitPlatform;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public LimitPlatformDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLimitPlatform = new EntityInsertionAdapter<LimitPlatform>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: inserting an existing platform_id deletes the old row and writes the new
        // one. For example, inserting "X" twice leaves one "X" row holding the second values.
        return "INSERT OR REPLACE INTO `limit_platforms` (`platform_id`,`limit_start_timestamp`,`limit_duration`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LimitPlatform value) {
        // A null id is bound as SQL NULL.
        if (value.getPlatformId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlatformId());
        }
        stmt.bindLong(2, value.getLimitStartTimestamp());
        stmt.bindLong(3, value.getLimitDuration());
      }
    };
    this.__deletionAdapterOfLimitPlatform = new EntityDeletionOrUpdateAdapter<LimitPlatform>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other fields of the passed entity play no part in which
        // row is deleted.
        return "DELETE FROM `limit_platforms` WHERE `platform_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LimitPlatform value) {
        if (value.getPlatformId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlatformId());
        }
      }
    };
    // One compiled statement shared across clearAll calls, obtained with acquire and handed back
    // with release.
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LIMIT_PLATFORMS";
        return _query;
      }
    };
  }

  @Override
  public int delete(List<LimitPlatform> items) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Sums the rows removed across the list. Ids not present add 0.
      _total +=__deletionAdapterOfLimitPlatform.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in finally, after
    // endTransaction, so it goes back to the pool even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void insert(LimitPlatform limitPlatform) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLimitPlatform.insert(limitPlatform);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<LimitPlatform> limitPlatformList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted inside one transaction. If any element throws, rows already
      // inserted from the list are rolled back.
      __insertionAdapterOfLimitPlatform.insert(limitPlatformList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<LimitPlatform>> getAll() {
    final String _sql = "SELECT * FROM LIMIT_PLATFORMS ORDER BY PLATFORM_ID";
    // Acquired once and reused by every recomputation of the LiveData, so it is released only when
    // the Callable is finalized, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the LIMIT_PLATFORMS table. false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"LIMIT_PLATFORMS"}, false, new Callable<List<LimitPlatform>>() {
      @Override
      public List<LimitPlatform> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlatformId = CursorUtil.getColumnIndexOrThrow(_cursor, "platform_id");
          final int _cursorIndexOfLimitStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_start_timestamp");
          final int _cursorIndexOfLimitDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "limit_duration");
          // An empty table produces an empty list.
          final List<LimitPlatform> _result = new ArrayList<LimitPlatform>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LimitPlatform _item;
            _item = new LimitPlatform();
            final String _tmpPlatformId;
            _tmpPlatformId = _cursor.getString(_cursorIndexOfPlatformId);
            _item.setPlatformId(_tmpPlatformId);
            final long _tmpLimitStartTimestamp;
            _tmpLimitStartTimestamp = _cursor.getLong(_cursorIndexOfLimitStartTimestamp);
            _item.setLimitStartTimestamp(_tmpLimitStartTimestamp);
            final long _tmpLimitDuration;
            _tmpLimitDuration = _cursor.getLong(_cursorIndexOfLimitDuration);
            _item.setLimitDuration(_tmpLimitDuration);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays alive for later re-queries.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
