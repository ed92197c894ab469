/*
 * Maps ReportItem objects to and from rows of the report_item table in an Android Room database.
 * On the way in, each field is bound to a positional SQL parameter; on the way out, each column is
 * read back by name. The adapters and shared statements that do the writing are built once in the
 * constructor and reused across calls. The insert, update, delete and shift methods run inside a
 * transaction on __db, and so do the two methods that delegate to the superclass; they commit only
 * when no exception escapes. Reads come in three forms: blocking calls that return a number, Maybe
 * sources that query when subscribed, and Flowable sources that query again after each change to
 * report_item.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Implements the abstract queries of ReportItemDAO and wraps two of its concrete methods,
 * unstackReportItems and update, in transactions. Per-call state lives in pooled statements and
 * local cursors, not in fields.
 */
public final class ReportItemDAO_Impl extends ReportItemDAO {
  /**
   * The database that every query, transaction and change-tracked Flowable here runs against. It
   * is the same object passed to the superclass constructor.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement for a whole ReportItem. _insert uses it and
   * returns the row id it reports.
   */
  private final EntityInsertionAdapter<ReportItem> __insertionAdapterOfReportItem;

  /**
   * Deletes by local_id alone, so every other field of the passed item is ignored when choosing
   * the row to remove.
   */
  private final EntityDeletionOrUpdateAdapter<ReportItem> __deletionAdapterOfReportItem;

  /**
   * Rewrites all 25 columns of the row whose local_id equals the item's local_id. _update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<ReportItem> __updateAdapterOfReportItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * Reusable statement that lowers by one the position of each item after a given position within
   * one report. shiftUp acquires it and releases it on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfShiftUp;

  /**
   * Reusable statement that raises by one the position of each item at or after a given position
   * within one report. shiftDown acquires it and releases it on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfShiftDown;

  /**
   * Builds every adapter and shared statement up front. Their SQL text is supplied through
   * createQuery overrides, and Room turns it into compiled statements when they are acquired.
   */
  public ReportItemDAO_Impl(final LocalDatabase __database) {
    // The superclass receives the same LocalDatabase, so code in ReportItemDAO sees the same
    // database as __db.
    super(__database);
    this.__db = __database;
    this.__insertionAdapterOfReportItem = new EntityInsertionAdapter<ReportItem>(__database) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indexes that bind uses: 25 placeholders, with
        // index 20 as local_id. nullif(?, 0) stores NULL instead of 0 for local_id, while any
        // other value is written as given. Under OR REPLACE, a row that breaks a uniqueness
        // constraint on insert is removed first, so the new row takes its place.
        return "INSERT OR REPLACE INTO `report_item` (`report_id`,`report_local_id`,`short_title`,`long_title`,`icon_url`,`item_type`,`position`,`enabled_groups`,`comment_count`,`last_report_image_id`,`last_report_image_local_id`,`report_item_group_id`,`report_item_group_local_id`,`ungrouped_report_item`,`pending_upload`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportItem value) {
        // Nullable Long and String fields all follow one pattern: null becomes bindNull and any
        // other value is bound as is. A missing report_id therefore stays SQL NULL rather than
        // turning into 0.
        if (value.report_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.report_id);
        }
        if (value.report_local_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.report_local_id);
        }
        if (value.short_title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.short_title);
        }
        if (value.long_title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.long_title);
        }
        if (value.icon_url == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.icon_url);
        }
        // item_type is stored as the string returned by Converters.ToString, and a null return is
        // stored as NULL. Reads turn it back with Converters.itemTypeFromString, so the two
        // conversions must stay in step.
        final String _tmp = Converters.ToString(value.item_type);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.position == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.position);
        }
        final Integer _tmp_1;
        // enabled_groups has three states. Null stays NULL, true becomes 1 and false becomes 0, so
        // Boolean.FALSE is stored as 0 and read back as false, not as null.
        if (value.enabled_groups == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.enabled_groups ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // comment_count is bound without any null check, so this column always receives a number
        // from this adapter.
        stmt.bindLong(9, value.comment_count);
        if (value.last_report_image_id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.last_report_image_id);
        }
        if (value.last_report_image_local_id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.last_report_image_local_id);
        }
        if (value.report_item_group_id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.report_item_group_id);
        }
        if (value.report_item_group_local_id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.report_item_group_local_id);
        }
        final Integer _tmp_2;
        // ungrouped_report_item uses the same three-state mapping as enabled_groups: null, 1 or 0.
        if (value.ungrouped_report_item == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.ungrouped_report_item ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        // pending_upload has no null path and is always written as 1 or 0, unlike the two Boolean
        // columns above.
        final int _tmp_3;
        _tmp_3 = value.pending_upload ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.id == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.space_id);
        }
        // Each date field is passed through Converters.dateToTimestamp and stored as a Long, and a
        // null result is stored as NULL. created_at, updated_at and local_created_at all take this
        // path.
        final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
        // This is parameter 20, the one the nullif in the SQL tests. A value of 0 here is what
        // ends up stored as NULL.
        stmt.bindLong(20, value.local_id);
        final int _tmp_6;
        // is_local_version, is_deleted, will_be_deleted and delete_children are each bound as 1 or
        // 0, so rows written here never hold NULL in those columns.
        _tmp_6 = value.is_local_version ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final Long _tmp_7 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_7 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_7);
        }
        final int _tmp_8;
        _tmp_8 = value.is_deleted ? 1 : 0;
        stmt.bindLong(23, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(24, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.delete_children ? 1 : 0;
        stmt.bindLong(25, _tmp_10);
      }
    };
    this.__deletionAdapterOfReportItem = new EntityDeletionOrUpdateAdapter<ReportItem>(__database) {
      @Override
      public String createQuery() {
        // Only local_id identifies the row to delete, so the server id field plays no part in the
        // match.
        return "DELETE FROM `report_item` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportItem value) {
        // handle() returns the number of rows removed. The delete method below ignores that count.
        stmt.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfReportItem = new EntityDeletionOrUpdateAdapter<ReportItem>(__database) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, if the new values break a uniqueness constraint held by another row,
        // that row is removed so this update can go through. The WHERE clause matches on local_id,
        // taken from parameter 26.
        return "UPDATE OR REPLACE `report_item` SET `report_id` = ?,`report_local_id` = ?,`short_title` = ?,`long_title` = ?,`icon_url` = ?,`item_type` = ?,`position` = ?,`enabled_groups` = ?,`comment_count` = ?,`last_report_image_id` = ?,`last_report_image_local_id` = ?,`report_item_group_id` = ?,`report_item_group_local_id` = ?,`ungrouped_report_item` = ?,`pending_upload` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportItem value) {
        // Parameters 1 to 25 repeat the insert binding exactly. A change to the column list must
        // be made in both adapters, keeping the SET order and the bind order aligned.
        if (value.report_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.report_id);
        }
        if (value.report_local_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.report_local_id);
        }
        if (value.short_title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.short_title);
        }
        if (value.long_title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.long_title);
        }
        if (value.icon_url == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.icon_url);
        }
        final String _tmp = Converters.ToString(value.item_type);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.position == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.position);
        }
        final Integer _tmp_1;
        if (value.enabled_groups == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.enabled_groups ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // As in the insert, comment_count is always bound as a number.
        stmt.bindLong(9, value.comment_count);
        if (value.last_report_image_id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.last_report_image_id);
        }
        if (value.last_report_image_local_id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.last_report_image_local_id);
        }
        if (value.report_item_group_id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.report_item_group_id);
        }
        if (value.report_item_group_local_id == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.report_item_group_local_id);
        }
        final Integer _tmp_2;
        if (value.ungrouped_report_item == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.ungrouped_report_item ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.pending_upload ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        if (value.id == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.space_id);
        }
        // The dates go through the same dateToTimestamp conversion as in the insert, so a row read
        // back after an update holds the same timestamps as one read back after an insert.
        final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_5 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_5);
        }
        // local_id is bound at 20 as the SET value and again at 26 for the WHERE clause, so the
        // row keeps its key. For example, an item with local_id 42 runs SET local_id = 42 WHERE
        // local_id = 42.
        stmt.bindLong(20, value.local_id);
        final int _tmp_6;
        _tmp_6 = value.is_local_version ? 1 : 0;
        stmt.bindLong(21, _tmp_6);
        final Long _tmp_7 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_7 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp_7);
        }
        final int _tmp_8;
        _tmp_8 = value.is_deleted ? 1 : 0;
        stmt.bindLong(23, _tmp_8);
        final int _tmp_9;
        _tmp_9 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(24, _tmp_9);
        final int _tmp_10;
        _tmp_10 = value.delete_children ? 1 : 0;
        stmt.bindLong(25, _tmp_10);
        // The extra 26th parameter is the only difference from the insert binding; leaving it out
        // would leave the WHERE parameter unbound.
        stmt.bindLong(26, value.local_id);
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_item_group WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfShiftUp = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        // Each report id appears twice: once compared to its column and once tested with IS NOT
        // NULL, so a null id turns its branch off. Because the test is position > ?, the item at
        // the given position itself does not move. For example, after the item at 1 is removed,
        // positions 0, 2, 3 become 0, 1, 2.
        final String _query = "UPDATE report_item SET position = position - 1 WHERE ((report_id = ? AND ? IS NOT NULL) OR (report_local_id = ? AND ? IS NOT NULL)) AND position > ?";
        return _query;
      }
    };
    this.__preparedStmtOfShiftDown = new SharedSQLiteStatement(__database) {
      @Override
      public String createQuery() {
        // position >= ? includes the given slot. For example, positions 0, 1, 2, 3 shifted at 2
        // become 0, 1, 3, 4, leaving slot 2 free for a new item. The paired parameters work as in
        // the shiftUp statement.
        final String _query = "UPDATE report_item SET position = position + 1 WHERE ((report_id = ? AND ? IS NOT NULL) OR (report_local_id = ? AND ? IS NOT NULL)) AND position >= ?";
        return _query;
      }
    };
  }

  /**
   * This DAO requires no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long _insert(final ReportItem reportItem) {
    // Room throws here if the caller is inside a suspending-function transaction, since this
    // method opens a blocking one of its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the inserted row. If the insert throws,
      // setTransactionSuccessful is skipped and endTransaction in the finally block rolls it back.
      long _result = __insertionAdapterOfReportItem.insertAndReturnId(reportItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int _update(final ReportItem reportItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows matched the item's local_id. A result of 0 means no row held
      // that key and nothing was changed.
      _total += __updateAdapterOfReportItem.handle(reportItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long countAt(final Long reportId, final Long reportLocalId, final long position) {
    // Counts the items at one position within one report, where the report is matched by server id
    // or by local id. Parameters are bound in the order position, reportId, reportLocalId. A null
    // id turns its branch off, so with both ids null the count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM report_item WHERE position = ? AND  ((report_id = ? AND report_id IS NOT NULL) OR (report_local_id = ? AND report_local_id IS NOT NULL))", 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, position);
    _argIndex = 2;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportId);
    }
    _argIndex = 3;
    if (reportLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportLocalId);
    }
    // Runs on the calling thread and blocks until the count has been read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) always yields exactly one row, so the 0 fallback is reached only if the cursor is
      // empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws. _statement
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Maybe<ReportItem> getFromLocalId(final long localId) {
    // The SQL and its argument are fixed when this method is called, but nothing runs until the
    // Maybe is subscribed. The query then runs on whatever thread does the subscribing.
    final String _sql = "SELECT * FROM report_item WHERE local_id = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    // If call() returns null because no row matched, Maybe.fromCallable completes empty instead of
    // emitting an item.
    return Maybe.fromCallable(new Callable<ReportItem>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public ReportItem call() throws Exception {
        // Each subscription queries again, so a second subscriber sees the table as it is at that
        // moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if
          // a column is missing, so a table without any of these 25 columns fails the Maybe with
          // an error instead of building a partial item.
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          final ReportItem _result;
          // Only the first row is read. It becomes the item, and no row yields null.
          if (_cursor.moveToFirst()) {
            _result = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _result.report_id = null;
            } else {
              _result.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _result.report_local_id = null;
            } else {
              _result.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _result.icon_url = null;
            } else {
              _result.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            // A NULL item_type is passed to Converters.itemTypeFromString as null, and the field
            // holds whatever that method returns for it.
            _result.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _result.position = null;
            } else {
              _result.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            // enabled_groups is first read as an Integer so that NULL survives as null. Any
            // nonzero value, such as 2, then reads as true.
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _result.enabled_groups = _tmp_2;
            // comment_count is read with getInt and no isNull check, matching how both adapters
            // always bind it.
            _result.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _result.last_report_image_id = null;
            } else {
              _result.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _result.last_report_image_local_id = null;
            } else {
              _result.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _result.report_item_group_id = null;
            } else {
              _result.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _result.report_item_group_local_id = null;
            } else {
              _result.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            _result.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            // pending_upload is true for any nonzero stored value and false for 0.
            _result.pending_upload = _tmp_5 != 0;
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
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // Timestamps come back through Converters.fromTimestamp, and a NULL column passes null
            // into it.
            _result.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_7);
            // local_id is read with getLong and no null check, so it is the one id field that is
            // always set on the returned item.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_12 != 0;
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
  public Maybe<ReportItem> getOnce(final long id) {
    // ORDER BY is_local_version DESC puts rows with is_local_version = 1 first, and only the first
    // row is read. When an id has both a local and a non-local row, the local one is returned.
    final String _sql = "SELECT * FROM report_item WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // As with getFromLocalId, the query runs once per subscription, and no match makes the Maybe
    // complete empty.
    return Maybe.fromCallable(new Callable<ReportItem>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public ReportItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are matched by name, not by where they sit in the table, so a change to the
          // table's column order does not break these lookups.
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          final ReportItem _result;
          // Any further rows with the same id are skipped once the first has been mapped.
          if (_cursor.moveToFirst()) {
            _result = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _result.report_id = null;
            } else {
              _result.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _result.report_local_id = null;
            } else {
              _result.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _result.icon_url = null;
            } else {
              _result.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            // item_type is decoded the same way as in getFromLocalId, so both lookups agree on the
            // type of the same row.
            _result.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _result.position = null;
            } else {
              _result.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _result.enabled_groups = _tmp_2;
            _result.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _result.last_report_image_id = null;
            } else {
              _result.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _result.last_report_image_local_id = null;
            } else {
              _result.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _result.report_item_group_id = null;
            } else {
              _result.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _result.report_item_group_local_id = null;
            } else {
              _result.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            _result.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _result.pending_upload = _tmp_5 != 0;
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
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_7);
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // is_local_version, the column used for ordering above, is also copied onto the item,
            // so callers can tell which version they received.
            _result.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_12 != 0;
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
  public Flowable<List<ReportItem>> index() {
    // Reads every item in the table, with no filter and no ORDER BY, so the list order is whatever
    // SQLite returns.
    final String _sql = "SELECT * FROM report_item";
    // The query takes no arguments, so it is acquired with a size of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createFlowable runs call() again each time report_item is marked changed through this
    // database, and emits a fresh list each time. The false argument means the read does not run
    // inside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"report_item"}, new Callable<List<ReportItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItem> call() throws Exception {
        // Each emission opens and closes its own cursor, so every list is a separate snapshot.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          // The list is presized to the row count. An empty table yields an empty list, and that
          // empty list is still emitted.
          final List<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row exactly once.
          while (_cursor.moveToNext()) {
            final ReportItem _item;
            _item = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _item.report_id = null;
            } else {
              _item.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _item.report_local_id = null;
            } else {
              _item.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.icon_url = null;
            } else {
              _item.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            // item_type passes through the same string conversion as in the single-row reads.
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            _item.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item.position = null;
            } else {
              _item.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.enabled_groups = _tmp_2;
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _item.last_report_image_id = null;
            } else {
              _item.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _item.last_report_image_local_id = null;
            } else {
              _item.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _item.report_item_group_id = null;
            } else {
              _item.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _item.report_item_group_local_id = null;
            } else {
              _item.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            // ungrouped_report_item keeps its three states: NULL reads as null, 0 as false, and
            // any other value as true.
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            _item.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _item.pending_upload = _tmp_5 != 0;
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
            // created_at and updated_at are read as nullable Longs, so a NULL column reaches
            // Converters.fromTimestamp as null rather than 0.
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_7);
            // local_id is read without a null check, as in every mapping block in this class.
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_12 != 0;
            // The item is added only after every field has been set, so a column read that throws
            // leaves no half-built item in the list.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<ReportItem>> indexWithinReport(final Long reportId,
      final Long reportLocalId) {
    // Either id can identify the report. When both are given, items matching either one are
    // returned. For example, reportId 5 and reportLocalId 9 return the items with report_id 5 plus
    // the items with report_local_id 9.
    final String _sql = "SELECT * FROM report_item WHERE (report_id = ? AND report_id IS NOT NULL) OR (report_local_id = ? AND report_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // reportId is bound to the first placeholder and reportLocalId to the second. With reportId
    // null, report_id = NULL is never true, so only the local-id branch can match.
    int _argIndex = 1;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportId);
    }
    _argIndex = 2;
    if (reportLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportLocalId);
    }
    // call() never returns null here, so the Maybe emits an empty list rather than completing
    // empty when nothing matches.
    return Maybe.fromCallable(new Callable<List<ReportItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItem> call() throws Exception {
        // Runs when the Maybe is subscribed, using the ids bound above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          // The capacity comes from the number of matched rows, which for this filter is often a
          // small subset of the table.
          final List<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReportItem _item;
            _item = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _item.report_id = null;
            } else {
              _item.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _item.report_local_id = null;
            } else {
              _item.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.icon_url = null;
            } else {
              _item.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            _item.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item.position = null;
            } else {
              _item.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.enabled_groups = _tmp_2;
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _item.last_report_image_id = null;
            } else {
              _item.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _item.last_report_image_local_id = null;
            } else {
              _item.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _item.report_item_group_id = null;
            } else {
              _item.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _item.report_item_group_local_id = null;
            } else {
              _item.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            _item.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _item.pending_upload = _tmp_5 != 0;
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
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_7);
            // local_id is always set from the row, so callers can pass each item straight to
            // delete or _update, which both match on it.
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_12 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<ReportItem>> indexWithinReportFlowable(final Long reportId,
      final Long reportLocalId) {
    // Same filter as indexWithinReport, but it emits again after every change to report_item,
    // including changes to other reports' rows, because change tracking is per table.
    final String _sql = "SELECT * FROM report_item WHERE (report_id = ? AND report_id IS NOT NULL) OR (report_local_id = ? AND report_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportId);
    }
    _argIndex = 2;
    if (reportLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportLocalId);
    }
    // Only the report_item table is watched, so changes to other tables do not trigger a new list.
    return RxRoom.createFlowable(__db, false, new String[]{"report_item"}, new Callable<List<ReportItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItem> call() throws Exception {
        // Each emission runs the query again with the same bound ids, so the ids cannot change
        // after the Flowable is created.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          // Each emission builds a new list and new ReportItem objects; none are reused from the
          // previous emission.
          final List<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReportItem _item;
            _item = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _item.report_id = null;
            } else {
              _item.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _item.report_local_id = null;
            } else {
              _item.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.icon_url = null;
            } else {
              _item.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            // Unmatched or null type strings are left entirely to Converters.itemTypeFromString
            // here as well.
            _item.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item.position = null;
            } else {
              _item.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.enabled_groups = _tmp_2;
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _item.last_report_image_id = null;
            } else {
              _item.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _item.last_report_image_local_id = null;
            } else {
              _item.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _item.report_item_group_id = null;
            } else {
              _item.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _item.report_item_group_local_id = null;
            } else {
              _item.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            _item.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _item.pending_upload = _tmp_5 != 0;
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
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_7);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_12 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<ReportItem>> indexWithinReportItemGroup(final Long reportItemGroupId,
      final Long reportItemGroupLocalId) {
    // Filters by group rather than by report. A null group id turns its branch off, so passing
    // both ids as null matches nothing and yields an empty list.
    final String _sql = "SELECT * FROM report_item WHERE (report_item_group_id = ? AND report_item_group_id IS NOT NULL) OR (report_item_group_local_id = ? AND report_item_group_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // reportItemGroupId fills the first placeholder and reportItemGroupLocalId the second,
    // matching the order of the branches in the SQL.
    int _argIndex = 1;
    if (reportItemGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportItemGroupId);
    }
    _argIndex = 2;
    if (reportItemGroupLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportItemGroupLocalId);
    }
    // A one-shot read: the list is built once per subscription, and an empty match yields an empty
    // list.
    return Maybe.fromCallable(new Callable<List<ReportItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          // The list follows cursor order; no ORDER BY is applied, so items are not sorted by
          // position.
          final List<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReportItem _item;
            _item = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _item.report_id = null;
            } else {
              _item.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _item.report_local_id = null;
            } else {
              _item.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.icon_url = null;
            } else {
              _item.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            // item_type is decoded as in the other reads.
            _item.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item.position = null;
            } else {
              _item.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.enabled_groups = _tmp_2;
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _item.last_report_image_id = null;
            } else {
              _item.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _item.last_report_image_local_id = null;
            } else {
              _item.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _item.report_item_group_id = null;
            } else {
              _item.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _item.report_item_group_local_id = null;
            } else {
              _item.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            // ungrouped_report_item stays null when its column is NULL, which callers can tell
            // apart from false.
            _item.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _item.pending_upload = _tmp_5 != 0;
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
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_7);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_12 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<ReportItem>> indexWithinReportItemGroupFlowable(
      final Long reportItemGroupId, final Long reportItemGroupLocalId) {
    // The same group filter as indexWithinReportItemGroup, but it emits again on every change to
    // report_item.
    final String _sql = "SELECT * FROM report_item WHERE (report_item_group_id = ? AND report_item_group_id IS NOT NULL) OR (report_item_group_local_id = ? AND report_item_group_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reportItemGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportItemGroupId);
    }
    _argIndex = 2;
    if (reportItemGroupLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportItemGroupLocalId);
    }
    // Watching report_item alone means that moving an item into or out of the group triggers a
    // fresh emission, since the move changes report_item.
    return RxRoom.createFlowable(__db, false, new String[]{"report_item"}, new Callable<List<ReportItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          // An empty group still produces an emission, containing an empty list.
          final List<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReportItem _item;
            _item = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _item.report_id = null;
            } else {
              _item.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _item.report_local_id = null;
            } else {
              _item.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.icon_url = null;
            } else {
              _item.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            _item.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item.position = null;
            } else {
              _item.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item.enabled_groups = _tmp_2;
            _item.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _item.last_report_image_id = null;
            } else {
              _item.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _item.last_report_image_local_id = null;
            } else {
              _item.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _item.report_item_group_id = null;
            } else {
              _item.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _item.report_item_group_local_id = null;
            } else {
              _item.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            _item.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _item.pending_upload = _tmp_5 != 0;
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
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_7);
            // local_id is read unconditionally, as in the other mapping blocks.
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_12 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long maxPosition(final Long reportId, final Long reportLocalId) {
    // Takes the largest position among one report's items. The aggregate always returns exactly
    // one row, so the 0 branch below is reached only if the cursor is empty.
    final String _sql = "SELECT MAX(position) FROM report_item WHERE (report_id = ? AND report_id IS NOT NULL) OR (report_local_id = ? AND report_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportId);
    }
    _argIndex = 2;
    if (reportLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportLocalId);
    }
    // Blocks the calling thread, like countAt and minPosition.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      // For example, items at positions 0, 3 and 4 give 4.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long minPosition(final Long reportId, final Long reportLocalId) {
    // Takes the smallest position among one report's items, matched by server id or local id as in
    // maxPosition. For example, positions 2, 5 and 7 give 2.
    final String _sql = "SELECT MIN(position) FROM report_item WHERE (report_id = ? AND report_id IS NOT NULL) OR (report_local_id = ? AND report_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reportId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportId);
    }
    _argIndex = 2;
    if (reportLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportLocalId);
    }
    // Runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The pooled query is released in the finally block whether or not reading succeeded.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int shiftDown(final Long reportId, final Long reportLocalId, final long position) {
    // Binding follows the paired parameter layout: reportId at 1 and 2, reportLocalId at 3 and 4,
    // and position at 5. A null id bound twice makes its IS NOT NULL test false, so that branch
    // matches nothing.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must be released after use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfShiftDown.acquire();
    int _argIndex = 1;
    if (reportId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportId);
    }
    _argIndex = 2;
    if (reportId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportId);
    }
    _argIndex = 3;
    if (reportLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportLocalId);
    }
    _argIndex = 4;
    if (reportLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportLocalId);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, position);
    // The statement is bound before the transaction begins and executed inside it. The returned
    // count is the number of rows whose position moved.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release returns the shared statement for reuse, so _stmt must not be used afterwards. It
      // runs after endTransaction in the finally block, even when execution fails.
      __preparedStmtOfShiftDown.release(_stmt);
    }
  }

  @Override
  public int shiftUp(final Long reportId, final Long reportLocalId, final long position) {
    // Same binding and transaction layout as shiftDown, but the statement lowers positions
    // strictly after the given one.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfShiftUp.acquire();
    int _argIndex = 1;
    if (reportId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportId);
    }
    _argIndex = 2;
    if (reportId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportId);
    }
    _argIndex = 3;
    if (reportLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportLocalId);
    }
    _argIndex = 4;
    if (reportLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, reportLocalId);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      // The returned count is the number of items moved down by one. For example, 2 when items at
      // 2 and 3 followed a removed item at 1.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after the transaction ends, in the finally block.
      __preparedStmtOfShiftUp.release(_stmt);
    }
  }

  @Override
  public ReportItem unstackReportItems(final ReportItem ri) {
    // Runs the superclass's logic inside one transaction, so all the database calls it makes
    // commit together, or none do if it throws. Its result is passed back unchanged.
    __db.beginTransaction();
    try {
      // If this call throws, setTransactionSuccessful is never reached and endTransaction rolls
      // back everything done inside it.
      final ReportItem _result = super.unstackReportItems(ri);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ReportItem reportItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count from handle is ignored, so deleting an item whose local_id matches no row
      // completes without any signal.
      __deletionAdapterOfReportItem.handle(reportItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ReportItem reportItem) {
    // Wraps ReportItemDAO.update in a transaction. If that code calls transactional methods here,
    // such as _update, their transactions nest inside this one and commit only when it ends
    // successfully.
    __db.beginTransaction();
    try {
      // The superclass's return value is passed back as is once the transaction has been marked
      // successful.
      final int _result = super.update(reportItem);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<ReportItem>> getOnce(final List<Long> ids) {
    // Builds the IN list with one placeholder per id. For example, three ids give IN(?,?,?) and an
    // _argCount of 3. An empty list gives IN() and no arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_item WHERE id IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ASC puts non-local rows before local ones for the same id. Every matching row is returned,
    // so one id can appear twice, once for each version.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The SQL text depends on the list size, so each call acquires a query sized to its own
    // _argCount.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order. A null element binds NULL, which no id equals, so it matches
    // nothing. Duplicate ids add placeholders but not duplicate rows.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The list is read when the Maybe is subscribed. Changes made to ids after this call do not
    // affect the query, since the values are already bound.
    return Maybe.fromCallable(new Callable<List<ReportItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_count");
          final int _cursorIndexOfLastReportImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_id");
          final int _cursorIndexOfLastReportImageLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_report_image_local_id");
          final int _cursorIndexOfReportItemGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_id");
          final int _cursorIndexOfReportItemGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_item_group_local_id");
          final int _cursorIndexOfUngroupedReportItem = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report_item");
          final int _cursorIndexOfPendingUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_upload");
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
          // An empty result emits an empty list rather than completing empty.
          final List<ReportItem> _result = new ArrayList<ReportItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Named _item_1 so that it does not clash with the loop variable _item used for
            // binding above.
            final ReportItem _item_1;
            _item_1 = new ReportItem();
            if (_cursor.isNull(_cursorIndexOfReportId)) {
              _item_1.report_id = null;
            } else {
              _item_1.report_id = _cursor.getLong(_cursorIndexOfReportId);
            }
            if (_cursor.isNull(_cursorIndexOfReportLocalId)) {
              _item_1.report_local_id = null;
            } else {
              _item_1.report_local_id = _cursor.getLong(_cursorIndexOfReportLocalId);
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
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item_1.icon_url = null;
            } else {
              _item_1.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfItemType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfItemType);
            }
            _item_1.item_type = Converters.itemTypeFromString(_tmp);
            if (_cursor.isNull(_cursorIndexOfPosition)) {
              _item_1.position = null;
            } else {
              _item_1.position = _cursor.getLong(_cursorIndexOfPosition);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            final Boolean _tmp_2;
            if (_tmp_1 == null) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _tmp_1 != 0;
            }
            _item_1.enabled_groups = _tmp_2;
            _item_1.comment_count = _cursor.getInt(_cursorIndexOfCommentCount);
            if (_cursor.isNull(_cursorIndexOfLastReportImageId)) {
              _item_1.last_report_image_id = null;
            } else {
              _item_1.last_report_image_id = _cursor.getLong(_cursorIndexOfLastReportImageId);
            }
            if (_cursor.isNull(_cursorIndexOfLastReportImageLocalId)) {
              _item_1.last_report_image_local_id = null;
            } else {
              _item_1.last_report_image_local_id = _cursor.getLong(_cursorIndexOfLastReportImageLocalId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupId)) {
              _item_1.report_item_group_id = null;
            } else {
              _item_1.report_item_group_id = _cursor.getLong(_cursorIndexOfReportItemGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportItemGroupLocalId)) {
              _item_1.report_item_group_local_id = null;
            } else {
              _item_1.report_item_group_local_id = _cursor.getLong(_cursorIndexOfReportItemGroupLocalId);
            }
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUngroupedReportItem)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfUngroupedReportItem);
            }
            final Boolean _tmp_4;
            if (_tmp_3 == null) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _tmp_3 != 0;
            }
            _item_1.ungrouped_report_item = _tmp_4;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfPendingUpload);
            _item_1.pending_upload = _tmp_5 != 0;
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
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmp_6);
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmp_7);
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // is_local_version is copied onto each item, so callers can tell apart two rows that
            // share an id.
            _item_1.is_local_version = _tmp_8 != 0;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmp_9);
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item_1.is_deleted = _tmp_10 != 0;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item_1.will_be_deleted = _tmp_11 != 0;
            final int _tmp_12;
            _tmp_12 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item_1.delete_children = _tmp_12 != 0;
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
