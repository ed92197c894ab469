/*
 * Stores and reads Annotation rows in the SQLite table `annotation` through Room, with RxJava
 * streams for reads. Writes build no SQL per call: they reuse the insert, update and delete
 * adapters and the two shared statements made in the constructor, and each runs synchronously on
 * the caller's thread inside its own transaction. Reads bind their arguments at once but query
 * only when the returned Maybe or Flowable is subscribed, then map each cursor row into a new
 * Annotation by looking up columns by name. All members share one RoomDatabase. Date fields pass
 * through Converters as nullable Long values, and booleans are stored as the integers 1 and 0.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Both warning categories are silenced for the whole class, so new code added here gets no
 * unchecked or deprecation warnings from the compiler.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnnotationDAO_Impl extends AnnotationDAO {
  // The single database that every adapter, shared statement and query in this class runs against;
  // it also owns the transactions that the write methods open and close.
  private final RoomDatabase __db;

  // Built once and reused by insert and insertWithReturn; its SQL uses INSERT OR REPLACE, so a row
  // that clashes with an existing key replaces that row instead of failing.
  private final EntityInsertionAdapter<Annotation> __insertionAdapterOfAnnotation;

  // Used by delete and deleteAll; it matches rows only by local_id, so every other field of the
  // entity passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Annotation> __deletionAdapterOfAnnotation;

  // Used by both update overloads; it rewrites every column of the row whose local_id matches the
  // entity.
  private final EntityDeletionOrUpdateAdapter<Annotation> __updateAdapterOfAnnotation;

  // One reusable compiled statement for deleting by the `id` column; callers must acquire it,
  // bind, execute and release it in that order.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  // Reusable delete statement keyed on either report image column; deleteWithinReportImage
  // acquires it and releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWithinReportImage;

  // Only wires the adapters and shared statements to the database; no SQL runs here, so the
  // constructor is cheap and can't fail on schema problems.
  public AnnotationDAO_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Maps an Annotation onto the 17 insert parameters; the column order in the SQL must match the
    // bind indices below one for one.
    this.__insertionAdapterOfAnnotation = new EntityInsertionAdapter<Annotation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound local_id of 0 into NULL, so an entity whose local_id is still
        // 0 is inserted without a key of its own and SQLite supplies one. Any other local_id is
        // written as given and, with OR REPLACE, overwrites a row holding that key.
        return "INSERT OR REPLACE INTO `annotation` (`json`,`report_image_id`,`report_image_local_id`,`user_id`,`user_local_id`,`iteration`,`parent_local_id`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Annotation entity) {
        // json is the only text column; every other parameter is bound as a long or NULL.
        if (entity.json == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.json);
        }
        if (entity.report_image_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.report_image_id);
        }
        if (entity.report_image_local_id == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.report_image_local_id);
        }
        if (entity.user_id == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.user_id);
        }
        if (entity.user_local_id == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.user_local_id);
        }
        if (entity.iteration == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.iteration);
        }
        if (entity.parent_local_id == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.parent_local_id);
        }
        if (entity.id == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.id);
        }
        if (entity.space_id == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.space_id);
        }
        // Converters may return null for a date, and that null is stored as SQL NULL rather than
        // as 0, so readers can tell a missing date from a zero timestamp.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(entity.created_at);
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(entity.updated_at);
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        // Bound without a null check because local_id is a primitive; the SQL's nullif is what
        // turns 0 into "assign a new key".
        statement.bindLong(12, entity.local_id);
        final int _tmp_2;
        // Stored as 1 or 0; the read paths map any nonzero value back to true.
        _tmp_2 = entity.is_local_version ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(entity.local_created_at);
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = entity.is_deleted ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.will_be_deleted ? 1 : 0;
        statement.bindLong(16, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.delete_children ? 1 : 0;
        statement.bindLong(17, _tmp_6);
      }
    };
    // Deletes by local_id only; an entity whose local_id matches no row deletes nothing and raises
    // no error.
    this.__deletionAdapterOfAnnotation = new EntityDeletionOrUpdateAdapter<Annotation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `annotation` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Annotation entity) {
        // The sole parameter; a local_id of 0 only matches a row whose stored key is 0.
        statement.bindLong(1, entity.local_id);
      }
    };
    // Rewrites all columns of the row found by local_id. UPDATE OR REPLACE means that if the new
    // values clash with another row's unique key, SQLite deletes that other row so this update can
    // go through.
    this.__updateAdapterOfAnnotation = new EntityDeletionOrUpdateAdapter<Annotation>(__db) {
      @Override
      public String createQuery() {
        // local_id is both set (parameter 12) and matched (parameter 18) with the same value, so
        // an update never moves a row to a different key.
        return "UPDATE OR REPLACE `annotation` SET `json` = ?,`report_image_id` = ?,`report_image_local_id` = ?,`user_id` = ?,`user_local_id` = ?,`iteration` = ?,`parent_local_id` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Annotation entity) {
        if (entity.json == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.json);
        }
        if (entity.report_image_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.report_image_id);
        }
        if (entity.report_image_local_id == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.report_image_local_id);
        }
        if (entity.user_id == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.user_id);
        }
        if (entity.user_local_id == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.user_local_id);
        }
        if (entity.iteration == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.iteration);
        }
        if (entity.parent_local_id == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.parent_local_id);
        }
        if (entity.id == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.id);
        }
        if (entity.space_id == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.space_id);
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(entity.created_at);
        if (_tmp == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(entity.updated_at);
        if (_tmp_1 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_1);
        }
        statement.bindLong(12, entity.local_id);
        final int _tmp_2;
        _tmp_2 = entity.is_local_version ? 1 : 0;
        statement.bindLong(13, _tmp_2);
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(entity.local_created_at);
        if (_tmp_3 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = entity.is_deleted ? 1 : 0;
        statement.bindLong(15, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.will_be_deleted ? 1 : 0;
        statement.bindLong(16, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.delete_children ? 1 : 0;
        statement.bindLong(17, _tmp_6);
        // The WHERE key comes from the same local_id as parameter 12; to change a row's key you
        // would have to delete and insert instead.
        statement.bindLong(18, entity.local_id);
      }
    };
    // Matches on the `id` column, not local_id, so it removes every row sharing that id;
    // getOnce(long) shows that several rows can share one id, differing in is_local_version.
    // Binding NULL matches nothing, because `id = NULL` is never true in SQL.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM annotation WHERE id = ?";
        return _query;
      }
    };
    // A row matches on either its report_image_id or its report_image_local_id. Passing NULL for
    // one argument disables that branch, so (5, null) deletes only rows whose report_image_id is
    // 5, and (null, null) deletes nothing.
    this.__preparedStmtOfDeleteWithinReportImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM annotation WHERE (report_image_id = ? AND report_image_id IS NOT NULL) OR (report_image_local_id = ? AND report_image_local_id IS NOT NULL)";
        return _query;
      }
    };
  }

  // Returns an empty list because Converters is called statically here, so Room has no converter
  // instances to supply to this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll(final List<Annotation> Annotations) {
    // Room's check that this blocking write isn't issued from inside a suspending transaction; it
    // throws before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAnnotation.handleMultiple(Annotations);
      // Marked successful only after every delete has run; if handleMultiple throws,
      // endTransaction in the finally block rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWithinReportImage(final Long reportImageId, final Long reportImageLocalId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement must be released in the finally block below; releasing it lets later
    // calls reuse the compiled statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithinReportImage.acquire();
    int _argIndex = 1;
    // Parameter 1 feeds the report_image_id branch of the WHERE clause.
    if (reportImageId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportImageId);
    }
    _argIndex = 2;
    // Parameter 2 feeds the report_image_local_id branch; the two branches are ORed together.
    if (reportImageLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportImageLocalId);
    }
    // Arguments are bound before the transaction opens; the delete itself is the only step inside
    // it.
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded, so callers can't tell whether
      // anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is returned to Room even when the delete
      // throws.
      __preparedStmtOfDeleteWithinReportImage.release(_stmt);
    }
  }

  @Override
  public Maybe<Annotation> getFromLocalId(long localId) {
    final String _sql = "SELECT * FROM annotation WHERE local_id = ?";
    // Takes a pooled query object sized for one argument; the argument is bound now, so every
    // subscription reruns the same lookup.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return Maybe.fromCallable(new Callable<Annotation>() {

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Annotation call() throws Exception {
        // Runs the SELECT on the subscribing thread; false asks for no cursor copy and null passes
        // no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; getColumnIndexOrThrow throws if
          // the table lacks a column, which fails the Maybe with that error.
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_id");
          final int _cursorIndexOfReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_local_id");
          final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration");
          final int _cursorIndexOfParentLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_local_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
          final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
          final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          final Annotation _result;
          // Only the first row is mapped; the WHERE clause is on local_id, the key that the delete
          // and update adapters match on.
          if(_cursor.moveToFirst()) {
            _result = new Annotation();
            // Each boxed field is checked with isNull first, because getLong on a NULL column
            // would give 0 and lose the difference between "no value" and zero.
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _result.json = null;
            } else {
              _result.json = _cursor.getString(_cursorIndexOfJson);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageId)) {
              _result.report_image_id = null;
            } else {
              _result.report_image_id = _cursor.getLong(_cursorIndexOfReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageLocalId)) {
              _result.report_image_local_id = null;
            } else {
              _result.report_image_local_id = _cursor.getLong(_cursorIndexOfReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.user_id = null;
            } else {
              _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUserLocalId)) {
              _result.user_local_id = null;
            } else {
              _result.user_local_id = _cursor.getLong(_cursorIndexOfUserLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfIteration)) {
              _result.iteration = null;
            } else {
              _result.iteration = _cursor.getLong(_cursorIndexOfIteration);
            }
            if (_cursor.isNull(_cursorIndexOfParentLocalId)) {
              _result.parent_local_id = null;
            } else {
              _result.parent_local_id = _cursor.getLong(_cursorIndexOfParentLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _result.space_id = null;
            } else {
              _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            // The raw timestamp is read as a nullable Long and passed to Converters, so a NULL
            // column reaches Converters as null rather than 0.
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_1);
            // Read without a null check since local_id is a primitive field.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            // Any nonzero integer counts as true, so values other than 0 and 1 are still read back
            // as booleans.
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_2 != 0;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_3);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_6 != 0;
          } else {
            // A null return from the callable makes Maybe.fromCallable complete empty instead of
            // emitting a value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws; the query object itself stays bound for
          // reuse.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<Annotation> getOnce(long id) {
    final String _sql = "SELECT * FROM annotation WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as a primitive long, so this lookup can't search for rows whose id is NULL.
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Annotation>() {

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Annotation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_id");
          final int _cursorIndexOfReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_local_id");
          final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration");
          final int _cursorIndexOfParentLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_local_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
          final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
          final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          final Annotation _result;
          // Only the top row after sorting is used; any other rows sharing the id are read past
          // and ignored.
          if(_cursor.moveToFirst()) {
            _result = new Annotation();
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _result.json = null;
            } else {
              _result.json = _cursor.getString(_cursorIndexOfJson);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageId)) {
              _result.report_image_id = null;
            } else {
              _result.report_image_id = _cursor.getLong(_cursorIndexOfReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageLocalId)) {
              _result.report_image_local_id = null;
            } else {
              _result.report_image_local_id = _cursor.getLong(_cursorIndexOfReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.user_id = null;
            } else {
              _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUserLocalId)) {
              _result.user_local_id = null;
            } else {
              _result.user_local_id = _cursor.getLong(_cursorIndexOfUserLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfIteration)) {
              _result.iteration = null;
            } else {
              _result.iteration = _cursor.getLong(_cursorIndexOfIteration);
            }
            if (_cursor.isNull(_cursorIndexOfParentLocalId)) {
              _result.parent_local_id = null;
            } else {
              _result.parent_local_id = _cursor.getLong(_cursorIndexOfParentLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _result.space_id = null;
            } else {
              _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_1);
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_2 != 0;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_3);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_6 != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<Annotation>> index() {
    final String _sql = "SELECT * FROM annotation";
    // Zero arguments; the query object is reused for every re-run the Flowable triggers.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array is what ties re-runs to writes; a query that joined another table would
    // need that table listed here too. false means the query isn't wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"annotation"}, new Callable<List<Annotation>>() {

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Annotation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_id");
          final int _cursorIndexOfReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_local_id");
          final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration");
          final int _cursorIndexOfParentLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_local_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
          final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
          final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          // Capacity is set from the row count so the list never has to grow while rows are added.
          final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances and ends the loop;
          // an empty table gives an empty list, never null.
          while(_cursor.moveToNext()) {
            final Annotation _item;
            _item = new Annotation();
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _item.json = null;
            } else {
              _item.json = _cursor.getString(_cursorIndexOfJson);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageId)) {
              _item.report_image_id = null;
            } else {
              _item.report_image_id = _cursor.getLong(_cursorIndexOfReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageLocalId)) {
              _item.report_image_local_id = null;
            } else {
              _item.report_image_local_id = _cursor.getLong(_cursorIndexOfReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUserLocalId)) {
              _item.user_local_id = null;
            } else {
              _item.user_local_id = _cursor.getLong(_cursorIndexOfUserLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfIteration)) {
              _item.iteration = null;
            } else {
              _item.iteration = _cursor.getLong(_cursorIndexOfIteration);
            }
            if (_cursor.isNull(_cursorIndexOfParentLocalId)) {
              _item.parent_local_id = null;
            } else {
              _item.parent_local_id = _cursor.getLong(_cursorIndexOfParentLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _item.space_id = null;
            } else {
              _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_1);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_2 != 0;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_3);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_6 != 0;
            // Each row becomes its own new Annotation; nothing is shared between emissions.
            _result.add(_item);
          }
          // An empty list is still emitted as a value, so subscribers see an update even when the
          // table becomes empty.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<Annotation>> indexLocalVersionsForReportImage(final Long reportImageId,
      final Long reportImageLocalId) {
    // The is_local_version filter is ANDed with the whole parenthesised OR, so both id branches
    // are limited to local versions.
    final String _sql = "SELECT * FROM annotation WHERE is_local_version = 1 AND ( (report_image_id = ? AND report_image_id IS NOT NULL) OR (report_image_local_id = ? AND report_image_local_id IS NOT NULL))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id disables its branch; with both null the result is always empty.
    if (reportImageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportImageId);
    }
    _argIndex = 2;
    if (reportImageLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportImageLocalId);
    }
    // Runs only on subscription and reads once; unlike index() it doesn't re-run when the table
    // changes.
    return Maybe.fromCallable(new Callable<List<Annotation>>() {

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Annotation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_id");
          final int _cursorIndexOfReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_local_id");
          final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration");
          final int _cursorIndexOfParentLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_local_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
          final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
          final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          // Sized from the row count; no ORDER BY, so rows come back in whatever order SQLite
          // yields.
          final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Annotation _item;
            _item = new Annotation();
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _item.json = null;
            } else {
              _item.json = _cursor.getString(_cursorIndexOfJson);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageId)) {
              _item.report_image_id = null;
            } else {
              _item.report_image_id = _cursor.getLong(_cursorIndexOfReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageLocalId)) {
              _item.report_image_local_id = null;
            } else {
              _item.report_image_local_id = _cursor.getLong(_cursorIndexOfReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUserLocalId)) {
              _item.user_local_id = null;
            } else {
              _item.user_local_id = _cursor.getLong(_cursorIndexOfUserLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfIteration)) {
              _item.iteration = null;
            } else {
              _item.iteration = _cursor.getLong(_cursorIndexOfIteration);
            }
            if (_cursor.isNull(_cursorIndexOfParentLocalId)) {
              _item.parent_local_id = null;
            } else {
              _item.parent_local_id = _cursor.getLong(_cursorIndexOfParentLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _item.space_id = null;
            } else {
              _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_1);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_2 != 0;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_3);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_6 != 0;
            _result.add(_item);
          }
          // Never null, so the Maybe succeeds even when no local versions exist for the image.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<Annotation>> indexWithinReportImage(final Long reportImageId,
      final Long reportImageLocalId) {
    // Passing (null, 12) returns only rows whose report_image_local_id is 12.
    final String _sql = "SELECT * FROM annotation WHERE (report_image_id = ? AND report_image_id IS NOT NULL) OR (report_image_local_id = ? AND report_image_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Parameter 1 is the server-side image id; NULL turns its branch off.
    if (reportImageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportImageId);
    }
    _argIndex = 2;
    // Parameter 2 is the local image id; NULL turns its branch off.
    if (reportImageLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportImageLocalId);
    }
    // One-shot read; later table changes are not observed.
    return Maybe.fromCallable(new Callable<List<Annotation>>() {

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Annotation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_id");
          final int _cursorIndexOfReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_local_id");
          final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration");
          final int _cursorIndexOfParentLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_local_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
          final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
          final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          // Collected into a new list per subscription.
          final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Annotation _item;
            _item = new Annotation();
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _item.json = null;
            } else {
              _item.json = _cursor.getString(_cursorIndexOfJson);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageId)) {
              _item.report_image_id = null;
            } else {
              _item.report_image_id = _cursor.getLong(_cursorIndexOfReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageLocalId)) {
              _item.report_image_local_id = null;
            } else {
              _item.report_image_local_id = _cursor.getLong(_cursorIndexOfReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUserLocalId)) {
              _item.user_local_id = null;
            } else {
              _item.user_local_id = _cursor.getLong(_cursorIndexOfUserLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfIteration)) {
              _item.iteration = null;
            } else {
              _item.iteration = _cursor.getLong(_cursorIndexOfIteration);
            }
            if (_cursor.isNull(_cursorIndexOfParentLocalId)) {
              _item.parent_local_id = null;
            } else {
              _item.parent_local_id = _cursor.getLong(_cursorIndexOfParentLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _item.space_id = null;
            } else {
              _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_1);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_2 != 0;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_3);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_6 != 0;
            _result.add(_item);
          }
          // Empty when no annotation belongs to either id.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long[] insert(final List<Annotation> Annotations) {
    // Fails before starting if called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The array has one entry per list element, so its indices line up with the input list.
      final long[] _result = __insertionAdapterOfAnnotation.insertAndReturnIdsArray(Annotations);
      // Only reached when every insert succeeded; otherwise endTransaction rolls back and the
      // exception propagates.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertWithReturn(final List<Annotation> Annotations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Index i of the array belongs to the list's element i.
      final long[] _result = __insertionAdapterOfAnnotation.insertAndReturnIdsArray(Annotations);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Annotation Annotation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the entity's local_id is read; its other fields may be stale without affecting the
      // delete.
      __deletionAdapterOfAnnotation.handle(Annotation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Annotation Annotation) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the count of affected rows, which becomes the method's result.
      _total += __updateAdapterOfAnnotation.handle(Annotation);
      __db.setTransactionSuccessful();
      // Returned from inside try, so the finally block still ends the transaction after the commit
      // mark is set.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<Annotation>> getOnce(List<Long> ids) {
    // The SQL is rebuilt on each call because the number of placeholders depends on the list size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM annotation WHERE id IN(");
    // The size is read once here and used for both the placeholders and the argument count, so the
    // list must not change before the loop below binds it.
    final int _inputSize = ids.size();
    // Appends one ? per id, separated by commas; an empty list gives `IN()`, which SQLite treats
    // as matching no rows.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Only the version flag orders the rows, so rows with the same flag come back in no set order.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal the number of placeholders for binding to line up.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    // Binds the ids in list order to parameters 1 through n; a null id is bound as NULL.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // Advances by one per element, so the last id lands on parameter n.
      _argIndex++;
    }
    // The query runs only when the Maybe is subscribed, always with the ids bound at call time.
    return Maybe.fromCallable(new Callable<List<Annotation>>() {

      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Annotation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
          final int _cursorIndexOfReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_id");
          final int _cursorIndexOfReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_image_local_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_local_id");
          final int _cursorIndexOfIteration = CursorUtil.getColumnIndexOrThrow(_cursor, "iteration");
          final int _cursorIndexOfParentLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_local_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
          final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
          final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          // Sized from the cursor's row count; always returned, so the Maybe succeeds even with no
          // matches.
          final List<Annotation> _result = new ArrayList<Annotation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Named _item_1 because _item already names the loop variable above.
            final Annotation _item_1;
            _item_1 = new Annotation();
            if (_cursor.isNull(_cursorIndexOfJson)) {
              _item_1.json = null;
            } else {
              _item_1.json = _cursor.getString(_cursorIndexOfJson);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageId)) {
              _item_1.report_image_id = null;
            } else {
              _item_1.report_image_id = _cursor.getLong(_cursorIndexOfReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfReportImageLocalId)) {
              _item_1.report_image_local_id = null;
            } else {
              _item_1.report_image_local_id = _cursor.getLong(_cursorIndexOfReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item_1.user_id = null;
            } else {
              _item_1.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfUserLocalId)) {
              _item_1.user_local_id = null;
            } else {
              _item_1.user_local_id = _cursor.getLong(_cursorIndexOfUserLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfIteration)) {
              _item_1.iteration = null;
            } else {
              _item_1.iteration = _cursor.getLong(_cursorIndexOfIteration);
            }
            if (_cursor.isNull(_cursorIndexOfParentLocalId)) {
              _item_1.parent_local_id = null;
            } else {
              _item_1.parent_local_id = _cursor.getLong(_cursorIndexOfParentLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item_1.id = null;
            } else {
              _item_1.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _item_1.space_id = null;
            } else {
              _item_1.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmp_1);
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item_1.is_local_version = _tmp_2 != 0;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmp_3);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item_1.is_deleted = _tmp_4 != 0;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item_1.will_be_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item_1.delete_children = _tmp_6 != 0;
            _result.add(_item_1);
          }
          // A list ordered with every server version before every local version.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public int update(final List<Annotation> Annotations) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple returns the summed affected-row count for the whole list, so _total ends up
      // as that sum.
      _total += __updateAdapterOfAnnotation.handleMultiple(Annotations);
      __db.setTransactionSuccessful();
      // Returned from inside try; the finally block commits because setTransactionSuccessful has
      // already run.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
