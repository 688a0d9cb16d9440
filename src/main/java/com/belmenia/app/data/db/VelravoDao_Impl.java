/*
 * Implements VelravoDao on top of a RoomDatabase. Each suspend method wraps its SQL work in a
 * Callable and passes it to CoroutinesRoom.execute together with the caller's Continuation. Writes
 * ask for a transaction, and reads also create a CancellationSignal. The insert and delete-all
 * statements are built once in the constructor and shared by every call. Each read acquires a
 * RoomSQLiteQuery and releases it, along with its cursor, in a finally block. The upload boolean
 * is stored as the integer 1 or 0 and read back as true for any non-zero value.
 */
package com.belmenia.app.data.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VelravoDao_Impl implements VelravoDao {
  private final RoomDatabase __db;

  // Shared by insertOrUpdate and insertAll, so both follow the same column order and conflict
  // rule.
  private final EntityInsertionAdapter<VelravoEntity> __insertionAdapterOfVelravoEntity;

  // Acquired and released within deleteAll, so that method reuses one compiled statement across
  // calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VelravoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVelravoEntity = new EntityInsertionAdapter<VelravoEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The four placeholders map to bind indices 1 to 4 in this column order. OR REPLACE gives
        // the REPLACE conflict strategy that the interface declares.
        return "INSERT OR REPLACE INTO `velravo_data` (`vid`,`xinwei`,`velravo_json`,`upload`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VelravoEntity entity) {
        statement.bindLong(1, entity.getVid());
        statement.bindString(2, entity.getXinwei());
        statement.bindString(3, entity.getVelravoJson());
        // True is stored as 1 and false as 0, which is the same value that getPending filters on
        // with upload = 1.
        final int _tmp = entity.getUpload() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM velravo_data";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdate(final VelravoEntity entity, final Continuation callback) {
    // The true argument makes the Callable run as a write inside a transaction, and the
    // Continuation receives Unit once it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and the finally block ends the
        // transaction without success, so the insert is rolled back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVelravoEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, callback);
  }

  @Override
  public Object insertAll(final List<VelravoEntity> entities,
      final Continuation callback) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes through one transaction, so either every entity is written or none
          // is.
          __insertionAdapterOfVelravoEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, callback);
  }

  @Override
  public Object deleteAll(final Continuation callback) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The outer finally releases the shared statement even when the delete or the transaction
        // fails, so later deleteAll calls can acquire it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, callback);
  }

  @Override
  public Object getAll(final Continuation callback) {
    final String _sql = "SELECT * FROM velravo_data";
    // The 0 says the query has no bound arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine abort the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VelravoEntity>>() {
      @Override
      @NonNull
      public List<VelravoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once, before the loop. A missing column throws instead
          // of returning wrong data.
          final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
          final int _cursorIndexOfXinwei = CursorUtil.getColumnIndexOrThrow(_cursor, "xinwei");
          final int _cursorIndexOfVelravoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "velravo_json");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          // Sized to the row count, so the list does not grow while rows are added; with no rows
          // it returns an empty list, not null.
          final List<VelravoEntity> _result = new ArrayList<VelravoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VelravoEntity _item;
            final int _tmpVid;
            _tmpVid = _cursor.getInt(_cursorIndexOfVid);
            final String _tmpXinwei;
            _tmpXinwei = _cursor.getString(_cursorIndexOfXinwei);
            final String _tmpVelravoJson;
            _tmpVelravoJson = _cursor.getString(_cursorIndexOfVelravoJson);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            // Any non-zero value reads as true, not only 1.
            _tmpUpload = _tmp != 0;
            _item = new VelravoEntity(_tmpVid,_tmpXinwei,_tmpVelravoJson,_tmpUpload);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, callback);
  }

  @Override
  public Object getPending(final Continuation callback) {
    // Only rows saved with upload true come back, because the insert adapter stores true as 1.
    final String _sql = "SELECT * FROM velravo_data WHERE upload = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VelravoEntity>>() {
      @Override
      @NonNull
      public List<VelravoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
          final int _cursorIndexOfXinwei = CursorUtil.getColumnIndexOrThrow(_cursor, "xinwei");
          final int _cursorIndexOfVelravoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "velravo_json");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          // The mapping is the same as in getAll, but only the filtered rows reach it.
          final List<VelravoEntity> _result = new ArrayList<VelravoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VelravoEntity _item;
            final int _tmpVid;
            _tmpVid = _cursor.getInt(_cursorIndexOfVid);
            final String _tmpXinwei;
            _tmpXinwei = _cursor.getString(_cursorIndexOfXinwei);
            final String _tmpVelravoJson;
            _tmpVelravoJson = _cursor.getString(_cursorIndexOfVelravoJson);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            _item = new VelravoEntity(_tmpVid,_tmpXinwei,_tmpVelravoJson,_tmpUpload);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, callback);
  }

  @Override
  public Object getByVid(final int vid, final Continuation callback) {
    final String _sql = "SELECT * FROM velravo_data WHERE vid = ?";
    // Acquired with room for one argument. SQLite indices start at 1, so vid is bound at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, vid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<VelravoEntity>() {
      @Override
      @Nullable
      public VelravoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfVid = CursorUtil.getColumnIndexOrThrow(_cursor, "vid");
          final int _cursorIndexOfXinwei = CursorUtil.getColumnIndexOrThrow(_cursor, "xinwei");
          final int _cursorIndexOfVelravoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "velravo_json");
          final int _cursorIndexOfUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "upload");
          final VelravoEntity _result;
          // Only the first matching row is mapped. When nothing matches, the result is null, which
          // matches the nullable return in the interface.
          if (_cursor.moveToFirst()) {
            final int _tmpVid;
            _tmpVid = _cursor.getInt(_cursorIndexOfVid);
            final String _tmpXinwei;
            _tmpXinwei = _cursor.getString(_cursorIndexOfXinwei);
            final String _tmpVelravoJson;
            _tmpVelravoJson = _cursor.getString(_cursorIndexOfVelravoJson);
            final boolean _tmpUpload;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUpload);
            _tmpUpload = _tmp != 0;
            _result = new VelravoEntity(_tmpVid,_tmpXinwei,_tmpVelravoJson,_tmpUpload);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, callback);
  }

  @Override
  public Object getCount(final Continuation callback) {
    final String _sql = "SELECT COUNT(*) FROM velravo_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one row even on an empty table, so the 0 in the else branch is only a
          // fallback.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is the single count column in the result.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, callback);
  }

  @Override
  public Object markUploadedByVids(final List<Integer> vids,
      final Continuation callback) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built per call because the number of placeholders follows the list size; for
        // example, three vids give "IN (?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE velravo_data SET upload = 0 WHERE vid IN (");
        final int _inputSize = vids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh each time rather than shared, since the SQL text changes with the list
        // length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Each Integer is unboxed and bound in list order starting at 1, so placeholder k holds
        // the k-th vid.
        for (int _item : vids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The count of updated rows is discarded; vids with no matching row are simply not
          // changed.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, callback);
  }

  // Returns no converters, since every column maps directly to an int, a String or a boolean.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
