/*
 * Stores and reads ReportImage rows in the SQLite table report_image through Room, with every
 * write running synchronously and every read returned as an RxJava source. The constructor builds
 * one insert, one update and one delete statement holder against the shared RoomDatabase, and the
 * write methods reuse them, each inside its own transaction. Each read method binds its arguments
 * at call time but runs the query only when subscribed, then maps each cursor row field by field
 * into a new ReportImage. Rows are addressed for update and delete by local_id, while the read
 * methods that take a remoteId match it against the id column. Two of those reads order rows by
 * is_local_version, in opposite directions.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;

import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Maybe;
import io.reactivex.Flowable;

/**
 * Concrete implementation of ReportImageDAO; all state is the database handle and the statement
 * holders created once in the constructor, so one instance can serve many calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReportImageDAO_Impl extends ReportImageDAO {
  // Database every statement and query runs against; it also supplies the transactions that the
  // write methods open and close.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement; Room compiles it when first needed and reuses it across
  // insert calls instead of rebuilding the SQL each time.
  private final EntityInsertionAdapter<ReportImage> __insertionAdapterOfReportImage;

  // Holds the DELETE statement, which identifies a row purely by its local_id.
  private final EntityDeletionOrUpdateAdapter<ReportImage> __deletionAdapterOfReportImage;

  // Holds the UPDATE OR REPLACE statement, which also identifies the target row by local_id.
  private final EntityDeletionOrUpdateAdapter<ReportImage> __updateAdapterOfReportImage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  // Only wires the adapters to the given database; no SQL runs here, since each adapter asks for
  // its query text through createQuery when it is first used.
  public ReportImageDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportImage = new EntityInsertionAdapter<ReportImage>(__db) {
      @Override
      public String createQuery() {
        // Column list and placeholders must stay in the same order as the bind indices below: 15
        // columns, 15 parameters. For local_id the value passes through nullif(?, 0), so a
        // local_id of 12 is stored as 12 but a local_id of 0 reaches the table as NULL; when
        // local_id is an integer primary key SQLite then assigns a fresh key. OR REPLACE means a
        // row that collides on a unique or primary key is removed and the new one written in its
        // place, so re-inserting a known image overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `report_image` (`report_item_id`,`report_item_local_id`,`short_title`,`long_title`,`image_url`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReportImage value) {
        if (value.report_item_id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.report_item_id);
        }
        if (value.report_item_local_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.report_item_local_id);
        }
        if (value.short_title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.short_title);
        }
        if (value.long_title == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.long_title);
        }
        if (value.image_url == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.image_url);
        }
        if (value.id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.id);
        }
        if (value.space_id == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.space_id);
        }
        // Dates are turned into Long timestamps by Converters; if that Long comes back null the
        // column gets NULL instead of a number.
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        // local_id is a primitive and is bound as is; the value 0 here is what the nullif in the
        // SQL turns into NULL.
        statement.bindLong(10, value.local_id);
        // Booleans are stored as 1 or 0; the readers turn any nonzero integer back into true.
        statement.bindLong(11, value.is_local_version ? 1 : 0);
        final Long _tmp_3 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_3);
        }
        statement.bindLong(13, value.is_deleted ? 1 : 0);
        statement.bindLong(14, value.will_be_deleted ? 1 : 0);
        statement.bindLong(15, value.delete_children ? 1 : 0);
      }
    };
    this.__deletionAdapterOfReportImage = new EntityDeletionOrUpdateAdapter<ReportImage>(__db) {
      @Override
      public String createQuery() {
        // Matches on local_id alone, so the rest of the passed entity's fields do not influence
        // which row is removed.
        return "DELETE FROM `report_image` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReportImage value) {
        // Only the key is bound; a ReportImage with local_id 0 targets a row whose local_id is 0.
        statement.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfReportImage = new EntityDeletionOrUpdateAdapter<ReportImage>(__db) {
      @Override
      public String createQuery() {
        // Sixteen parameters: fifteen SET values followed by the WHERE key. OR REPLACE lets the
        // update overwrite any other row it would collide with on a unique constraint instead of
        // aborting.
        return "UPDATE OR REPLACE `report_image` SET `report_item_id` = ?,`report_item_local_id` = ?,`short_title` = ?,`long_title` = ?,`image_url` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReportImage value) {
        if (value.report_item_id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.report_item_id);
        }
        if (value.report_item_local_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.report_item_local_id);
        }
        if (value.short_title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.short_title);
        }
        if (value.long_title == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.long_title);
        }
        if (value.image_url == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.image_url);
        }
        if (value.id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.id);
        }
        if (value.space_id == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, value.space_id);
        }
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        statement.bindLong(10, value.local_id);
        statement.bindLong(11, value.is_local_version ? 1 : 0);
        final Long _tmp_3 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_3 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_3);
        }
        statement.bindLong(13, value.is_deleted ? 1 : 0);
        statement.bindLong(14, value.will_be_deleted ? 1 : 0);
        statement.bindLong(15, value.delete_children ? 1 : 0);
        // WHERE key; it must match the value at position 10 or the update would also move the row
        // to a new local_id.
        statement.bindLong(16, value.local_id);
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_image WHERE id = ?";
        return _query;
      }
    };
  }

  // Returns an empty list: the Converters calls in this class are static, so no converter
  // instances have to be supplied.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Maybe<ReportImage> getFromLocalId(final long localId) {
    final String _sql = "SELECT * FROM report_image WHERE local_id = ?";
    // Takes a query object with one argument slot from Room's shared pool; it is given back in
    // finalize below, not after the query.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, localId);
    // A null return from the callable makes the Maybe complete without a value, which is how "no
    // row with that local_id" reaches the caller.
    return Maybe.fromCallable(new Callable<ReportImage>() {
      @Override
      public ReportImage call() throws Exception {
        // Runs the bound query directly on the database, without copying the cursor and without a
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          // Column positions are resolved by name once per run, so the column order of SELECT *
          // does not matter; a missing column throws IllegalArgumentException before any row is
          // read.
          final int _cursorIndexOfReportItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_id");
          final int _cursorIndexOfReportItemLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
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
          final ReportImage _result;
          // Only the first row is mapped; any further rows with the same local_id are ignored.
          if(_cursor.moveToFirst()) {
            _result = new ReportImage();
            // Each nullable column is checked with isNull first, because getLong would not give a
            // Java null for an SQL NULL.
            if (_cursor.isNull(_cursorIndexOfReportItemId)) {
              _result.report_item_id = null;
            } else {
              _result.report_item_id = _cursor.getLong(_cursorIndexOfReportItemId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemLocalId)) {
              _result.report_item_local_id = null;
            } else {
              _result.report_item_local_id = _cursor.getLong(_cursorIndexOfReportItemLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _result.short_title = null;
            } else {
              _result.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfLongTitle)) {
              _result.long_title = null;
            } else {
              _result.long_title = _cursor.getString(_cursorIndexOfLongTitle);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _result.image_url = null;
            } else {
              _result.image_url = _cursor.getString(_cursorIndexOfImageUrl);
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
            // Timestamps are read as nullable Long and handed to Converters, which produces the
            // Date-typed field values.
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
            // local_id is read without a null check because the entity field is a primitive long.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            // Flag columns hold integers; 0 maps to false and anything else, for example 1, maps
            // to true.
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
            // No matching row: null is returned so the Maybe ends empty rather than with an error.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally releases the cursor even when a column lookup or mapping step
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Maybe<ReportImage> getOnce(final long remoteId) {
    final String _sql = "SELECT * FROM report_image WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    statement.bindLong(_argIndex, remoteId);
    return Maybe.fromCallable(new Callable<ReportImage>() {
      @Override
      public ReportImage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfReportItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_id");
          final int _cursorIndexOfReportItemLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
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
          final ReportImage _result;
          // Only the top row after sorting is mapped, so the ORDER BY decides which copy wins.
          if(_cursor.moveToFirst()) {
            _result = new ReportImage();
            if (_cursor.isNull(_cursorIndexOfReportItemId)) {
              _result.report_item_id = null;
            } else {
              _result.report_item_id = _cursor.getLong(_cursorIndexOfReportItemId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemLocalId)) {
              _result.report_item_local_id = null;
            } else {
              _result.report_item_local_id = _cursor.getLong(_cursorIndexOfReportItemLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _result.short_title = null;
            } else {
              _result.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfLongTitle)) {
              _result.long_title = null;
            } else {
              _result.long_title = _cursor.getString(_cursorIndexOfLongTitle);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _result.image_url = null;
            } else {
              _result.image_url = _cursor.getString(_cursorIndexOfImageUrl);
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
            // Empty Maybe when no row has the given id.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Flowable<List<ReportImage>> index() {
    final String _sql = "SELECT * FROM report_image";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name array is what Room watches for invalidation; the false argument means the
    // query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"report_image"}, new Callable<List<ReportImage>>() {
      @Override
      public List<ReportImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfReportItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_id");
          final int _cursorIndexOfReportItemLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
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
          // Capacity is sized from the cursor's row count; an empty table produces an empty list,
          // which is still emitted.
          final List<ReportImage> _result = new ArrayList<ReportImage>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once,
          // and the loop stops when it returns false.
          while(_cursor.moveToNext()) {
            final ReportImage _item;
            _item = new ReportImage();
            if (_cursor.isNull(_cursorIndexOfReportItemId)) {
              _item.report_item_id = null;
            } else {
              _item.report_item_id = _cursor.getLong(_cursorIndexOfReportItemId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemLocalId)) {
              _item.report_item_local_id = null;
            } else {
              _item.report_item_local_id = _cursor.getLong(_cursorIndexOfReportItemLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item.short_title = null;
            } else {
              _item.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfLongTitle)) {
              _item.long_title = null;
            } else {
              _item.long_title = _cursor.getString(_cursorIndexOfLongTitle);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _item.image_url = null;
            } else {
              _item.image_url = _cursor.getString(_cursorIndexOfImageUrl);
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
            // Rows are appended in cursor order; with no ORDER BY that order is whatever SQLite
            // returns.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public Maybe<List<ReportImage>> indexWithinReportItem(final Long remoteItemId,
      final Long localItemId) {
    // In SQL a comparison with NULL is never true, so a null argument makes its branch of the OR
    // match nothing; the IS NOT NULL tests also keep rows with a NULL key from matching.
    final String _sql = "SELECT * FROM report_image WHERE (report_item_id = ? AND report_item_id IS NOT NULL) OR (report_item_local_id = ? AND report_item_local_id IS NOT NULL)";
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Passing null here leaves only the local-key branch active; passing null for both arguments
    // returns an empty list.
    if (remoteItemId == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, remoteItemId);
    }
    _argIndex = 2;
    if (localItemId == null) {
      statement.bindNull(_argIndex);
    } else {
      statement.bindLong(_argIndex, localItemId);
    }
    // The callable always returns a list, possibly empty, so this Maybe emits a value and never
    // completes empty.
    return Maybe.fromCallable(new Callable<List<ReportImage>>() {
      @Override
      public List<ReportImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfReportItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_id");
          final int _cursorIndexOfReportItemLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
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
          final List<ReportImage> _result = new ArrayList<ReportImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportImage _item;
            _item = new ReportImage();
            if (_cursor.isNull(_cursorIndexOfReportItemId)) {
              _item.report_item_id = null;
            } else {
              _item.report_item_id = _cursor.getLong(_cursorIndexOfReportItemId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemLocalId)) {
              _item.report_item_local_id = null;
            } else {
              _item.report_item_local_id = _cursor.getLong(_cursorIndexOfReportItemLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item.short_title = null;
            } else {
              _item.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfLongTitle)) {
              _item.long_title = null;
            } else {
              _item.long_title = _cursor.getString(_cursorIndexOfLongTitle);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _item.image_url = null;
            } else {
              _item.image_url = _cursor.getString(_cursorIndexOfImageUrl);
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
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public long[] insert(final List<ReportImage> images) {
    // Throws if called while a suspending Room transaction is active on this thread, since a
    // blocking transaction here could conflict with it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfReportImage.insertAndReturnIdsArray(images);
      // Marks success before endTransaction; if the insert throws, this line is skipped and
      // endTransaction rolls every row back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReportImage image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReportImage.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ReportImage value) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE affected; the running total starts at 0 and
      // gets this single result.
      _total += __updateAdapterOfReportImage.handle(value);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<ReportImage>> getOnce(final List<Long> remoteIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_image WHERE id IN(");
    final int _inputSize = remoteIds.size();
    // For a list of size 3 this appends "?,?,?", giving id IN(?,?,?); an empty list appends no
    // placeholders and binds nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Ascending order places rows with is_local_version 0 before those with 1, the opposite of the
    // single-id getOnce; a caller that keeps the last row per id would therefore end up with the
    // flagged copy.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the number of placeholders, so the pooled query has exactly one slot
    // per id.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order starting at slot 1, so [3, 8] binds 3 to slot 1 and 8 to slot 2;
    // a null element is bound as NULL and, being compared with IN, matches no row.
    for (Long _item : remoteIds) {
      if (_item == null) {
        statement.bindNull(_argIndex);
      } else {
        statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // As with the other list read, the result is a list even when no id matches, so the Maybe
    // emits an empty list rather than completing empty.
    return Maybe.fromCallable(new Callable<List<ReportImage>>() {
      @Override
      public List<ReportImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, statement, false, null);
        try {
          final int _cursorIndexOfReportItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_id");
          final int _cursorIndexOfReportItemLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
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
          final List<ReportImage> _result = new ArrayList<ReportImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportImage _item_1;
            _item_1 = new ReportImage();
            if (_cursor.isNull(_cursorIndexOfReportItemId)) {
              _item_1.report_item_id = null;
            } else {
              _item_1.report_item_id = _cursor.getLong(_cursorIndexOfReportItemId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemLocalId)) {
              _item_1.report_item_local_id = null;
            } else {
              _item_1.report_item_local_id = _cursor.getLong(_cursorIndexOfReportItemLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item_1.short_title = null;
            } else {
              _item_1.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfLongTitle)) {
              _item_1.long_title = null;
            } else {
              _item_1.long_title = _cursor.getString(_cursorIndexOfLongTitle);
            }
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _item_1.image_url = null;
            } else {
              _item_1.image_url = _cursor.getString(_cursorIndexOfImageUrl);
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
          // Each matching row appears once, in the order given by is_local_version, regardless of
          // the order of the ids passed in.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }
}
