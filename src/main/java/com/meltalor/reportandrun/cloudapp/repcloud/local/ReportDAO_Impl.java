/*
 * Maps Report objects to rows of the SQLite `report` table and back through Room, and exposes them
 * as plain results or RxJava streams. Writes go through adapters that the constructor builds once.
 * Each write runs inside its own database transaction. Reads bind their arguments into a pooled
 * RoomSQLiteQuery when the method is called. The query itself runs only when the returned Maybe or
 * Flowable is subscribed, and each result row is copied into a new Report one column at a time.
 * Nullable columns are checked with isNull, integer flags become booleans, and timestamps pass
 * through Converters. The last six methods hand their arguments, with this DAO, to
 * RepCloudDaoUtils.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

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

import app.cloud.RepCloudDaoUtils;

/**
 * Implements ReportDAO over one RoomDatabase. The adapters and the shared statement are kept in
 * final fields, so one instance reuses them for every call. Every read method repeats the same
 * 18-column mapping. A column added to the table therefore has to be added to the insert binder,
 * the update binder and each reader, or the new column is silently skipped on that path.
 */
@SuppressWarnings("unchecked")
public final class ReportDAO_Impl implements ReportDAO {
  /**
   * The single database handle behind everything here. The writes call its transaction methods,
   * and every read passes it to DBUtil.query or RxRoom.createFlowable. All queries therefore see
   * the same connection pool and the same invalidation tracking.
   */
  private final RoomDatabase __db;

  /**
   * Binds all 18 columns of a Report for the INSERT OR REPLACE statement. insert(List) uses it to
   * write a whole batch and collect the row ids that SQLite returns.
   */
  private final EntityInsertionAdapter<Report> __insertionAdapterOfReport;

  /**
   * Deletes one row by its local_id. delete(Report) runs it inside a transaction.
   */
  private final EntityDeletionOrUpdateAdapter<Report> __deletionAdapterOfReport;

  /**
   * Rewrites every column of the row whose local_id matches. update(Report) runs it and reports
   * how many rows changed.
   */
  private final EntityDeletionOrUpdateAdapter<Report> __updateAdapterOfReport;

  /**
   * Holds one compiled DELETE that matches on the `id` column rather than on local_id.
   * SharedSQLiteStatement lets callers acquire and release that statement instead of compiling the
   * SQL again each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * The database passed in must own the `report` table. Every adapter and the shared statement is
   * bound to this same instance, so all of them run against one database.
   */
  public ReportDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReport = new EntityInsertionAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list fixes which placeholder each value lands in: user_id is 1,
        // short_title is 4, local_id is 13, delete_children is 18. bind below uses exactly these
        // numbers, so reordering the list without changing bind would put values in the wrong
        // columns. Placeholder 13 is wrapped in nullif(?, 0). A Report with local_id 0 therefore
        // inserts NULL into local_id, while local_id 7 inserts 7. Because of OR REPLACE, a row
        // that conflicts on a unique constraint is deleted and the new row is written in its
        // place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `report` (`user_id`,`report_group_id`,`report_group_local_id`,`short_title`,`long_title`,`enabled_groups`,`item_count`,`ungrouped_report`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        if (value.user_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.user_id);
        }
        if (value.report_group_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.report_group_id);
        }
        if (value.report_group_local_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.report_group_local_id);
        }
        if (value.short_title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.short_title);
        }
        if (value.long_title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.long_title);
        }
        // enabled_groups is a boxed Boolean with three states, kept as three column values: null
        // becomes NULL, true becomes 1 and false becomes 0. The readers reverse this, so a null
        // survives a round trip and is not turned into false.
        final Integer _tmp;
        if (value.enabled_groups == null) {
          _tmp = null;
        } else {
          _tmp = value.enabled_groups ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // item_count is boxed, so a missing count is stored as NULL rather than 0, and readers can
        // tell the two apart.
        if (value.item_count == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.item_count);
        }
        // ungrouped_report uses the same three-state Boolean encoding as enabled_groups, here at
        // placeholder 8.
        final Integer _tmp_1;
        if (value.ungrouped_report == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.ungrouped_report ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        // id is the remote identifier, separate from local_id. It may be null, which is stored as
        // NULL. getOnce and the shared DELETE match on this column.
        if (value.id == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.space_id);
        }
        // Converters.dateToTimestamp turns the date into a Long. Whatever Long it returns is bound
        // as a number, and a null Long is bound as NULL. The same path is used for updated_at and
        // local_created_at.
        final Long _tmp_2 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // local_id is a primitive long, so there is no NULL branch here. The only way to store
        // NULL is the nullif in the SQL, which maps the value 0.
        stmt.bindLong(13, value.local_id);
        // is_local_version, is_deleted, will_be_deleted and delete_children are primitive
        // booleans. Each is always stored as 1 or 0, never NULL.
        final int _tmp_4 = value.is_local_version ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final Long _tmp_5 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_5);
        }
        final int _tmp_6 = value.is_deleted ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        final int _tmp_7 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        final int _tmp_8 = value.delete_children ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
      }
    };
    // The delete adapter looks only at local_id. Every other field of the Report passed in is
    // ignored.
    this.__deletionAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // A Report whose local_id matches no row deletes nothing, and no error is raised.
        return "DELETE FROM `report` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        // Only placeholder 1 exists, and it gets the same local_id that the insert and update
        // adapters write at 13.
        stmt.bindLong(1, value.local_id);
      }
    };
    // Builds the statement that overwrites a whole row. The new values come from the Report, and
    // the row is found by that same Report's local_id.
    this.__updateAdapterOfReport = new EntityDeletionOrUpdateAdapter<Report>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 18 repeat the insert's column order, and placeholder 19 is the WHERE
        // key. OR REPLACE means that if the new values break a unique constraint held by another
        // row, that row is removed and the update goes ahead rather than failing.
        return "UPDATE OR REPLACE `report` SET `user_id` = ?,`report_group_id` = ?,`report_group_local_id` = ?,`short_title` = ?,`long_title` = ?,`enabled_groups` = ?,`item_count` = ?,`ungrouped_report` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Report value) {
        if (value.user_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.user_id);
        }
        if (value.report_group_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.report_group_id);
        }
        if (value.report_group_local_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.report_group_local_id);
        }
        if (value.short_title == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.short_title);
        }
        if (value.long_title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.long_title);
        }
        final Integer _tmp;
        if (value.enabled_groups == null) {
          _tmp = null;
        } else {
          _tmp = value.enabled_groups ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.item_count == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.item_count);
        }
        final Integer _tmp_1;
        if (value.ungrouped_report == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.ungrouped_report ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.id == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.space_id);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        // Here local_id goes through no nullif, so a Report with local_id 0 sets the column to 0
        // and also looks for the row whose local_id is 0.
        stmt.bindLong(13, value.local_id);
        final int _tmp_4 = value.is_local_version ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final Long _tmp_5 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_5);
        }
        final int _tmp_6 = value.is_deleted ? 1 : 0;
        stmt.bindLong(16, _tmp_6);
        final int _tmp_7 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(17, _tmp_7);
        final int _tmp_8 = value.delete_children ? 1 : 0;
        stmt.bindLong(18, _tmp_8);
        // Placeholder 19 gets the same local_id as placeholder 13, so the matched row keeps its
        // key. For example, a Report with local_id 7 updates the row WHERE local_id = 7 and writes
        // 7 back.
        stmt.bindLong(19, value.local_id);
      }
    };
    // The DELETE by remote id is kept as a shared statement with one placeholder. Whoever acquires
    // it binds the id at index 1, runs it, and releases it for reuse.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on `id` alone, so every row carrying that remote id is removed, whatever its
        // local_id or is_local_version.
        final String _query = "DELETE FROM report WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the immutable Collections.emptyList, so callers get no converter classes and cannot
   * add to the list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public long[] insert(final List<Report> reports) {
    // Room raises an error here if the calling thread is inside a suspending transaction, before
    // any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound through the insertion adapter's bind and run with the same compiled
      // INSERT OR REPLACE.
      final long[] _result = __insertionAdapterOfReport.insertAndReturnIdsArray(reports);
      // Runs only if every insert succeeded. If one throws, this line is skipped and
      // endTransaction in the finally rolls back the whole batch, so no partial list is left
      // behind.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, closing the transaction opened above whether the inserts succeeded or failed.
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<Report> getFromLocalId(final long localId) {
    final String _sql = "SELECT * FROM report WHERE local_id = ?";
    // Takes a pooled query with one argument slot. The slot is filled right away, so the Callable
    // sees a fully bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return Maybe.fromCallable(new Callable<Report>() {
      @Override
      public Report call() throws Exception {
        // The query runs on whatever thread subscribes to the Maybe, not on the thread that called
        // getFromLocalId.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. If a column is
          // missing from the result, getColumnIndexOrThrow throws and the Maybe fails instead of
          // returning a partly filled Report.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          final Report _result;
          // Only the first row is read. A second row with the same local_id would be ignored.
          if (_cursor.moveToFirst()) {
            _result = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.user_id = null;
            } else {
              _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _result.report_group_id = null;
            } else {
              _result.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _result.report_group_local_id = null;
            } else {
              _result.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            // A nullable integer column becomes a three-state Boolean. NULL gives null, 0 gives
            // false, and any other number gives true, so a stored 2 reads as true.
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _result.enabled_groups = _tmp == null ? null : _tmp != 0;
            // item_count keeps NULL as a null Integer instead of reading 0.
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _result.item_count = null;
            } else {
              _result.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _result.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            // The raw Long, or null when the column is NULL, is handed to
            // Converters.fromTimestamp. Whatever that returns becomes created_at.
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_3);
            // local_id is read with no isNull check because the Report field is a primitive long.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            // The four flag columns are read as plain ints with no null check. Only 0 gives false,
            // and every other stored value gives true.
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_8 != 0;
          } else {
            _result = null;
          }
          // Either the filled Report, or null when moveToFirst found no row. The null turns into
          // an empty completion of the Maybe.
          return _result;
        } finally {
          // The cursor is closed even when a lookup or conversion above throws, so a failed read
          // does not hold the cursor open.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage collected, not after each
      // call. The same Maybe can therefore be subscribed again and rerun the bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final Report report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the delete throws, setTransactionSuccessful is skipped and the finally block rolls the
      // transaction back.
      __deletionAdapterOfReport.handle(report);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Report report) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the Report, runs the UPDATE OR REPLACE, and returns how many rows it changed.
      final int _total = __updateAdapterOfReport.handle(report);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Report>> indexInSpaceFlowable(final long spaceId) {
    // A report with only report_group_local_id set, for example a group known only locally, still
    // counts as grouped and is left out.
    final String _sql = "SELECT * FROM report WHERE space_id = ? AND report_group_id IS NULL AND report_group_local_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    // Only `report` is watched. Changes to any other table do not cause a new emission, even if
    // they affect what callers show. The false argument means the query is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"report"}, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          // The list is sized to the row count up front. When no rows match, an empty list is
          // emitted rather than nothing, so subscribers still get a value.
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row exactly once,
          // in the order SQLite returns them.
          while(_cursor.moveToNext()) {
            final Report _item;
            _item = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _item.report_group_id = null;
            } else {
              _item.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _item.report_group_local_id = null;
            } else {
              _item.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _item.enabled_groups = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _item.item_count = null;
            } else {
              _item.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _item.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_3);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_8 != 0;
            // Each Report is a new object per emission, so a subscriber that edits one does not
            // change what other emissions hold.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<Report>> indexInSpace(final long spaceId) {
    final String _sql = "SELECT * FROM report WHERE space_id = ? AND report_group_id IS NULL AND report_group_local_id IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    return Maybe.fromCallable(new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            _item = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _item.report_group_id = null;
            } else {
              _item.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _item.report_group_local_id = null;
            } else {
              _item.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _item.enabled_groups = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _item.item_count = null;
            } else {
              _item.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _item.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_3);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_8 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<Report>> indexWithinReportGroup(final Long reportGroupId,
      final Long reportGroupLocalId) {
    // In SQL, comparing with a NULL argument is never true. Passing null for one argument
    // therefore switches that side off: (5, null) returns rows with report_group_id 5, and (null,
    // 3) returns rows with report_group_local_id 3. Passing null for both returns an empty list.
    final String _sql = "SELECT * FROM report WHERE (report_group_id = ? AND report_group_id IS NOT NULL) OR (report_group_local_id = ? AND report_group_local_id IS NOT NULL)";
    // Two argument slots, matching the two placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null Long is bound as SQL NULL instead of being unboxed, so a null argument does not throw
    // here.
    if (reportGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportGroupId);
    }
    // The second placeholder is set explicitly to slot 2, the report_group_local_id comparison.
    _argIndex = 2;
    if (reportGroupLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportGroupLocalId);
    }
    return Maybe.fromCallable(new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          // The rows become Report objects exactly as in the other list readers. A group with no
          // reports emits an empty list.
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            _item = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _item.report_group_id = null;
            } else {
              _item.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _item.report_group_local_id = null;
            } else {
              _item.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _item.enabled_groups = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _item.item_count = null;
            } else {
              _item.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _item.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_3);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_8 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Report>> indexWithinReportGroupFlowable(final Long reportGroupId,
      final Long reportGroupLocalId) {
    final String _sql = "SELECT * FROM report WHERE (report_group_id = ? AND report_group_id IS NOT NULL) OR (report_group_local_id = ? AND report_group_local_id IS NOT NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reportGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportGroupId);
    }
    _argIndex = 2;
    if (reportGroupLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, reportGroupLocalId);
    }
    // The arguments are bound once when the Flowable is built. Every re-query after a table change
    // reuses these same two values.
    return RxRoom.createFlowable(__db, false, new String[]{"report"}, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            _item = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _item.report_group_id = null;
            } else {
              _item.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _item.report_group_local_id = null;
            } else {
              _item.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _item.enabled_groups = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _item.item_count = null;
            } else {
              _item.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _item.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_3);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_8 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<List<Report>> getOnce(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built per call because the number of placeholders depends on the list. For three
    // ids the text becomes SELECT * FROM report WHERE id IN(?,?,?) ORDER BY is_local_version ASC.
    _stringBuilder.append("SELECT * FROM report WHERE id IN(");
    final int _inputSize = ids.size();
    // With an empty list no placeholders are added. The SQL then reads IN(), which SQLite accepts
    // and which matches no rows, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // One argument slot per id, and no other arguments. The size is taken before the loop, so the
    // list must not change size between here and the binding.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in list order from slot 1 upward. A null element binds NULL, which IN never
    // matches, so it takes a slot but finds nothing.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return Maybe.fromCallable(new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        // The list order above matters only for the binding. The rows come back in
        // is_local_version order, not in the order the ids were given.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Named _item_1 because _item is already the loop variable used to bind the ids.
            final Report _item_1;
            _item_1 = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item_1.user_id = null;
            } else {
              _item_1.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _item_1.report_group_id = null;
            } else {
              _item_1.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _item_1.report_group_local_id = null;
            } else {
              _item_1.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _item_1.enabled_groups = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _item_1.item_count = null;
            } else {
              _item_1.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _item_1.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmp_3);
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item_1.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item_1.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item_1.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item_1.delete_children = _tmp_8 != 0;
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Report> getOnce(final long remoteId) {
    // Unlike the list version of getOnce, the order here is DESC, so the two overloads favour
    // opposite copies of the same id.
    final String _sql = "SELECT * FROM report WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    return Maybe.fromCallable(new Callable<Report>() {
      @Override
      public Report call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          final Report _result;
          // Only the first row after sorting is mapped, and the others are ignored.
          if (_cursor.moveToFirst()) {
            _result = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.user_id = null;
            } else {
              _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _result.report_group_id = null;
            } else {
              _result.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _result.report_group_local_id = null;
            } else {
              _result.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _result.enabled_groups = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _result.item_count = null;
            } else {
              _result.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _result.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_3);
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_8 != 0;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Report>> index() {
    final String _sql = "SELECT * FROM report";
    // No argument slots. The SQL is fixed, and the same statement is reused for every re-query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"report"}, new Callable<List<Report>>() {
      @Override
      public List<Report> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfReportGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_id");
          final int _cursorIndexOfReportGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_group_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfEnabledGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled_groups");
          final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "item_count");
          final int _cursorIndexOfUngroupedReport = CursorUtil.getColumnIndexOrThrow(_cursor, "ungrouped_report");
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
          final List<Report> _result = new ArrayList<Report>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Report _item;
            _item = new Report();
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.user_id = null;
            } else {
              _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupId)) {
              _item.report_group_id = null;
            } else {
              _item.report_group_id = _cursor.getLong(_cursorIndexOfReportGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfReportGroupLocalId)) {
              _item.report_group_local_id = null;
            } else {
              _item.report_group_local_id = _cursor.getLong(_cursorIndexOfReportGroupLocalId);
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
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfEnabledGroups)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfEnabledGroups);
            }
            _item.enabled_groups = _tmp == null ? null : _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfItemCount)) {
              _item.item_count = null;
            } else {
              _item.item_count = _cursor.getInt(_cursorIndexOfItemCount);
            }
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUngroupedReport)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfUngroupedReport);
            }
            _item.ungrouped_report = _tmp_1 == null ? null : _tmp_1 != 0;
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
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_2);
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_3);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_4 != 0;
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_5);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_8 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe get(SharedResourceId identifier) {
    return RepCloudDaoUtils.loadResource(this, identifier);
  }

  @Override
  public List getChildren(Report model) {
    return RepCloudDaoUtils.queryNone(this, model);
  }

  @Override
  public Maybe index(String direction, boolean avoidCache, int pageSize) {
    return RepCloudDaoUtils.queryUnsupported(this, direction, avoidCache, pageSize);
  }

  @Override
  public long[] insert(Object... models) {
    return RepCloudDaoUtils.insertAll(this, models);
  }

  @Override
  public Report loadChildrenInto(Report model, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.loadChild(this, model, depth);
  }

  @Override
  public List loadChildrenInto(List receivedModels, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.passThrough(this, receivedModels, depth);
  }
}
