/*
 * Keeps ReportItemGroup rows in the SQLite table report_item_group in step with Java objects
 * through Room: each object is written as fourteen columns and each row is read back into a fresh
 * object. Writes (insert, update, delete) run at once inside their own transaction on the calling
 * thread. Reads are deferred: the statement is built and bound when the method is called, but the
 * query runs only when the returned Maybe or Flowable is subscribed. Dates pass through Converters
 * in both directions, and booleans are stored as 1 or 0. The two Flowable reads re-run their query
 * whenever Room reports that report_item_group changed.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ReportItemGroupDAO by pairing a fixed SQL string with a bind or read routine for
 * every operation; all of them share the one database handle passed to the constructor.
 */
public final class ReportItemGroupDAO_Impl extends ReportItemGroupDAO {
  /**
   * Database every adapter, shared statement and query in this class runs against; it also
   * supplies the transaction calls the write methods use.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT OR REPLACE statement once and binds each entity to it, so a batch insert
   * reuses one compiled statement for every element.
   */
  private final EntityInsertionAdapter<ReportItemGroup> __insertionAdapterOfReportItemGroup;

  /**
   * Removes rows matched by local_id; only that one field of the entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<ReportItemGroup> __deletionAdapterOfReportItemGroup;

  /**
   * Rewrites every column of the row whose local_id matches the entity's local_id.
   */
  private final EntityDeletionOrUpdateAdapter<ReportItemGroup> __updateAdapterOfReportItemGroup;

  /**
   * Shared statement that deletes by the id column rather than local_id; SharedSQLiteStatement
   * keeps one compiled copy for reuse.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * Shared statement that deletes every group tied to a report, matched through either report_id
   * or report_local_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWithinReport;

  /**
   * Creates all adapters and shared statements up front against the given database; no SQL runs
   * here, since each createQuery is only consulted when a statement is first compiled.
   */
  public ReportItemGroupDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportItemGroup = new EntityInsertionAdapter<ReportItemGroup>(__db) {
      @Override
      public String createQuery() {
        // Column order in this list fixes parameter numbers 1 to 14 used by bind below, so a
        // column added here must be bound at the same index. OR REPLACE means a row that clashes
        // on a unique key is removed and this one stored instead. nullif(?, 0) stores NULL in
        // local_id when the entity's local_id is 0, so an unsaved entity does not write a literal
        // 0 key; with an integer primary key SQLite then assigns the next row id.
        return "INSERT OR REPLACE INTO `report_item_group` (`report_id`,`report_local_id`,`short_title`,`long_title`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReportItemGroup entity) {
        // Each nullable boxed field is written with bindNull when null and bindLong or bindString
        // otherwise, because a null Long cannot be unboxed into bindLong.
        if (entity.report_id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.report_id);
        }
        if (entity.report_local_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.report_local_id);
        }
        if (entity.short_title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.short_title);
        }
        if (entity.long_title == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.long_title);
        }
        if (entity.id == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.id);
        }
        if (entity.space_id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.space_id);
        }
        // Dates are stored as whatever long Converters.dateToTimestamp returns; a null result is
        // bound as NULL rather than a number.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(entity.created_at);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(entity.updated_at);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        // local_id is a primitive and is bound without a null check; a value of 0 reaches the
        // nullif in the SQL and becomes NULL.
        statement.bindLong(9, entity.local_id);
        final int _tmp_2;
        // Booleans become 1 for true and 0 for false, the same encoding the readers undo with !=
        // 0.
        _tmp_2 = entity.is_local_version ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(entity.local_created_at);
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = entity.is_deleted ? 1 : 0;
        statement.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.will_be_deleted ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.delete_children ? 1 : 0;
        statement.bindLong(14, _tmp_6);
      }
    };
    // Deletion is keyed only on local_id, so two objects with equal local_id delete the same row
    // whatever their other fields hold.
    this.__deletionAdapterOfReportItemGroup = new EntityDeletionOrUpdateAdapter<ReportItemGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `report_item_group` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReportItemGroup entity) {
        // Parameter 1 is the sole placeholder of the DELETE; no other column is compared.
        statement.bindLong(1, entity.local_id);
      }
    };
    this.__updateAdapterOfReportItemGroup = new EntityDeletionOrUpdateAdapter<ReportItemGroup>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders: 1 to 14 are the new column values in the same order as the insert,
        // and 15 is the local_id that picks the row. OR REPLACE lets the update go through by
        // dropping any other row it would clash with on a unique key.
        return "UPDATE OR REPLACE `report_item_group` SET `report_id` = ?,`report_local_id` = ?,`short_title` = ?,`long_title` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReportItemGroup entity) {
        if (entity.report_id == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.report_id);
        }
        if (entity.report_local_id == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.report_local_id);
        }
        if (entity.short_title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.short_title);
        }
        if (entity.long_title == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.long_title);
        }
        if (entity.id == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.id);
        }
        if (entity.space_id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.space_id);
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(entity.created_at);
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(entity.updated_at);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        // local_id is also written into the SET list; since parameter 15 binds the same value, the
        // key of the row does not change.
        statement.bindLong(9, entity.local_id);
        final int _tmp_2;
        _tmp_2 = entity.is_local_version ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(entity.local_created_at);
        if (_tmp_3 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_3);
        }
        final int _tmp_4;
        _tmp_4 = entity.is_deleted ? 1 : 0;
        statement.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = entity.will_be_deleted ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = entity.delete_children ? 1 : 0;
        statement.bindLong(14, _tmp_6);
        // The WHERE parameter repeats local_id, so an entity whose local_id matches no row updates
        // nothing and the update count is 0.
        statement.bindLong(15, entity.local_id);
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id, not local_id, so every row carrying that id is removed, whether or not it
        // is the local version.
        final String _query = "DELETE FROM report_item_group WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWithinReport = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // AND binds tighter than OR, so this reads as (report_id IS NOT NULL AND report_id = ?) OR
        // (report_local_id IS NOT NULL AND report_local_id = ?). A NULL argument makes its
        // comparison unknown, so that half matches nothing: with 7 and NULL only rows whose
        // report_id is 7 are deleted.
        final String _query = "DELETE FROM report_item_group WHERE report_id IS NOT NULL AND report_id = ?  OR report_local_id IS NOT NULL AND report_local_id = ? ";
        return _query;
      }
    };
  }

  /**
   * Empty because Converters is called statically here; no converter instance has to be handed to
   * Room at runtime.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Inserts the whole list in one transaction, so if any row fails none are kept. Returns one row
   * id per element, in list order.
   */
  @Override
  public long[] insert(final List<ReportItemGroup> groups) {
    // Room's check that this blocking call is not made from inside a suspending transaction, where
    // it could deadlock.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and executes the insert statement once per element, collecting the row id SQLite
      // reports for each.
      long[] _result = __insertionAdapterOfReportItemGroup.insertAndReturnIdsArray(groups);
      // Marks the transaction to commit; if an exception is thrown before this line,
      // endTransaction rolls everything back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and failure alike, so the transaction is always closed and the exception,
      // if any, still propagates.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose local_id equals group.local_id in its own transaction; a missing row is
   * not an error.
   */
  @Override
  public void delete(final ReportItemGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReportItemGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update changed: 1 when a row with group.local_id exists, 0 when none
   * does.
   */
  @Override
  public int update(final ReportItemGroup group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle reports the affected-row count for this single entity, which becomes the method's
      // result.
      _total +=__updateAdapterOfReportItemGroup.handle(group);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one group by its local_id; the returned Maybe yields the group, or completes empty
   * when no row matches.
   */
  @Override
  public Maybe<ReportItemGroup> getFromLocalId(final long localId) {
    // The statement is acquired and bound now, at call time, and the same bound statement is
    // reused by every subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_item_group WHERE local_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    // fromCallable runs the query on each subscription, on whatever scheduler the caller
    // subscribes on; a null result from call completes the Maybe with no value.
    return Maybe.fromCallable(new Callable<ReportItemGroup>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public ReportItemGroup call(
       ) throws Exception {
        // Runs the bound SELECT and returns a cursor; false asks for no copying of the result and
        // null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query; a missing column throws instead
          // of silently reading the wrong one.
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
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
          final ReportItemGroup _result;
          // Only the first row is read; local_id is the lookup key, so at most one row is
          // expected.
          if(_cursor.moveToFirst()) {
            _result = new ReportItemGroup();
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
            // Timestamps go through a Long that stays null for a NULL column, so
            // Converters.fromTimestamp can map a missing date back to null.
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
            // local_id is read without a null check because the field is a primitive long.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // Any nonzero stored value reads as true, matching the 1/0 written by the adapters.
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
            // No row found: null is returned, which the Maybe turns into an empty completion.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when a column lookup or read throws.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Fetches a single group by its id column; several rows may share an id, and only one is
   * returned.
   */
  @Override
  public Maybe<ReportItemGroup> getOnce(final long id) {
    // DESC puts rows with is_local_version = 1 first. Example: two rows with id 42, one local and
    // one not, yield the local one.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_item_group WHERE id = ? ORDER BY is_local_version DESC", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<ReportItemGroup>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public ReportItemGroup call(
       ) throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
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
          final ReportItemGroup _result;
          // Reading only the first row is what makes the ordering above decide which version is
          // returned.
          if(_cursor.moveToFirst()) {
            _result = new ReportItemGroup();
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
            // No row carries this id, so the Maybe completes empty.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Streams every row of the table as a list, emitting again after each change Room reports for
   * report_item_group.
   */
  @Override
  public Flowable<List<ReportItemGroup>> index() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_item_group", 0);
    // RxRoom re-runs call whenever report_item_group is invalidated and emits the new list; false
    // means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"report_item_group"}, new Callable<List<ReportItemGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItemGroup> call(
       ) throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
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
          // Capacity is set from the row count so the list does not grow while filling; an empty
          // table yields an empty list, not null.
          final List<ReportItemGroup> _result = new ArrayList<ReportItemGroup>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once and skips
          // the body when there are none.
          while(_cursor.moveToNext()) {
            final ReportItemGroup _item;
            _item = new ReportItemGroup();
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
    });
  }

  /**
   * Lists the groups of one report, matched by either its server id or its local id; the Maybe
   * always emits a list, possibly empty.
   */
  @Override
  public Maybe<List<ReportItemGroup>> indexWithinReport(final Long reportId,
      final Long reportLocalId) {
    // Same grouping as the delete statement: each half matches only when its argument is non-null.
    // Example: reportId 3 and reportLocalId 9 return rows whose report_id is 3 plus rows whose
    // report_local_id is 9.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_item_group WHERE report_id IS NOT NULL AND report_id = ?  OR report_local_id IS NOT NULL AND report_local_id = ? ", 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, which equals nothing in SQL, so that half of the filter
    // matches no rows.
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
    // Unlike getOnce, a query with no matching rows still emits an empty list instead of
    // completing without a value.
    return Maybe.fromCallable(new Callable<List<ReportItemGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItemGroup> call(
       ) throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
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
          final List<ReportItemGroup> _result = new ArrayList<ReportItemGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportItemGroup _item;
            _item = new ReportItemGroup();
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
    });
  }

  /**
   * Same filter as indexWithinReport, but the list is emitted again each time report_item_group
   * changes, for as long as the caller stays subscribed.
   */
  @Override
  public Flowable<List<ReportItemGroup>> indexWithinReportFlowable(final Long reportId,
      final Long reportLocalId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_item_group WHERE report_id IS NOT NULL AND report_id = ?  OR report_local_id IS NOT NULL AND report_local_id = ? ", 2);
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
    // Any write to report_item_group re-runs the whole query, including writes that touch rows of
    // other reports.
    return RxRoom.createFlowable(__db, false, new String[]{"report_item_group"}, new Callable<List<ReportItemGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItemGroup> call(
       ) throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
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
          // Each emission builds a fresh list and fresh objects, so lists already emitted are not
          // changed by later ones.
          final List<ReportItemGroup> _result = new ArrayList<ReportItemGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportItemGroup _item;
            _item = new ReportItemGroup();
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
    });
  }

  /**
   * Fetches every group whose id appears in ids, with one placeholder per element; duplicate ids
   * in the input do not duplicate rows in the result.
   */
  @Override
  public Maybe<List<ReportItemGroup>> getOnce(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_item_group WHERE id IN(");
    final int _inputSize = ids.size();
    // Writes one ? per element separated by commas. Example: three ids give IN(?,?,?); an empty
    // list gives IN(), which SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ASC lists rows with is_local_version = 0 before the local ones, the reverse of the single-id
    // getOnce.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the list size, since the IN clause holds the only placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order starting at index 1; a null element becomes NULL and so matches no row.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The ids are bound now, so changing the list after this call does not affect the query.
    return Maybe.fromCallable(new Callable<List<ReportItemGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportItemGroup> call(
       ) throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfReportId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_id");
          final int _cursorIndexOfReportLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "report_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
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
          final List<ReportItemGroup> _result = new ArrayList<ReportItemGroup>(_cursor.getCount());
          // All matching rows are kept, so an id that has both a local and a non-local row
          // contributes two objects.
          while(_cursor.moveToNext()) {
            final ReportItemGroup _item_1;
            _item_1 = new ReportItemGroup();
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
          // Rows come back in the order of the ORDER BY above, not in the order of the input ids.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
