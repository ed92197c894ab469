/*
 * Maps LocalImageEntry objects to and from rows of the local_image_map table in Android's SQLite
 * through Room. Writes go through statements built once that bind each field in a fixed column
 * order. Class, date and storage values are converted with Converters, and booleans become 1 or 0.
 * Each write runs inside its own database transaction. Reads return RxJava Maybe values whose
 * query runs only on subscription; each read looks up every column by name and rebuilds entries
 * with the reverse conversions.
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
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/**
 * Implements the abstract LocalImageEntryDAO. Every adapter and statement it holds is built once
 * in the constructor against the same database and reused by all later calls, so these fields are
 * shared state across threads that call this DAO.
 */
public final class LocalImageEntryDAO_Impl extends LocalImageEntryDAO {
  /**
   * The single database every method uses. Transactions opened here and the one wrapped around
   * deleteImage all apply to it, so nested DAO writes inside deleteImage join that outer
   * transaction.
   */
  private final RoomDatabase __db;

  /**
   * Binds an entry's 16 fields to the insert's placeholders in column order. insert uses it to get
   * back the new row id.
   */
  private final EntityInsertionAdapter<LocalImageEntry> __insertionAdapterOfLocalImageEntry;

  /**
   * Deletes by key alone; of the whole entry, only its id is read.
   */
  private final EntityDeletionOrUpdateAdapter<LocalImageEntry> __deletionAdapterOfLocalImageEntry;

  /**
   * Rewrites every column of the row whose id matches. It has 17 placeholders because id is bound
   * both as a value to set and as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<LocalImageEntry> __updateAdapterOfLocalImageEntry;

  /**
   * Reusable compiled statement for updateRemoteId. Each acquire must be paired with a release so
   * the same statement can be handed out again on the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemoteId;

  /**
   * Only defines the SQL text and the binding code. Nothing touches the database until one of the
   * methods below runs a statement.
   */
  public LocalImageEntryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalImageEntry = new EntityInsertionAdapter<LocalImageEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entry whose id is still 0 is written with
        // a NULL id, which SQLite replaces with a fresh value when id is the integer primary key.
        // Any other id is inserted exactly as given. OR ABORT makes a constraint clash, such as an
        // id already present, throw instead of overwriting the old row.
        return "INSERT OR ABORT INTO `local_image_map` (`id`,`resource_type`,`resource_local_id`,`resource_id`,`image_purpose`,`image_path`,`remote_image_path`,`created_at`,`last_accessed_at`,`rotation`,`file_size`,`image_width`,`image_height`,`has_remote_copy`,`safe_to_delete`,`storage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LocalImageEntry value) {
        statement.bindLong(1, value.id);
        // The Class-typed resource_type is stored as whatever String Converters.fromClass returns.
        // A null result is written as SQL NULL rather than as text.
        final String _tmp = Converters.fromClass(value.resource_type);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // The nullable Long ids are bound as NULL when absent, so the row records that no id is
        // known instead of a 0 that could match a real id.
        if (value.resource_local_id == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.resource_local_id);
        }
        if (value.resource_id == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.resource_id);
        }
        if (value.image_purpose == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.image_purpose);
        }
        if (value.image_path == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.image_path);
        }
        if (value.remote_image_path == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.remote_image_path);
        }
        // Dates are stored as the Long that Converters.dateToTimestamp returns. A null date, or a
        // null conversion result, leaves the column NULL.
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.last_accessed_at);
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        // These primitive fields cannot be null in Java, so they are bound directly with no NULL
        // branch.
        statement.bindLong(10, value.rotation);
        statement.bindLong(11, value.file_size);
        statement.bindLong(12, value.image_width);
        statement.bindLong(13, value.image_height);
        // Booleans are stored as 1 or 0. The read code treats any non-zero value as true, so a row
        // written elsewhere with, for example, 2 still reads back as true.
        final int _tmp_3 = value.has_remote_copy ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        final int _tmp_4 = value.safe_to_delete ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        // Storage goes through Converters.ToString. getPerishableImages and
        // calculateTotalCacheUsed compare this column with the literal 'internal', so an entry
        // counts there only if ToString produced exactly that text.
        final String _tmp_5 = Converters.ToString(value.storage);
        if (_tmp_5 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_5);
        }
      }
    };
    // handle on this adapter returns the number of rows removed; delete below ignores that count.
    this.__deletionAdapterOfLocalImageEntry = new EntityDeletionOrUpdateAdapter<LocalImageEntry>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id only. An entry whose id is absent from the table deletes nothing
        // and raises no error.
        return "DELETE FROM `local_image_map` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LocalImageEntry value) {
        statement.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfLocalImageEntry = new EntityDeletionOrUpdateAdapter<LocalImageEntry>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR ABORT, new values that break a constraint make the statement throw.
        // Because update runs it inside a transaction that is then not marked successful, nothing
        // is changed.
        return "UPDATE OR ABORT `local_image_map` SET `id` = ?,`resource_type` = ?,`resource_local_id` = ?,`resource_id` = ?,`image_purpose` = ?,`image_path` = ?,`remote_image_path` = ?,`created_at` = ?,`last_accessed_at` = ?,`rotation` = ?,`file_size` = ?,`image_width` = ?,`image_height` = ?,`has_remote_copy` = ?,`safe_to_delete` = ?,`storage` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, LocalImageEntry value) {
        // Position 1 sets id to the value also bound at position 17, so the key of the row never
        // changes through this adapter.
        statement.bindLong(1, value.id);
        final String _tmp = Converters.fromClass(value.resource_type);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        if (value.resource_local_id == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.resource_local_id);
        }
        if (value.resource_id == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.resource_id);
        }
        if (value.image_purpose == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.image_purpose);
        }
        if (value.image_path == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.image_path);
        }
        if (value.remote_image_path == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.remote_image_path);
        }
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.last_accessed_at);
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        statement.bindLong(10, value.rotation);
        statement.bindLong(11, value.file_size);
        statement.bindLong(12, value.image_width);
        statement.bindLong(13, value.image_height);
        final int _tmp_3 = value.has_remote_copy ? 1 : 0;
        statement.bindLong(14, _tmp_3);
        final int _tmp_4 = value.safe_to_delete ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        final String _tmp_5 = Converters.ToString(value.storage);
        if (_tmp_5 == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, _tmp_5);
        }
        // WHERE key: an entry with id 5 rewrites row 5 in place. If no row has id 5, no row
        // changes and update returns 0.
        statement.bindLong(17, value.id);
      }
    };
    this.__preparedStmtOfUpdateRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a change that would break a constraint instead of failing the call. All
        // three filters use =, so a null type, purpose or local id matches no row and the update
        // count is 0.
        final String _query = "UPDATE OR IGNORE local_image_map SET resource_id = ? WHERE resource_type = ? AND image_purpose = ? AND resource_local_id = ?";
        return _query;
      }
    };
  }

  /**
   * No converter instances are registered because the Converters methods used here are all called
   * statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Returns the row id from insertAndReturnId. For an entry with id 0, this is the id the database
   * assigned; this method does not write it back into localImage, so callers must use the return
   * value.
   */
  @Override
  public long insert(final LocalImageEntry localImage) {
    // Fails fast if called while a suspending transaction is active on this thread, since the
    // blocking transaction below cannot take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLocalImageEntry.insertAndReturnId(localImage);
      // Marked successful only after the insert returns. If the insert throws, endTransaction in
      // the finally rolls it back and the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes one row by id inside a transaction. The count from handle is discarded, so a caller
   * cannot tell whether any row existed.
   */
  @Override
  public void delete(final LocalImageEntry localImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLocalImageEntry.handle(localImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's deleteImage inside one transaction. Any writes it makes through this DAO
   * are committed together, or rolled back together if it throws, and its boolean result is passed
   * through unchanged.
   */
  @Override
  public boolean deleteImage(final LocalImageEntryDAO.IDirectoryProvider provider,
      final LocalImageEntry localImage) {
    // Begun before super runs, so insert, delete or update calls made inside it nest in this
    // transaction instead of each committing on its own.
    __db.beginTransaction();
    try {
      boolean _result = super.deleteImage(provider, localImage);
      // Reached only when super returns normally. If it throws, the finally still ends the
      // transaction without success, which undoes every nested write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were changed: 1 when a row with localImage.id exists, 0 when none does.
   * A zero result is not treated as an error.
   */
  @Override
  public int update(final LocalImageEntry localImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfLocalImageEntry.handle(localImage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets resource_id to remoteId on every row with the given type, purpose and local id. For
   * example, once a resource with local id 7 receives remote id 42, each matching row's
   * resource_id becomes 42. Returns the number of rows changed, and a null remoteId clears the
   * column instead.
   */
  @Override
  public int updateRemoteId(final Class<? extends BaseRepCloudModel> resourceType,
      final String imgPurpose, final Long remoteId, final Long localId) {
    __db.assertNotSuspendingTransaction();
    // Taken from the shared statement. The release in the finally hands it back even when binding
    // succeeds but execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemoteId.acquire();
    int _argIndex = 1;
    // Argument order follows the SQL: the new value comes first, then the three WHERE filters.
    if (remoteId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, remoteId);
    }
    _argIndex = 2;
    // Uses the same conversion as the write adapters, so the text compared here matches what
    // stored rows hold for that class.
    final String _tmp = Converters.fromClass(resourceType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    if (imgPurpose == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imgPurpose);
    }
    _argIndex = 4;
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, localId);
    }
    // Binding happens before the transaction opens and only the execution is inside it. A failure
    // there rolls back the update and still releases the statement.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Returns the statement for reuse. While it stays acquired, later calls cannot share it and
      // must compile their own.
      __preparedStmtOfUpdateRemoteId.release(_stmt);
    }
  }

  /**
   * Looks up one entry by id. The argument is bound now, but the query runs only when the Maybe is
   * subscribed, and again on each subscription. The Maybe succeeds with the entry, or completes
   * empty when no row has that id.
   */
  @Override
  public Maybe<LocalImageEntry> get(final long id) {
    // Pooled query object with one argument slot. It is released only in the callable's finalize,
    // not after the first run, because later subscriptions reuse the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_image_map WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<LocalImageEntry>() {
      @Override
      public LocalImageEntry call() throws Exception {
        // Runs synchronously on the subscribing thread. The cursor is closed in the finally even
        // when a column lookup below throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of SELECT * does not matter. A missing
          // column throws, and the Maybe then fails with that error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfResourceLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_id");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
          final int _cursorIndexOfImagePurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "image_purpose");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfRemoteImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_image_path");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfRotation = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "image_width");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_height");
          final int _cursorIndexOfHasRemoteCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_copy");
          final int _cursorIndexOfSafeToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "safe_to_delete");
          final int _cursorIndexOfStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "storage");
          final LocalImageEntry _result;
          // Only the first row is read. With no row the result is null, which makes
          // Maybe.fromCallable complete without a value.
          if(_cursor.moveToFirst()) {
            _result = new LocalImageEntry();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfResourceType);
            }
            // Reverse of Converters.fromClass. A NULL column is handed over as null, and the
            // converter decides what class, if any, that becomes.
            _result.resource_type = Converters.toClass(_tmp);
            if (_cursor.isNull(_cursorIndexOfResourceLocalId)) {
              _result.resource_local_id = null;
            } else {
              _result.resource_local_id = _cursor.getLong(_cursorIndexOfResourceLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _result.resource_id = null;
            } else {
              _result.resource_id = _cursor.getLong(_cursorIndexOfResourceId);
            }
            if (_cursor.isNull(_cursorIndexOfImagePurpose)) {
              _result.image_purpose = null;
            } else {
              _result.image_purpose = _cursor.getString(_cursorIndexOfImagePurpose);
            }
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _result.image_path = null;
            } else {
              _result.image_path = _cursor.getString(_cursorIndexOfImagePath);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteImagePath)) {
              _result.remote_image_path = null;
            } else {
              _result.remote_image_path = _cursor.getString(_cursorIndexOfRemoteImagePath);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // Stored timestamps go back through Converters.fromTimestamp, and a NULL column passes
            // null to it.
            _result.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _result.last_accessed_at = Converters.fromTimestamp(_tmp_2);
            // The primitive columns are read with no NULL check, matching the write side, which
            // always binds a number for them.
            _result.rotation = _cursor.getInt(_cursorIndexOfRotation);
            _result.file_size = _cursor.getLong(_cursorIndexOfFileSize);
            _result.image_width = _cursor.getLong(_cursorIndexOfImageWidth);
            _result.image_height = _cursor.getLong(_cursorIndexOfImageHeight);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasRemoteCopy);
            // Non-zero means true, which mirrors the 1/0 written by the insert and update
            // adapters.
            _result.has_remote_copy = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSafeToDelete);
            _result.safe_to_delete = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfStorage);
            }
            // Converts the stored storage text back; the same text drives the 'internal' filters
            // in the cache queries.
            _result.storage = Converters.storageFromString(_tmp_5);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable is garbage-collected, so it stays bound
      // and usable for every subscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Finds one entry for a resource type and image purpose, matched by remote id when resourceId is
   * given or else by local id. resourceId 42 with resourceLocalId null matches resource_id 42,
   * while resourceId null with resourceLocalId 7 matches resource_local_id 7. When both are null
   * nothing matches and the Maybe completes empty. When both are given, a row matching either id
   * qualifies.
   */
  @Override
  public Maybe<LocalImageEntry> get(final Class<? extends BaseRepCloudModel> resourceType,
      final String imagePurpose, final Long resourceId, final Long resourceLocalId) {
    // LIMIT 1 has no ORDER BY, so if several rows match, which one comes back is up to SQLite.
    // Equality on resource_type and image_purpose means a null type or purpose finds no row at
    // all.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_image_map WHERE resource_type = ? AND image_purpose = ? AND ((resource_id = ? AND ? IS NOT NULL) OR (resource_local_id = ? AND resource_local_id IS NOT NULL)) LIMIT 1", 5);
    int _argIndex = 1;
    final String _tmp = Converters.fromClass(resourceType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (imagePurpose == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imagePurpose);
    }
    // resourceId fills both the comparison and the IS NOT NULL check
    _argIndex = 3;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, resourceId);
    }
    _argIndex = 4;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, resourceId);
    }
    // Slot 5 only feeds the local-id comparison. A null argument already makes that equality fail,
    // and the IS NOT NULL on that side tests the column, not the argument.
    _argIndex = 5;
    if (resourceLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, resourceLocalId);
    }
    // The query is deferred until subscription and repeated per subscription, as in get(id).
    return Maybe.fromCallable(new Callable<LocalImageEntry>() {
      @Override
      public LocalImageEntry call() throws Exception {
        // Cursor use is confined to this call, and the finally below closes it even on error.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfResourceLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_id");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
          final int _cursorIndexOfImagePurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "image_purpose");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfRemoteImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_image_path");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfRotation = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "image_width");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_height");
          final int _cursorIndexOfHasRemoteCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_copy");
          final int _cursorIndexOfSafeToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "safe_to_delete");
          final int _cursorIndexOfStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "storage");
          final LocalImageEntry _result;
          // First row only; LIMIT 1 already guarantees there is at most one.
          if(_cursor.moveToFirst()) {
            _result = new LocalImageEntry();
            _result.id = _cursor.getLong(_cursorIndexOfId);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfResourceType);
            }
            // resource_type is rebuilt with the same converter that filtered it, so it reads back
            // as the requested class whenever the lookup matched.
            _result.resource_type = Converters.toClass(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfResourceLocalId)) {
              _result.resource_local_id = null;
            } else {
              _result.resource_local_id = _cursor.getLong(_cursorIndexOfResourceLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _result.resource_id = null;
            } else {
              _result.resource_id = _cursor.getLong(_cursorIndexOfResourceId);
            }
            if (_cursor.isNull(_cursorIndexOfImagePurpose)) {
              _result.image_purpose = null;
            } else {
              _result.image_purpose = _cursor.getString(_cursorIndexOfImagePurpose);
            }
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _result.image_path = null;
            } else {
              _result.image_path = _cursor.getString(_cursorIndexOfImagePath);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteImagePath)) {
              _result.remote_image_path = null;
            } else {
              _result.remote_image_path = _cursor.getString(_cursorIndexOfRemoteImagePath);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _result.last_accessed_at = Converters.fromTimestamp(_tmp_3);
            _result.rotation = _cursor.getInt(_cursorIndexOfRotation);
            _result.file_size = _cursor.getLong(_cursorIndexOfFileSize);
            _result.image_width = _cursor.getLong(_cursorIndexOfImageWidth);
            _result.image_height = _cursor.getLong(_cursorIndexOfImageHeight);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasRemoteCopy);
            // Any non-zero stored flag reads as true.
            _result.has_remote_copy = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSafeToDelete);
            _result.safe_to_delete = _tmp_5 != 0;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfStorage);
            }
            // Rebuilds storage from its stored text with the same converter the other reads use.
            _result.storage = Converters.storageFromString(_tmp_6);
          } else {
            // No match yields null, and the Maybe completes empty.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement lives until this callable is collected, so resubscribing reruns the
      // same lookup with the same arguments.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns up to 10 entries stored internally that have a remote copy and are marked safe to
   * delete, ordered oldest last_accessed_at first. With no matching rows the Maybe emits an empty
   * list rather than completing empty.
   */
  @Override
  public Maybe<List<LocalImageEntry>> getPerishableImages() {
    // SQLite sorts NULL before any value in ascending order, so entries with no last access time
    // come first. The literals 'internal' and 1 must equal what the write adapters bind for those
    // columns, or a row never appears here.
    final String _sql = "SELECT * FROM local_image_map WHERE storage = 'internal' AND has_remote_copy = 1 AND safe_to_delete = 1 ORDER BY last_accessed_at ASC LIMIT 10";
    // There are no placeholders, so the query needs zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<LocalImageEntry>>() {
      @Override
      public List<LocalImageEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfResourceLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_id");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
          final int _cursorIndexOfImagePurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "image_purpose");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfRemoteImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_image_path");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfRotation = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "image_width");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_height");
          final int _cursorIndexOfHasRemoteCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_copy");
          final int _cursorIndexOfSafeToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "safe_to_delete");
          final int _cursorIndexOfStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "storage");
          // Capacity is sized to the row count, which the LIMIT keeps at 10 or fewer here.
          final List<LocalImageEntry> _result = new ArrayList<LocalImageEntry>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each returned row once and
          // skips the body when there are none.
          while(_cursor.moveToNext()) {
            final LocalImageEntry _item;
            _item = new LocalImageEntry();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfResourceType);
            }
            // Each row is converted independently; a row whose resource_type text maps to null
            // still produces an entry.
            _item.resource_type = Converters.toClass(_tmp);
            if (_cursor.isNull(_cursorIndexOfResourceLocalId)) {
              _item.resource_local_id = null;
            } else {
              _item.resource_local_id = _cursor.getLong(_cursorIndexOfResourceLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _item.resource_id = null;
            } else {
              _item.resource_id = _cursor.getLong(_cursorIndexOfResourceId);
            }
            if (_cursor.isNull(_cursorIndexOfImagePurpose)) {
              _item.image_purpose = null;
            } else {
              _item.image_purpose = _cursor.getString(_cursorIndexOfImagePurpose);
            }
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _item.image_path = null;
            } else {
              _item.image_path = _cursor.getString(_cursorIndexOfImagePath);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteImagePath)) {
              _item.remote_image_path = null;
            } else {
              _item.remote_image_path = _cursor.getString(_cursorIndexOfRemoteImagePath);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _item.last_accessed_at = Converters.fromTimestamp(_tmp_2);
            _item.rotation = _cursor.getInt(_cursorIndexOfRotation);
            _item.file_size = _cursor.getLong(_cursorIndexOfFileSize);
            _item.image_width = _cursor.getLong(_cursorIndexOfImageWidth);
            _item.image_height = _cursor.getLong(_cursorIndexOfImageHeight);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasRemoteCopy);
            _item.has_remote_copy = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSafeToDelete);
            _item.safe_to_delete = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfStorage);
            }
            _item.storage = Converters.storageFromString(_tmp_5);
            // Added in query order, so index 0 holds the least recently accessed entry.
            _result.add(_item);
          }
          // This is always a list, possibly empty, so a successful run of this Maybe always emits
          // a value.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement has no arguments, but it is still held until this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Adds up file_size over the same rows getPerishableImages selects, but without its limit of 10:
   * two qualifying entries of 100 and 250 give 350. When no row qualifies, SQL SUM yields NULL, so
   * the Maybe completes empty instead of emitting 0.
   */
  @Override
  public Maybe<Long> calculateTotalCacheUsed() {
    final String _sql = "SELECT SUM(file_size) FROM local_image_map WHERE storage = 'internal' AND has_remote_copy = 1 AND safe_to_delete = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An aggregate with no GROUP BY returns exactly one row, whose only column, index 0,
          // holds the sum or NULL.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            // A null here turns into an empty completion of the Maybe, so callers must treat empty
            // as zero usage.
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Held until the callable is collected, so each subscription recomputes the total against
      // the current rows.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists every entry of one resource type for a resource, across all image purposes, with no
   * limit or ordering. Matching is by remote id when resourceId is set, otherwise by local id.
   * resourceId null with resLocalId 3 lists every image of that type whose resource_local_id is 3;
   * both ids null gives an empty list.
   */
  @Override
  public Maybe<List<LocalImageEntry>> index(
      final Class<? extends BaseRepCloudModel> resType, final Long resourceId,
      final Long resLocalId) {
    // Same id-matching rule as the single get, without the image_purpose filter or LIMIT. It has
    // four slots because resourceId is bound twice.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM local_image_map WHERE resource_type = ? AND ((resource_id = ? AND ? IS NOT NULL) OR (resource_local_id = ? AND resource_local_id IS NOT NULL))", 4);
    int _argIndex = 1;
    final String _tmp = Converters.fromClass(resType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // resourceId fills both the comparison and the IS NOT NULL check
    _argIndex = 2;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, resourceId);
    }
    _argIndex = 3;
    if (resourceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, resourceId);
    }
    // Slot 4 only feeds the local-id branch, and a null value there matches no row.
    _argIndex = 4;
    if (resLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, resLocalId);
    }
    // Nothing is read until subscription, and each subscription reruns the query with these bound
    // ids.
    return Maybe.fromCallable(new Callable<List<LocalImageEntry>>() {
      @Override
      public List<LocalImageEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfResourceLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_id");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
          final int _cursorIndexOfImagePurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "image_purpose");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfRemoteImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_image_path");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfRotation = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "image_width");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_height");
          final int _cursorIndexOfHasRemoteCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_copy");
          final int _cursorIndexOfSafeToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "safe_to_delete");
          final int _cursorIndexOfStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "storage");
          // Capacity matches the number of matched rows, which this query does not cap.
          final List<LocalImageEntry> _result = new ArrayList<LocalImageEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalImageEntry _item;
            _item = new LocalImageEntry();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfResourceType);
            }
            // Read back through the same converter used for the resType filter above.
            _item.resource_type = Converters.toClass(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfResourceLocalId)) {
              _item.resource_local_id = null;
            } else {
              _item.resource_local_id = _cursor.getLong(_cursorIndexOfResourceLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _item.resource_id = null;
            } else {
              _item.resource_id = _cursor.getLong(_cursorIndexOfResourceId);
            }
            if (_cursor.isNull(_cursorIndexOfImagePurpose)) {
              _item.image_purpose = null;
            } else {
              _item.image_purpose = _cursor.getString(_cursorIndexOfImagePurpose);
            }
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _item.image_path = null;
            } else {
              _item.image_path = _cursor.getString(_cursorIndexOfImagePath);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteImagePath)) {
              _item.remote_image_path = null;
            } else {
              _item.remote_image_path = _cursor.getString(_cursorIndexOfRemoteImagePath);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _item.last_accessed_at = Converters.fromTimestamp(_tmp_3);
            _item.rotation = _cursor.getInt(_cursorIndexOfRotation);
            _item.file_size = _cursor.getLong(_cursorIndexOfFileSize);
            _item.image_width = _cursor.getLong(_cursorIndexOfImageWidth);
            _item.image_height = _cursor.getLong(_cursorIndexOfImageHeight);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfHasRemoteCopy);
            _item.has_remote_copy = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfSafeToDelete);
            _item.safe_to_delete = _tmp_5 != 0;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfStorage);
            }
            _item.storage = Converters.storageFromString(_tmp_6);
            // Rows are added in whatever order SQLite returned them, since the query has no ORDER
            // BY.
            _result.add(_item);
          }
          // An empty list, not an empty Maybe, when nothing matches.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the bound query alive for repeat subscriptions until collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads the whole table with no filter or order, building one entry per row. An empty table
   * gives an empty list.
   */
  @Override
  public Maybe<List<LocalImageEntry>> index() {
    final String _sql = "SELECT * FROM local_image_map";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<LocalImageEntry>>() {
      @Override
      public List<LocalImageEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
          final int _cursorIndexOfResourceLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_local_id");
          final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
          final int _cursorIndexOfImagePurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "image_purpose");
          final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
          final int _cursorIndexOfRemoteImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_image_path");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfLastAccessedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_accessed_at");
          final int _cursorIndexOfRotation = CursorUtil.getColumnIndexOrThrow(_cursor, "rotation");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "image_width");
          final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "image_height");
          final int _cursorIndexOfHasRemoteCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "has_remote_copy");
          final int _cursorIndexOfSafeToDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "safe_to_delete");
          final int _cursorIndexOfStorage = CursorUtil.getColumnIndexOrThrow(_cursor, "storage");
          // Every row is held in memory at once, so this list grows with the table.
          final List<LocalImageEntry> _result = new ArrayList<LocalImageEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LocalImageEntry _item;
            _item = new LocalImageEntry();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfResourceType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfResourceType);
            }
            _item.resource_type = Converters.toClass(_tmp);
            if (_cursor.isNull(_cursorIndexOfResourceLocalId)) {
              _item.resource_local_id = null;
            } else {
              _item.resource_local_id = _cursor.getLong(_cursorIndexOfResourceLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfResourceId)) {
              _item.resource_id = null;
            } else {
              _item.resource_id = _cursor.getLong(_cursorIndexOfResourceId);
            }
            if (_cursor.isNull(_cursorIndexOfImagePurpose)) {
              _item.image_purpose = null;
            } else {
              _item.image_purpose = _cursor.getString(_cursorIndexOfImagePurpose);
            }
            if (_cursor.isNull(_cursorIndexOfImagePath)) {
              _item.image_path = null;
            } else {
              _item.image_path = _cursor.getString(_cursorIndexOfImagePath);
            }
            if (_cursor.isNull(_cursorIndexOfRemoteImagePath)) {
              _item.remote_image_path = null;
            } else {
              _item.remote_image_path = _cursor.getString(_cursorIndexOfRemoteImagePath);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastAccessedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastAccessedAt);
            }
            _item.last_accessed_at = Converters.fromTimestamp(_tmp_2);
            _item.rotation = _cursor.getInt(_cursorIndexOfRotation);
            _item.file_size = _cursor.getLong(_cursorIndexOfFileSize);
            _item.image_width = _cursor.getLong(_cursorIndexOfImageWidth);
            _item.image_height = _cursor.getLong(_cursorIndexOfImageHeight);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfHasRemoteCopy);
            _item.has_remote_copy = _tmp_3 != 0;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSafeToDelete);
            _item.safe_to_delete = _tmp_4 != 0;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfStorage)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfStorage);
            }
            // Storage is converted per row exactly as in the filtered reads.
            _item.storage = Converters.storageFromString(_tmp_5);
            _result.add(_item);
          }
          // The list is returned after the loop, and the finally then closes the cursor.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The zero-argument query returns to the pool only when this callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }
}
