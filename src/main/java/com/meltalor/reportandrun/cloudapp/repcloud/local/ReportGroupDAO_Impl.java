/*
 * Maps ReportGroup objects to and from rows of the report_group SQLite table through Room,
 * implementing ReportGroupDAO. The constructor prepares the write adapters and statements once
 * against the shared RoomDatabase. Delete, update and list insert then run synchronously, each
 * inside its own transaction. Each read binds its parameters when the method is called but queries
 * only when the returned Maybe or Flowable is subscribed, copying sixteen columns of each row into
 * a fresh ReportGroup. The insert and update binders fill placeholders by position, so they must
 * match their SQL text, while reads look columns up by name; the remaining interface methods hand
 * off to RepCloudDaoUtils.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.cloud.RepCloudDaoUtils;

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
 * Holds one database handle and five reusable write objects for the lifetime of the DAO, while
 * every read builds its own pooled statement per call.
 */
public final class ReportGroupDAO_Impl implements ReportGroupDAO {
  /**
   * Shared RoomDatabase used by every adapter, statement and query below; the transactions opened
   * on it in delete, insert(List) and update each cover only the one statement that method runs.
   */
  private final RoomDatabase db;

  /**
   * Writes whole ReportGroup objects with INSERT OR REPLACE, so an insert that hits a uniqueness
   * conflict replaces the stored row rather than throwing; used by insert(List).
   */
  private final EntityInsertionAdapter<ReportGroup> insertionAdapter;

  /**
   * Deletes by local_id alone; the other fields of the passed object play no part in choosing
   * which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<ReportGroup> deletionAdapter;

  /**
   * Rewrites all sixteen columns of the row whose local_id equals the object's local_id; used by
   * update.
   */
  private final EntityDeletionOrUpdateAdapter<ReportGroup> updateAdapter;

  /**
   * Shared delete of every row carrying a given server id, whatever its is_local_version flag;
   * SharedSQLiteStatement lets one compiled statement be acquired, bound and released across
   * calls.
   */
  private final SharedSQLiteStatement deleteByRemoteIdStatement;

  /**
   * Narrower than the statement above: for id 7 with one row flagged is_local_version 1 and
   * another flagged 0, only the row flagged 1 is removed.
   */
  private final SharedSQLiteStatement deleteLocalStatement;

  /**
   * Builds the three entity adapters and two shared statements, each holding the given database so
   * it can compile its SQL against it.
   */
  public ReportGroupDAO_Impl(RoomDatabase db) {
    this.db = db;
    // Insert adapter whose createQuery lists sixteen columns; bind below must fill placeholders 1
    // to 16 in that same order, or values land in the wrong columns.
    this.insertionAdapter = new EntityInsertionAdapter<ReportGroup>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets a local_id of 0 become NULL so a new row id is assigned
        return "INSERT OR REPLACE INTO `report_group` (`short_title`,`long_title`,`icon_url`,`parent_group_id`,`parent_group_local_id`,`has_icon`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      // Copies one object into the statement: nullable references become SQL NULL, while the
      // primitive flags and local_id are written as numbers.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReportGroup value) {
        // Strings and boxed ids are checked for null first because bindString and bindLong take
        // non-null values; the same pattern repeats for every nullable field below.
        if (value.short_title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.short_title);
        }
        if (value.long_title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.long_title);
        }
        if (value.icon_url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.icon_url);
        }
        if (value.parent_group_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.parent_group_id);
        }
        if (value.parent_group_local_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.parent_group_local_id);
        }
        // has_icon is stored as 1 for true and 0 for false; the readers turn any nonzero value
        // back into true.
        stmt.bindLong(6, value.has_icon ? 1L : 0L);
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.space_id);
        }
        // Dates pass through Converters.dateToTimestamp; when that yields null the column gets
        // NULL, otherwise the Long timestamp.
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.created_at);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        // Bound as a plain long, then wrapped by nullif in the SQL: an object with local_id 0 is
        // written with a NULL key, while one with local_id 42 keeps 42 and replaces any stored row
        // with that key.
        stmt.bindLong(11, value.local_id);
        // is_local_version, like the three flags after local_created_at, is written as 1 or 0.
        stmt.bindLong(12, value.is_local_version ? 1L : 0L);
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        stmt.bindLong(14, value.is_deleted ? 1L : 0L);
        stmt.bindLong(15, value.will_be_deleted ? 1L : 0L);
        stmt.bindLong(16, value.delete_children ? 1L : 0L);
      }
    };
    // Delete adapter keyed only on local_id, so two objects with the same local_id delete the same
    // row even if their other fields differ.
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ReportGroup>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `report_group` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportGroup value) {
        // Only placeholder 1 is bound; a local_id of 0 is compared as 0 here, with no nullif as in
        // the insert.
        stmt.bindLong(1, value.local_id);
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ReportGroup>(db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE means that if the new values break a uniqueness constraint, SQLite
        // deletes the conflicting row and completes the update instead of failing.
        return "UPDATE OR REPLACE `report_group` SET `short_title` = ?,`long_title` = ?,`icon_url` = ?,`parent_group_id` = ?,`parent_group_local_id` = ?,`has_icon` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportGroup value) {
        // Placeholders 1 to 16 fill the SET list in the same order as the insert binder, so the
        // two binders have to change together when a column is added.
        if (value.short_title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.short_title);
        }
        if (value.long_title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.long_title);
        }
        if (value.icon_url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.icon_url);
        }
        if (value.parent_group_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.parent_group_id);
        }
        if (value.parent_group_local_id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.parent_group_local_id);
        }
        stmt.bindLong(6, value.has_icon ? 1L : 0L);
        if (value.id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.space_id);
        }
        final Long _tmp;
        _tmp = Converters.dateToTimestamp(value.created_at);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_1);
        }
        // local_id is set to the object's own local_id, and placeholder 17 below uses the same
        // value in WHERE, so an update never moves a row to a different local_id.
        stmt.bindLong(11, value.local_id);
        stmt.bindLong(12, value.is_local_version ? 1L : 0L);
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        stmt.bindLong(14, value.is_deleted ? 1L : 0L);
        stmt.bindLong(15, value.will_be_deleted ? 1L : 0L);
        stmt.bindLong(16, value.delete_children ? 1L : 0L);
        // WHERE key: with local_id 5 the statement updates the row whose local_id is 5; if none
        // exists, nothing changes and handle reports 0.
        stmt.bindLong(17, value.local_id);
      }
    };
    // Returns the SQL for the shared statement; whoever acquires the statement binds the id
    // placeholder.
    this.deleteByRemoteIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_group WHERE id = ?";
        return _query;
      }
    };
    // The is_local_version = 1 filter limits this delete to rows flagged as local versions.
    this.deleteLocalStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM report_group WHERE id = ? AND is_local_version = 1";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes to Room; date conversion is done by calling Converters statically
   * inside the binders and readers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Hands the SharedResourceId lookup to RepCloudDaoUtils.loadResource together with this DAO; no
   * SQL runs here.
   */
  @Override
  public Maybe get(SharedResourceId id) {
    return RepCloudDaoUtils.loadResource(this, id);
  }

  /**
   * Delegates to RepCloudDaoUtils.queryNone with this DAO and the object; no query in this class
   * runs for it.
   */
  @Override
  public List getChildren(ReportGroup object) {
    return RepCloudDaoUtils.queryNone(this, object);
  }

  /**
   * Looks up one row by local_id; the query runs each time the returned Maybe is subscribed, not
   * when this method is called.
   */
  @Override
  public Maybe<ReportGroup> getFromLocalId(long localId) {
    // Takes a pooled query sized for one argument and binds localId now, so every subscription
    // reuses this same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_group WHERE local_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    // Maybe.fromCallable completes empty when call returns null, so a missing row yields no item
    // rather than an error.
    return Maybe.fromCallable(new Callable<ReportGroup>() {
      // The pooled statement goes back to the pool only when this callable is finalized by the
      // garbage collector, which keeps it bound for repeat subscriptions of the Maybe.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public ReportGroup call() throws Exception {
        // Runs the statement without copying the cursor and without a cancellation signal; the
        // finally block below closes the cursor.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are found by name, so the order of SELECT * does not matter; a
          // missing column throws here before any row is read.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          final ReportGroup _result;
          // Only the first row is mapped; an empty result leaves _result null.
          if(_cursor.moveToFirst()) {
            _result = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _result.parent_group_id = null;
            } else {
              _result.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _result.parent_group_local_id = null;
            } else {
              _result.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            // Flags come back through getInt, and any nonzero value counts as true.
            _result.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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
            // Timestamps are checked for NULL before getLong, which cannot return null; the boxed
            // value, possibly null, then goes to Converters.fromTimestamp.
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
            // No row: the null returned here becomes an empty Maybe.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws; that exception then reaches the
          // subscriber as the Maybe's error.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Finds the row for a server id, preferring a row flagged is_local_version 1 when both kinds
   * exist.
   */
  @Override
  public Maybe<ReportGroup> getOnce(long apiId) {
    // Example: rows with id 9 flagged 0 and 1 sort as 1 then 0, so moveToFirst below picks the
    // flagged row; if only a row flagged 0 exists, that row is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_group WHERE id = ? ORDER BY is_local_version DESC", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, apiId);
    return Maybe.fromCallable(new Callable<ReportGroup>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public ReportGroup call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          final ReportGroup _result;
          // Only the top row of the sorted result is mapped; other rows sharing the id are
          // discarded.
          if(_cursor.moveToFirst()) {
            _result = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _result.parent_group_id = null;
            } else {
              _result.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _result.parent_group_local_id = null;
            } else {
              _result.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            _result.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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

  /**
   * Passes name, isPublic and typeF unchanged to RepCloudDaoUtils.queryUnsupported along with this
   * DAO.
   */
  @Override
  public Maybe index(String name, boolean isPublic, int typeF) {
    return RepCloudDaoUtils.queryUnsupported(this, name, isPublic, typeF);
  }

  /**
   * Lists the groups in a space that have no parent in either parent column, read once per
   * subscription.
   */
  @Override
  public Maybe<List<ReportGroup>> indexInSpace(long spaceId) {
    // A row is listed only when parent_group_id and parent_group_local_id are both NULL; a row
    // with either set is left out even if its space_id matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_group WHERE space_id = ? AND parent_group_id is NULL AND parent_group_local_id is NULL", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    return Maybe.fromCallable(new Callable<List<ReportGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          // The list is sized from the row count before iterating; an empty result gives an empty
          // list.
          final List<ReportGroup> _result = new ArrayList<ReportGroup>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext visits each row once, in
          // whatever order SQLite returns them since the query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final ReportGroup _item;
            _item = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _item.parent_group_id = null;
            } else {
              _item.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _item.parent_group_local_id = null;
            } else {
              _item.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            _item.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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
          // A list, even an empty one, is non-null, so this Maybe emits a value rather than
          // completing empty.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Same filter as indexInSpace, but as a Flowable that keeps emitting while subscribed.
   */
  @Override
  public Flowable<List<ReportGroup>> indexInSpaceFlowable(long spaceId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_group WHERE space_id = ? AND parent_group_id is NULL AND parent_group_local_id is NULL", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    // RxRoom.createFlowable watches the report_group table and reruns call after writes to it
    // through Room, emitting a fresh list each time; false means the query is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(db, false, new String[]{"report_group"}, new Callable<List<ReportGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportGroup> call() throws Exception {
        // Each rerun opens a new cursor on the same bound statement, so spaceId stays fixed for
        // the life of the Flowable.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          final List<ReportGroup> _result = new ArrayList<ReportGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportGroup _item;
            _item = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _item.parent_group_id = null;
            } else {
              _item.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _item.parent_group_local_id = null;
            } else {
              _item.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            _item.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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
   * Lists the direct children of a group, matched by its server id, its local id, or both.
   */
  @Override
  public Maybe<List<ReportGroup>> indexWithinReportGroup(Long parentGroupId,
      Long parentGroupLocalId) {
    // Each half of the OR matches only an equal non-NULL column, since comparing with NULL is
    // never true in SQL. Example: parentGroupId 5 with parentGroupLocalId null returns rows whose
    // parent_group_id is 5; passing 5 and 12 also adds rows whose parent_group_local_id is 12.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_group WHERE (parent_group_id = ? AND parent_group_id IS NOT NULL) OR (parent_group_local_id = ? AND parent_group_local_id IS NOT NULL)", 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, which makes that half of the WHERE clause match no row;
    // both null gives an empty list.
    if (parentGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentGroupId);
    }
    // Placeholder 2 carries the local parent id, matching the second condition of the OR.
    _argIndex = 2;
    if (parentGroupLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentGroupLocalId);
    }
    // One-shot form: the list is read once for each subscription.
    return Maybe.fromCallable(new Callable<List<ReportGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          final List<ReportGroup> _result = new ArrayList<ReportGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportGroup _item;
            _item = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _item.parent_group_id = null;
            } else {
              _item.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _item.parent_group_local_id = null;
            } else {
              _item.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            _item.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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
   * Live form of indexWithinReportGroup with the same argument rules; the two bound ids stay fixed
   * for the life of the Flowable.
   */
  @Override
  public Flowable<List<ReportGroup>> indexWithinReportGroupFlowable(Long parentGroupId,
      Long parentGroupLocalId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_group WHERE (parent_group_id = ? AND parent_group_id IS NOT NULL) OR (parent_group_local_id = ? AND parent_group_local_id IS NOT NULL)", 2);
    int _argIndex = 1;
    if (parentGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentGroupId);
    }
    _argIndex = 2;
    if (parentGroupLocalId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentGroupLocalId);
    }
    // Any write to report_group through Room triggers a new query and a new list, even if it
    // touched none of the matching child rows.
    return RxRoom.createFlowable(db, false, new String[]{"report_group"}, new Callable<List<ReportGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          final List<ReportGroup> _result = new ArrayList<ReportGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportGroup _item;
            _item = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _item.parent_group_id = null;
            } else {
              _item.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _item.parent_group_local_id = null;
            } else {
              _item.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            _item.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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
   * The varargs insert hands the untyped objects to RepCloudDaoUtils.insertAll with this DAO; it
   * does not go through insertionAdapter directly as the List overload does.
   */
  @Override
  public long[] insert(Object... objects) {
    return RepCloudDaoUtils.insertAll(this, objects);
  }

  /**
   * Delegates to RepCloudDaoUtils.loadChild with this DAO, the object and depth.
   */
  @Override
  public ReportGroup loadChildrenInto(ReportGroup object, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.loadChild(this, object, depth);
  }

  /**
   * Deletes the row matching the object's local_id in its own transaction and returns nothing, so
   * callers cannot tell whether a row was removed.
   */
  @Override
  public void delete(ReportGroup reportGroup) {
    // Room guard that throws if this blocking call is made inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is dropped here.
      deletionAdapter.handle(reportGroup);
      // Marks the transaction for commit; if handle throws, this line is skipped and
      // endTransaction rolls back.
      db.setTransactionSuccessful();
    } finally {
      // Ends the transaction on every path, committing only when setTransactionSuccessful was
      // reached.
      db.endTransaction();
    }
  }

  /**
   * Streams every row of report_group, with no filter or ordering, re-emitting after each change
   * to the table.
   */
  @Override
  public Flowable<List<ReportGroup>> index() {
    // A query with zero arguments, so nothing is bound before subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM report_group", 0);
    return RxRoom.createFlowable(db, false, new String[]{"report_group"}, new Callable<List<ReportGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          final List<ReportGroup> _result = new ArrayList<ReportGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportGroup _item;
            _item = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _item.parent_group_id = null;
            } else {
              _item.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _item.parent_group_local_id = null;
            } else {
              _item.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            _item.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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
   * Inserts or replaces each object of the list in one transaction and returns the row ids in list
   * order.
   */
  @Override
  public long[] insert(List<ReportGroup> reportGroupObjects) {
    // Same guard as in delete, checked before the transaction opens.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // One id per object: three objects give a three-entry array, and the entry for an object
      // written with local_id 0 holds the row id SQLite assigned.
      long[] _result = insertionAdapter.insertAndReturnIdsArray(reportGroupObjects);
      // Reached only if every insert succeeded; if any throws, the whole batch rolls back, so
      // either every object is written or none is.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The list form delegates to RepCloudDaoUtils.passThrough with this DAO, the list and depth.
   */
  @Override
  public List loadChildrenInto(List object, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.passThrough(this, object, depth);
  }

  /**
   * Updates the row keyed by the object's local_id in a transaction and returns the count of rows
   * changed, 0 when no row has that local_id.
   */
  @Override
  public int update(ReportGroup reportGroup) {
    // Running total of affected rows; with one object it equals the count from handle.
    int _total = 0;
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      _total += updateAdapter.handle(reportGroup);
      // Commit is marked before returning; the finally block still ends the transaction.
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Fetches the rows for several server ids at once, building the IN list at call time to fit the
   * list size.
   */
  @Override
  public Maybe<List<ReportGroup>> getOnce(List<Long> apiIds) {
    // The SQL text is built per call because the number of placeholders depends on apiIds.size().
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM report_group WHERE id IN(");
    final int _inputSize = apiIds.size();
    // appendPlaceholders writes one ? per id separated by commas, so three ids give id IN(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Ascending order puts rows flagged is_local_version 0 before rows flagged 1, the reverse of
    // the single-id getOnce; no other column orders the result.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // One argument per id, and the pooled query is acquired with that count so every placeholder
    // has a slot.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in list order starting at placeholder 1; a null id binds NULL, which matches no
    // row in an IN test.
    for (Long _item : apiIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Duplicate ids in apiIds do not duplicate rows, because IN only tests membership.
    return Maybe.fromCallable(new Callable<List<ReportGroup>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<ReportGroup> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfParentGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_id");
          final int _cursorIndexOfParentGroupLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_group_local_id");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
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
          // All matched rows are kept, including several versions of one id; the caller gets them
          // in the ascending flag order set above.
          final List<ReportGroup> _result = new ArrayList<ReportGroup>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportGroup _item_1;
            _item_1 = new ReportGroup();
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
            if (_cursor.isNull(_cursorIndexOfParentGroupId)) {
              _item_1.parent_group_id = null;
            } else {
              _item_1.parent_group_id = _cursor.getLong(_cursorIndexOfParentGroupId);
            }
            if (_cursor.isNull(_cursorIndexOfParentGroupLocalId)) {
              _item_1.parent_group_local_id = null;
            } else {
              _item_1.parent_group_local_id = _cursor.getLong(_cursorIndexOfParentGroupLocalId);
            }
            _item_1.has_icon = _cursor.getInt(_cursorIndexOfHasIcon) != 0;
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
          // An empty apiIds list gives an IN with no entries, which matches nothing, so an empty
          // list is emitted.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
