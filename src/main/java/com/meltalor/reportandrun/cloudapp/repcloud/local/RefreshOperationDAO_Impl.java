/*
 * Stores and reads RefreshOperation rows in the refresh_operation table of a LocalDatabase through
 * Room. Writes of whole objects go through an insertion adapter and an update adapter that bind
 * all fourteen columns, while state changes and deletes run fixed queries held as
 * SharedSQLiteStatement fields. Reads map a cursor row back into a RefreshOperation. Converters
 * turn class, count and Date fields into text or long columns on the way in and back on the way
 * out. Each write method here opens its own transaction, and _tryCommence and _storeUpdates wrap
 * the superclass logic in one transaction so its steps commit or roll back together.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.RefreshOperation;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/**
 * Extends RefreshOperationDAO, whose constructor takes the database, and supplies the SQL for the
 * methods it declares; the superclass keeps the multi-step logic that the two transaction wrappers
 * below call into.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RefreshOperationDAO_Impl extends RefreshOperationDAO {
  // The same LocalDatabase passed to the superclass; every query, transaction and statement in
  // this class runs against it.
  private final RoomDatabase db;

  // Builds INSERT OR REPLACE statements, so an insert whose key collides with an existing row
  // replaces that row instead of failing.
  private final EntityInsertionAdapter<RefreshOperation> insertionAdapterOfRefreshOperation;

  // Builds UPDATE OR ABORT statements keyed on id, so a constraint violation aborts the statement
  // rather than being skipped.
  private final EntityDeletionOrUpdateAdapter<RefreshOperation> updateAdapterOfRefreshOperation;

  // Each SharedSQLiteStatement holds one fixed query that is handed out by acquire and must be
  // given back with release; every method below that uses one releases it in a finally block so
  // the next call can reuse it.
  private final SharedSQLiteStatement preparedStmtOfFinish;

  private final SharedSQLiteStatement preparedStmtOfFail;

  private final SharedSQLiteStatement preparedStmtOfCancelled;

  private final SharedSQLiteStatement preparedStmtOfClear;

  private final SharedSQLiteStatement preparedStmtOfClearContainer;

  private final SharedSQLiteStatement preparedStmtOfClearResource;

  // Differs from preparedStmtOfClearResource by matching resource_type alone, so it removes rows
  // for every resource_id of that type.
  private final SharedSQLiteStatement preparedStmtOfClearResource_1;

  // Requires a LocalDatabase rather than any RoomDatabase, and only builds the adapters and
  // statements; no SQL runs here.
  public RefreshOperationDAO_Impl(LocalDatabase __db) {
    super(__db);
    this.db = __db;
    this.insertionAdapterOfRefreshOperation = new EntityInsertionAdapter<RefreshOperation>(__db) {
      @Override
      public String createQuery() {
        // The column list order must match the bind indices 1 to 14 below; nullif(?, 0) turns an
        // id of 0 into NULL so SQLite assigns a fresh id, e.g. a new object with id 0 is stored
        // under the next free rowid.
        return "INSERT OR REPLACE INTO `refresh_operation` (`id`,`resource_id`,`resource_type`,`container_id`,`container_type`,`refresh_hash`,`resource_count`,`is_cancelled`,`is_finished`,`refresh_start`,`refresh_check_in`,`refresh_end`,`refreshed_to`,`refreshed_from`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RefreshOperation value) {
        // id is a primitive and is always bound; the nullif in the query decides whether it is
        // kept.
        stmt.bindLong(1, value.id);
        // Nullable Long fields are checked first and bound as NULL instead of being unboxed, which
        // would throw on null.
        if (value.resource_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.resource_id);
        }
        final String _tmp;
        // The resource class is stored as text through Converters.fromClass; a null result binds
        // NULL.
        _tmp = Converters.fromClass(value.resource_type);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.container_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.container_id);
        }
        final String _tmp_1;
        // container_type is a Class<?> with no bound, so it goes through fromUnconstrainedClass
        // instead of fromClass.
        _tmp_1 = Converters.fromUnconstrainedClass(value.container_type);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.refresh_hash == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.refresh_hash);
        }
        final String _tmp_2;
        // resource_count is stored as text produced by Converters.fromCount, and read back with
        // countFromString.
        _tmp_2 = Converters.fromCount(value.resource_count);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final int _tmp_3;
        // Booleans are stored as 1 or 0; the read side treats any non-zero value as true.
        _tmp_3 = value.is_cancelled ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.is_finished ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final Long _tmp_5;
        // Each Date column is stored as the Long from dateToTimestamp, and a null result binds
        // NULL, so the five date columns can be empty independently.
        _tmp_5 = Converters.dateToTimestamp(value.refresh_start);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = Converters.dateToTimestamp(value.refresh_check_in);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = Converters.dateToTimestamp(value.refresh_end);
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = Converters.dateToTimestamp(value.refreshed_to);
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = Converters.dateToTimestamp(value.refreshed_from);
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
      }
    };
    this.updateAdapterOfRefreshOperation = new EntityDeletionOrUpdateAdapter<RefreshOperation>(__db) {
      @Override
      public String createQuery() {
        // Parameter 15 in the WHERE clause is bound to the same id as parameter 1, so the id is
        // rewritten to itself; if no row has that id nothing changes.
        return "UPDATE OR ABORT `refresh_operation` SET `id` = ?,`resource_id` = ?,`resource_type` = ?,`container_id` = ?,`container_type` = ?,`refresh_hash` = ?,`resource_count` = ?,`is_cancelled` = ?,`is_finished` = ?,`refresh_start` = ?,`refresh_check_in` = ?,`refresh_end` = ?,`refreshed_to` = ?,`refreshed_from` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RefreshOperation value) {
        // Indices 1 to 14 bind exactly as in the insertion adapter, so both adapters must change
        // together if a column is added.
        stmt.bindLong(1, value.id);
        if (value.resource_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.resource_id);
        }
        final String _tmp;
        _tmp = Converters.fromClass(value.resource_type);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.container_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.container_id);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fromUnconstrainedClass(value.container_type);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.refresh_hash == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.refresh_hash);
        }
        final String _tmp_2;
        _tmp_2 = Converters.fromCount(value.resource_count);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.is_cancelled ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.is_finished ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final Long _tmp_5;
        _tmp_5 = Converters.dateToTimestamp(value.refresh_start);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = Converters.dateToTimestamp(value.refresh_check_in);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = Converters.dateToTimestamp(value.refresh_end);
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = Converters.dateToTimestamp(value.refreshed_to);
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_8);
        }
        final Long _tmp_9;
        _tmp_9 = Converters.dateToTimestamp(value.refreshed_from);
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_9);
        }
        // The extra 15th binding is the key for WHERE id = ?.
        stmt.bindLong(15, value.id);
      }
    };
    this.preparedStmtOfFinish = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Finishing clears is_cancelled, sets is_finished and stamps refresh_end on every row
        // sharing the hash, not only one.
        final String _query = "UPDATE refresh_operation SET is_cancelled = 0, is_finished = 1, refresh_end = ? WHERE refresh_hash = ?";
        return _query;
      }
    };
    this.preparedStmtOfFail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike finish and cancelled, this leaves is_cancelled and refresh_end unchanged and only
        // sets is_finished.
        final String _query = "UPDATE refresh_operation SET is_finished = 1 WHERE refresh_hash = ?";
        return _query;
      }
    };
    this.preparedStmtOfCancelled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets both flags to 1 together with refresh_end, so a cancelled row also reads as
        // finished.
        final String _query = "UPDATE refresh_operation SET is_cancelled = 1, is_finished = 1, refresh_end = ? WHERE refresh_hash = ?";
        return _query;
      }
    };
    this.preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row in the table without a condition.
        final String _query = "DELETE FROM refresh_operation;";
        return _query;
      }
    };
    this.preparedStmtOfClearContainer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on both container columns, so rows of the same container type with another id
        // stay.
        final String _query = "DELETE FROM refresh_operation WHERE container_type = ? AND container_id = ?;";
        return _query;
      }
    };
    this.preparedStmtOfClearResource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on both resource columns; the type-only variant follows.
        final String _query = "DELETE FROM refresh_operation WHERE resource_type = ? AND resource_id = ?;";
        return _query;
      }
    };
    this.preparedStmtOfClearResource_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM refresh_operation WHERE resource_type = ?;";
        return _query;
      }
    };
  }

  // Returns an empty list because Converters is called through its class name here rather than as
  // an instance that would have to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Runs the superclass commence logic inside one transaction; if it throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back whatever it wrote. The
  // thresholds are passed through unchanged and the superclass result is returned as is.
  @Override
  protected RefreshOperation _tryCommence(final RefreshOperation commencer,
      final long ignoreUnderThreshold, final long tableSizeThreshold) {
    this.db.beginTransaction();
    try {
      RefreshOperation _result = super._tryCommence(commencer, ignoreUnderThreshold, tableSizeThreshold);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  // Wraps the superclass store step in one transaction so the items and the operation row are
  // written together or not at all.
  @Override
  void _storeUpdates(final List<? extends BaseRepCloudModel> items,
      final Date refreshStart, final RefreshOperation operation) {
    this.db.beginTransaction();
    try {
      super._storeUpdates(items, refreshStart, operation);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  // Returns the number of rows changed, which is 0 when no row has the hash; a null hash binds
  // NULL, and refresh_hash = NULL never matches in SQL, so it also changes nothing.
  @Override
  public int cancelled(final String refreshHash, final Date refreshEnd) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfCancelled.acquire();
    // refreshEnd goes to index 1 and the hash to index 2, matching the order of the two
    // placeholders in the query.
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToTimestamp(refreshEnd);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (refreshHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refreshHash);
    }
    // The transaction opens only after binding, and the finally block ends it and releases the
    // statement even when the update throws.
    this.db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      this.preparedStmtOfCancelled.release(_stmt);
    }
  }

  // Deletes every row in one transaction and reports no count.
  @Override
  public void clear() {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfClear.acquire();
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.preparedStmtOfClear.release(_stmt);
    }
  }

  // The type is limited to BaseRepCloudModel subclasses and written through fromClass before
  // matching container_type.
  @Override
  public void clearContainer(final Class<? extends BaseRepCloudModel> type, final long id) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfClearContainer.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.fromClass(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.preparedStmtOfClearContainer.release(_stmt);
    }
  }

  // Removes only rows matching both the resource type and the id; the single-argument overload
  // further down drops the id condition.
  @Override
  public void clearResource(final Class<? extends BaseRepCloudModel> type, final long id) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfClearResource.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.fromClass(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.preparedStmtOfClearResource.release(_stmt);
    }
  }

  // Returns the count of rows marked finished; a null or unknown hash gives 0.
  @Override
  public int fail(final String refreshHash) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfFail.acquire();
    int _argIndex = 1;
    if (refreshHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refreshHash);
    }
    this.db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      this.preparedStmtOfFail.release(_stmt);
    }
  }

  // Returns how many rows with the hash were finished, so a caller can tell from 0 that no
  // operation matched.
  @Override
  public int finish(final String refreshHash, final Date refreshEnd) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfFinish.acquire();
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToTimestamp(refreshEnd);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (refreshHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, refreshHash);
    }
    this.db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
      this.preparedStmtOfFinish.release(_stmt);
    }
  }

  // Runs synchronously on the calling thread and returns null when no row has the id; only the
  // first row of the cursor is read.
  @Override
  public RefreshOperation get(final long id) {
    final String _sql = "SELECT * FROM refresh_operation WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
    try {
      // Column positions are looked up once by name, and a missing column throws before any row is
      // read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
      final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
      final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_id");
      final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
      final int _cursorIndexOfRefreshHash = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_hash");
      final int _cursorIndexOfResourceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_count");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancelled");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finished");
      final int _cursorIndexOfRefreshStart = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_start");
      final int _cursorIndexOfRefreshCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_check_in");
      final int _cursorIndexOfRefreshEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_end");
      final int _cursorIndexOfRefreshedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshed_to");
      final int _cursorIndexOfRefreshedFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshed_from");
      final RefreshOperation _result;
      // moveToFirst returns false for an empty result, which leads to the null return.
      if(_cursor.moveToFirst()) {
        _result = new RefreshOperation();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfResourceId)) {
          _result.resource_id = null;
        } else {
          _result.resource_id = _cursor.getLong(_cursorIndexOfResourceId);
        }
        final Class<? extends BaseRepCloudModel> _tmpResource_type;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfResourceType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfResourceType);
        }
        // toClass rebuilds the resource class from the stored text, and a NULL column is passed on
        // as null.
        _tmpResource_type = Converters.toClass(_tmp);
        _result.resource_type = _tmpResource_type;
        if (_cursor.isNull(_cursorIndexOfContainerId)) {
          _result.container_id = null;
        } else {
          _result.container_id = _cursor.getLong(_cursorIndexOfContainerId);
        }
        final Class<?> _tmpContainer_type;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfContainerType)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfContainerType);
        }
        _tmpContainer_type = Converters.toUnconstrainedClass(_tmp_1);
        _result.container_type = _tmpContainer_type;
        if (_cursor.isNull(_cursorIndexOfRefreshHash)) {
          _result.refresh_hash = null;
        } else {
          _result.refresh_hash = _cursor.getString(_cursorIndexOfRefreshHash);
        }
        final RefreshOperation.Count _tmpResource_count;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfResourceCount)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfResourceCount);
        }
        // The count is parsed back from its text form; the same NULL handling applies.
        _tmpResource_count = Converters.countFromString(_tmp_2);
        _result.resource_count = _tmpResource_count;
        final boolean _tmpIs_cancelled;
        // Any non-zero stored value reads as true, so values other than 0 and 1 also count as set.
        _tmpIs_cancelled = _cursor.getInt(_cursorIndexOfIsCancelled) != 0;
        _result.is_cancelled = _tmpIs_cancelled;
        final boolean _tmpIs_finished;
        _tmpIs_finished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
        _result.is_finished = _tmpIs_finished;
        final Date _tmpRefresh_start;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfRefreshStart)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfRefreshStart);
        }
        // Each stored timestamp goes back through fromTimestamp, and a NULL column is passed to it
        // as null.
        _tmpRefresh_start = Converters.fromTimestamp(_tmp_3);
        _result.refresh_start = _tmpRefresh_start;
        final Date _tmpRefresh_check_in;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfRefreshCheckIn)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfRefreshCheckIn);
        }
        _tmpRefresh_check_in = Converters.fromTimestamp(_tmp_4);
        _result.refresh_check_in = _tmpRefresh_check_in;
        final Date _tmpRefresh_end;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfRefreshEnd)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfRefreshEnd);
        }
        _tmpRefresh_end = Converters.fromTimestamp(_tmp_5);
        _result.refresh_end = _tmpRefresh_end;
        final Date _tmpRefreshed_to;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfRefreshedTo)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfRefreshedTo);
        }
        _tmpRefreshed_to = Converters.fromTimestamp(_tmp_6);
        _result.refreshed_to = _tmpRefreshed_to;
        final Date _tmpRefreshed_from;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfRefreshedFrom)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfRefreshedFrom);
        }
        _tmpRefreshed_from = Converters.fromTimestamp(_tmp_7);
        _result.refreshed_from = _tmpRefreshed_from;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released in finally, so both are freed even if mapping
      // a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the hash at once but queries only when the Maybe is subscribed, and each subscription
  // runs the query again on the same bound statement.
  @Override
  public Maybe<RefreshOperation> get(final String refreshHash) {
    final String _sql = "SELECT * FROM refresh_operation WHERE refresh_hash = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (refreshHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, refreshHash);
    }
    return Maybe.fromCallable(new Callable<RefreshOperation>() {
      // Releases the query only when the Callable is garbage collected, not after each call,
      // because later subscriptions still need the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public RefreshOperation call() throws Exception {
        // Unlike the other methods here, this path does not call assertNotSuspendingTransaction
        // and runs on whichever thread the subscriber uses.
        final Cursor _cursor = DBUtil.query(RefreshOperationDAO_Impl.this.db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfContainerId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_id");
          final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
          final int _cursorIndexOfRefreshHash = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_hash");
          final int _cursorIndexOfResourceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_count");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancelled");
          final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "is_finished");
          final int _cursorIndexOfRefreshStart = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_start");
          final int _cursorIndexOfRefreshCheckIn = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_check_in");
          final int _cursorIndexOfRefreshEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_end");
          final int _cursorIndexOfRefreshedTo = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshed_to");
          final int _cursorIndexOfRefreshedFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshed_from");
          final RefreshOperation _result;
          if(_cursor.moveToFirst()) {
            _result = new RefreshOperation();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _result.resource_id = null;
            } else {
              _result.resource_id = _cursor.getLong(_cursorIndexOfResourceId);
            }
            final Class<? extends BaseRepCloudModel> _tmpResource_type;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfResourceType);
            }
            _tmpResource_type = Converters.toClass(_tmp);
            _result.resource_type = _tmpResource_type;
            if (_cursor.isNull(_cursorIndexOfContainerId)) {
              _result.container_id = null;
            } else {
              _result.container_id = _cursor.getLong(_cursorIndexOfContainerId);
            }
            final Class<?> _tmpContainer_type;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfContainerType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfContainerType);
            }
            _tmpContainer_type = Converters.toUnconstrainedClass(_tmp_1);
            _result.container_type = _tmpContainer_type;
            if (_cursor.isNull(_cursorIndexOfRefreshHash)) {
              _result.refresh_hash = null;
            } else {
              _result.refresh_hash = _cursor.getString(_cursorIndexOfRefreshHash);
            }
            final RefreshOperation.Count _tmpResource_count;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfResourceCount)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfResourceCount);
            }
            _tmpResource_count = Converters.countFromString(_tmp_2);
            _result.resource_count = _tmpResource_count;
            final boolean _tmpIs_cancelled;
            _tmpIs_cancelled = _cursor.getInt(_cursorIndexOfIsCancelled) != 0;
            _result.is_cancelled = _tmpIs_cancelled;
            final boolean _tmpIs_finished;
            _tmpIs_finished = _cursor.getInt(_cursorIndexOfIsFinished) != 0;
            _result.is_finished = _tmpIs_finished;
            final Date _tmpRefresh_start;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfRefreshStart)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfRefreshStart);
            }
            _tmpRefresh_start = Converters.fromTimestamp(_tmp_3);
            _result.refresh_start = _tmpRefresh_start;
            final Date _tmpRefresh_check_in;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfRefreshCheckIn)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfRefreshCheckIn);
            }
            _tmpRefresh_check_in = Converters.fromTimestamp(_tmp_4);
            _result.refresh_check_in = _tmpRefresh_check_in;
            final Date _tmpRefresh_end;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRefreshEnd)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfRefreshEnd);
            }
            _tmpRefresh_end = Converters.fromTimestamp(_tmp_5);
            _result.refresh_end = _tmpRefresh_end;
            final Date _tmpRefreshed_to;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfRefreshedTo)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfRefreshedTo);
            }
            _tmpRefreshed_to = Converters.fromTimestamp(_tmp_6);
            _result.refreshed_to = _tmpRefreshed_to;
            final Date _tmpRefreshed_from;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfRefreshedFrom)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfRefreshedFrom);
            }
            _tmpRefreshed_from = Converters.fromTimestamp(_tmp_7);
            _result.refreshed_from = _tmpRefreshed_from;
          } else {
            // Returning null from the Callable makes Maybe.fromCallable complete empty instead of
            // emitting a value.
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays alive for further subscriptions
          // until finalize runs.
          _cursor.close();
        }
      }
    });
  }

  // Returns the rowid from insertAndReturnId; with id 0 it is the newly assigned id, and with an
  // existing id the old row is replaced and keeps that id.
  @Override
  public long insert(final RefreshOperation ro) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      long _result = this.insertionAdapterOfRefreshOperation.insertAndReturnId(ro);
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  // Applies the UPDATE keyed on ro.id; a missing row is not reported because no count is returned.
  @Override
  public void update(final RefreshOperation ro) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      this.updateAdapterOfRefreshOperation.handle(ro);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  // Deletes every row of the given resource type, whatever its resource_id.
  @Override
  public void clearResource(final Class<? extends BaseRepCloudModel> type) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.preparedStmtOfClearResource_1.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.fromClass(type);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    this.db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      this.preparedStmtOfClearResource_1.release(_stmt);
    }
  }
}
