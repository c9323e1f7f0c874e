/*
 * Implements AdImpressionDao against a RoomDatabase. Two statement adapters are built once in the
 * constructor and reused: one inserts a row, one updates a row by id. Each write runs inside its
 * own transaction, so a failure rolls that call back. getAll runs a plain query and copies each
 * cursor row into a new AdImpressionInfo through its setters.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.AdImpressionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AdImpressionDaoImpl implements AdImpressionDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AdImpressionInfo> __insertionAdapterOfAdImpressionInfo;

  public final EntityDeletionOrUpdateAdapter<AdImpressionInfo> __updateAdapterOfAdImpressionInfo;

  public AdImpressionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdImpressionInfo = new EntityInsertionAdapter<AdImpressionInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next row id. A non-zero
        // id is inserted as given, and a clash with an existing id aborts the statement.
        return "INSERT OR ABORT INTO `AdImpressionInfo` (`id`,`unit_id`,`value`,`timestamp`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdImpressionInfo value) {
        // Bind indexes 1–4 follow the column order in the INSERT text. A null unitId is stored as
        // SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getUnitId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnitId());
        }
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getTimestamp());
      }
    };
    this.__updateAdapterOfAdImpressionInfo = new EntityDeletionOrUpdateAdapter<AdImpressionInfo>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: once as the new value and once in the WHERE clause, so a row
        // keeps its own key when updated.
        return "UPDATE OR ABORT `AdImpressionInfo` SET `id` = ?,`unit_id` = ?,`value` = ?,`timestamp` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdImpressionInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getUnitId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUnitId());
        }
        stmt.bindDouble(3, value.getValue());
        stmt.bindLong(4, value.getTimestamp());
        // Fifth parameter: the WHERE id, which picks the row to update.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  @Override
  public int update(Set<AdImpressionInfo> adImpressionValues) {
    // Throws if called from a suspending transaction context, where this blocking call must not
    // run.
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAdImpressionInfo.handleMultiple(adImpressionValues);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(AdImpressionInfo adImpressionValue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdImpressionInfo.insert(adImpressionValue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AdImpressionInfo> getAll() {
    final String _sql = "SELECT * FROM AdImpressionInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. A RoomSQLiteQuery with zero arguments needs no
    // binding.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "unit_id");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // Sizes the list to the row count up front. An empty table yields an empty list, not null.
      final List<AdImpressionInfo> _result = new ArrayList<AdImpressionInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdImpressionInfo _item;
        _item = new AdImpressionInfo();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUnitId;
        // Returns null when unit_id is SQL NULL.
        _tmpUnitId = _cursor.getString(_cursorIndexOfUnitId);
        _item.setUnitId(_tmpUnitId);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query object to Room's pool even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
