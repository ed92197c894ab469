/*
 * Stores SpaceStatus records in the space_status SQLite table through Room and converts each row
 * to and from a SpaceStatus object one field at a time. Booleans are written as 1 or 0, and dates
 * are written as Long timestamps through Converters. The constructor builds the insert, delete and
 * update adapters, and the write methods run these on the calling thread, each inside its own
 * transaction. The read methods bind their arguments straight away, but the query runs only when
 * the returned Maybe or Flowable is subscribed. index() runs its query again each time Room
 * records a change to space_status. Several interface methods run no SQL here and instead pass
 * this DAO to RepCloudDaoUtils.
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

import app.cloud.RepCloudDaoUtils;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Update and delete match rows by local_id. The reads by id sort on is_local_version, so when more
 * than one row has the same id, that flag decides which row comes first.
 */
public final class SpaceStatusDAO_Impl implements SpaceStatusDAO {
  /**
   * Every adapter, query and transaction in this class goes through this one database.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole SpaceStatus with one INSERT OR REPLACE. Only insert(List) uses it.
   */
  private final EntityInsertionAdapter<SpaceStatus> __insertionAdapterOfSpaceStatus;

  /**
   * Removes a row by local_id alone. delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceStatus> __deletionAdapterOfSpaceStatus;

  /**
   * Rewrites every column of the row matched by local_id. update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceStatus> __updateAdapterOfSpaceStatus;

  /**
   * Holds a reusable DELETE that matches on the id column rather than on local_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * Only builds the statement objects. No SQL runs until a method uses one of them.
   */
  public SpaceStatusDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds one SpaceStatus to the fifteen placeholders of the INSERT below. Room reuses the
    // compiled statement for every element in one insert call.
    this.__insertionAdapterOfSpaceStatus = new EntityInsertionAdapter<SpaceStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a clash on a unique or primary key removes the old row and inserts
        // this one, instead of failing. nullif(?, 0) stores a local_id of 0 as NULL, so SQLite
        // assigns a fresh key when local_id is an integer primary key. For example, local_id 0 is
        // written as NULL and gets a new key, while local_id 12 replaces the row whose key is 12.
        return "INSERT OR REPLACE INTO `space_status` (`can_add_image`,`image_count`,`max_images`,`user_count`,`max_users`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SpaceStatus value) {
        final int _tmp;
        // Booleans are stored as 1 or 0. Every read in this class turns any nonzero value back
        // into true, so the round trip keeps the value.
        _tmp = value.can_add_image ? 1 : 0;
        statement.bindLong(1, _tmp);
        // Boxed numeric fields become SQL NULL when they are null. Passing a null straight to
        // bindLong would unbox it and throw a NullPointerException, so this check must stay ahead
        // of the bind.
        if (value.image_count == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.image_count);
        }
        if (value.max_images == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.max_images);
        }
        if (value.user_count == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.user_count);
        }
        if (value.max_users == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.max_users);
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
        // Dates pass through Converters.dateToTimestamp, and a null result is bound as NULL. The
        // column therefore holds whatever number that converter returns.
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
        // local_id needs no null check because it is a primitive long. The nullif in the SQL is
        // what turns 0 into NULL.
        statement.bindLong(10, value.local_id);
        final int _tmp_3;
        _tmp_3 = value.is_local_version ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        final Long _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.is_deleted ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.will_be_deleted ? 1 : 0;
        statement.bindLong(14, _tmp_6);
        // The last three flags are bound in the same 1 or 0 form as can_add_image, at positions 13
        // to 15.
        final int _tmp_7;
        _tmp_7 = value.delete_children ? 1 : 0;
        statement.bindLong(15, _tmp_7);
      }
    };
    this.__deletionAdapterOfSpaceStatus = new EntityDeletionOrUpdateAdapter<SpaceStatus>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other fields of the object passed in have no effect on
        // which row is removed.
        return "DELETE FROM `space_status` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SpaceStatus value) {
        statement.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfSpaceStatus = new EntityDeletionOrUpdateAdapter<SpaceStatus>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE sets all 15 columns, local_id included, on the row whose local_id
        // equals the sixteenth parameter. If the new values clash with another row's unique key,
        // SQLite removes that other row instead of failing the update.
        return "UPDATE OR REPLACE `space_status` SET `can_add_image` = ?,`image_count` = ?,`max_images` = ?,`user_count` = ?,`max_users` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SpaceStatus value) {
        // Positions 1 to 15 mirror the insertion adapter's binding. Keep both bind methods and
        // both column lists in the same order.
        final int _tmp;
        _tmp = value.can_add_image ? 1 : 0;
        statement.bindLong(1, _tmp);
        if (value.image_count == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.image_count);
        }
        if (value.max_images == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.max_images);
        }
        if (value.user_count == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.user_count);
        }
        if (value.max_users == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.max_users);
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
        final int _tmp_3;
        _tmp_3 = value.is_local_version ? 1 : 0;
        statement.bindLong(11, _tmp_3);
        final Long _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_4 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.is_deleted ? 1 : 0;
        statement.bindLong(13, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.will_be_deleted ? 1 : 0;
        statement.bindLong(14, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.delete_children ? 1 : 0;
        statement.bindLong(15, _tmp_7);
        // Parameter 16 is the WHERE key and receives the same local_id as parameter 10, so an
        // update never moves a row to another key. A SpaceStatus whose local_id matches no row
        // changes nothing.
        statement.bindLong(16, value.local_id);
      }
    };
    // Like the adapters, this statement is compiled once and shared. It takes one argument when
    // run.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // It matches on id, not local_id, so one run can remove every row that has that id.
        final String _query = "DELETE FROM space_status WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * An empty list means no converter instance has to be provided to the database for this DAO.
   * Converters is called through its static methods instead.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Maybe get(final SharedResourceId sharedResourceId) {
    // No query runs here. The lookup by SharedResourceId is done by RepCloudDaoUtils.loadResource,
    // which receives this DAO.
    return RepCloudDaoUtils.loadResource(this, sharedResourceId);
  }

  @Override
  public List getChildren(final SpaceStatus obj) {
    // Delegates to RepCloudDaoUtils.queryNone. Nothing in this class reads child rows of a
    // SpaceStatus.
    return RepCloudDaoUtils.queryNone(this, obj);
  }

  @Override
  public Maybe<SpaceStatus> getFromLocalId(final long local_id) {
    // Matches on the same key that update and delete use. Only the first matching row is mapped.
    final String _sql = "SELECT * FROM space_status WHERE local_id = ?";
    // The argument is bound now, but the query itself only runs when the Maybe is subscribed, and
    // again on every further subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, local_id);
    return Maybe.fromCallable(new Callable<SpaceStatus>() {
      @Override
      public SpaceStatus call() throws Exception {
        // Runs on whichever thread subscribes, because nothing here chooses a scheduler. Room
        // rejects the query on the main thread unless the database allows main-thread queries.
        // false means the cursor is not copied into memory first, and null means the query cannot
        // be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so reads do not depend on the column order of SELECT *.
          // A missing column throws and fails the Maybe.
          final int _cursorIndexOfCanAddImage = CursorUtil.getColumnIndexOrThrow(_cursor, "can_add_image");
          final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "image_count");
          final int _cursorIndexOfMaxImages = CursorUtil.getColumnIndexOrThrow(_cursor, "max_images");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "max_users");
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
          final SpaceStatus _result;
          // moveToFirst positions the cursor on the first row only. Any later rows in the cursor
          // are not read.
          if(_cursor.moveToFirst()) {
            _result = new SpaceStatus();
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAddImage);
            // Any nonzero stored value reads as true, which matches the 1 or 0 that the adapters
            // write.
            _result.can_add_image = _tmp != 0;
            // isNull is checked before getLong so that a NULL column becomes a null field instead
            // of being read as a number.
            if (_cursor.isNull(_cursorIndexOfImageCount)) {
              _result.image_count = null;
            } else {
              _result.image_count = _cursor.getLong(_cursorIndexOfImageCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxImages)) {
              _result.max_images = null;
            } else {
              _result.max_images = _cursor.getLong(_cursorIndexOfMaxImages);
            }
            if (_cursor.isNull(_cursorIndexOfUserCount)) {
              _result.user_count = null;
            } else {
              _result.user_count = _cursor.getLong(_cursorIndexOfUserCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxUsers)) {
              _result.max_users = null;
            } else {
              _result.max_users = _cursor.getLong(_cursorIndexOfMaxUsers);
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
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // A NULL column produces a null Long, which is passed to Converters.fromTimestamp
            // unchanged.
            _result.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_2);
            // Read with no null check because the field is a primitive long.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_3 != 0;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_7 != 0;
          } else {
            // With no matching row the callable returns null. RxJava 2's Maybe.fromCallable
            // delivers that as an onComplete without a value, not as a success, so
            // subscribers see a missing row as an empty result.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a column lookup or a
          // conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to Room's pool only when the callable is garbage collected. The
        // same bound statement serves every subscription to the Maybe, so releasing it after the
        // first run would leave later subscriptions using a statement the pool may have handed to
        // another query.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<SpaceStatus> getOnce(final long id) {
    // DESC puts rows with is_local_version = 1 first, and only the first row is mapped, so a local
    // copy wins over a non-local row with the same id. For example, rows (id 7, flag 0) and (id 7,
    // flag 1) return the flag 1 row. Among rows with the same flag, the query leaves the order
    // unspecified.
    final String _sql = "SELECT * FROM space_status WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<SpaceStatus>() {
      @Override
      public SpaceStatus call() throws Exception {
        // Cursor handling is the same as in getFromLocalId. Only the SQL, and therefore the row
        // picked, differs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCanAddImage = CursorUtil.getColumnIndexOrThrow(_cursor, "can_add_image");
          final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "image_count");
          final int _cursorIndexOfMaxImages = CursorUtil.getColumnIndexOrThrow(_cursor, "max_images");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "max_users");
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
          final SpaceStatus _result;
          // Only the top row after sorting is mapped. An id with no rows ends the same way as a
          // missing local_id in getFromLocalId.
          if(_cursor.moveToFirst()) {
            _result = new SpaceStatus();
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAddImage);
            _result.can_add_image = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfImageCount)) {
              _result.image_count = null;
            } else {
              _result.image_count = _cursor.getLong(_cursorIndexOfImageCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxImages)) {
              _result.max_images = null;
            } else {
              _result.max_images = _cursor.getLong(_cursorIndexOfMaxImages);
            }
            if (_cursor.isNull(_cursorIndexOfUserCount)) {
              _result.user_count = null;
            } else {
              _result.user_count = _cursor.getLong(_cursorIndexOfUserCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxUsers)) {
              _result.max_users = null;
            } else {
              _result.max_users = _cursor.getLong(_cursorIndexOfMaxUsers);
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
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_2);
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_3 != 0;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_7 != 0;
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
  public Maybe index(final String query, final boolean querySourceLocal,
      final int querySourceUserId) {
    // No SQL runs here. The call and all three query arguments go to
    // RepCloudDaoUtils.queryUnsupported together with this DAO.
    return RepCloudDaoUtils.queryUnsupported(this, query, querySourceLocal, querySourceUserId);
  }

  @Override
  public Maybe<List<SpaceStatus>> indexInSpace(final long space_id) {
    // Returns every row with this space_id. There is no ORDER BY, so SQLite decides the order.
    final String _sql = "SELECT * FROM space_status WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, space_id);
    return Maybe.fromCallable(new Callable<List<SpaceStatus>>() {
      @Override
      public List<SpaceStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCanAddImage = CursorUtil.getColumnIndexOrThrow(_cursor, "can_add_image");
          final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "image_count");
          final int _cursorIndexOfMaxImages = CursorUtil.getColumnIndexOrThrow(_cursor, "max_images");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "max_users");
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
          // The list is presized from getCount. With no rows the list is empty, and the Maybe then
          // succeeds with that empty list instead of completing without a value.
          final List<SpaceStatus> _result = new ArrayList<SpaceStatus>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, the first
          // included.
          while(_cursor.moveToNext()) {
            final SpaceStatus _item;
            _item = new SpaceStatus();
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAddImage);
            _item.can_add_image = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfImageCount)) {
              _item.image_count = null;
            } else {
              _item.image_count = _cursor.getLong(_cursorIndexOfImageCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxImages)) {
              _item.max_images = null;
            } else {
              _item.max_images = _cursor.getLong(_cursorIndexOfMaxImages);
            }
            if (_cursor.isNull(_cursorIndexOfUserCount)) {
              _item.user_count = null;
            } else {
              _item.user_count = _cursor.getLong(_cursorIndexOfUserCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxUsers)) {
              _item.max_users = null;
            } else {
              _item.max_users = _cursor.getLong(_cursorIndexOfMaxUsers);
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
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_2);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_3 != 0;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_7 != 0;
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
  public long[] insert(final Object... response) {
    // The untyped varargs form goes through RepCloudDaoUtils.insertAll rather than calling the
    // insertion adapter directly.
    return RepCloudDaoUtils.insertAll(this, response);
  }

  @Override
  public SpaceStatus loadChildrenInto(final SpaceStatus response, final Query.ResponseDepth depth) {
    // The single-object form passes the object and the depth to RepCloudDaoUtils.loadChild and
    // returns whatever that call gives back.
    return RepCloudDaoUtils.loadChild(this, response, depth);
  }

  @Override
  public void delete(final SpaceStatus response) {
    // This is Room's guard against running this blocking write while a suspending transaction is
    // open.
    __db.assertNotSuspendingTransaction();
    // The delete runs in its own transaction. If handle throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // Removes the row whose local_id matches. If no row matches, nothing is removed and no error
      // is raised. The count that handle returns is not used.
      __deletionAdapterOfSpaceStatus.handle(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<SpaceStatus>> index() {
    // Reads the whole table, with no filter and no ORDER BY.
    final String _sql = "SELECT * FROM space_status";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom observes the space_status table and runs the callable again after each change Room
    // records on that table, emitting a fresh list each time. false means the query is not wrapped
    // in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"space_status"}, new Callable<List<SpaceStatus>>() {
      @Override
      public List<SpaceStatus> call() throws Exception {
        // Each emission runs the full query again and builds new SpaceStatus objects, so no object
        // is shared between two emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCanAddImage = CursorUtil.getColumnIndexOrThrow(_cursor, "can_add_image");
          final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "image_count");
          final int _cursorIndexOfMaxImages = CursorUtil.getColumnIndexOrThrow(_cursor, "max_images");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "max_users");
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
          // An empty table produces an empty list, which the Flowable emits like any other list.
          final List<SpaceStatus> _result = new ArrayList<SpaceStatus>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpaceStatus _item;
            _item = new SpaceStatus();
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAddImage);
            _item.can_add_image = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfImageCount)) {
              _item.image_count = null;
            } else {
              _item.image_count = _cursor.getLong(_cursorIndexOfImageCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxImages)) {
              _item.max_images = null;
            } else {
              _item.max_images = _cursor.getLong(_cursorIndexOfMaxImages);
            }
            if (_cursor.isNull(_cursorIndexOfUserCount)) {
              _item.user_count = null;
            } else {
              _item.user_count = _cursor.getLong(_cursorIndexOfUserCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxUsers)) {
              _item.max_users = null;
            } else {
              _item.max_users = _cursor.getLong(_cursorIndexOfMaxUsers);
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
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_2);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_3 != 0;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_7 != 0;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused on every rerun of the Flowable, so it is released only when the
        // callable is garbage collected, as in getFromLocalId.
        _statement.release();
      }
    });
  }

  @Override
  public long[] insert(final List<SpaceStatus> response) {
    // Holds the same guard as delete, and the same transaction pattern follows.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the elements in list order within one transaction and returns the row id SQLite
      // reports for each element, in the same order. An empty list returns an empty array. A
      // failure on any element rolls back the whole list.
      long[] _result = __insertionAdapterOfSpaceStatus.insertAndReturnIdsArray(response);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List loadChildrenInto(final List response, final Query.ResponseDepth depth) {
    // The list form calls RepCloudDaoUtils.passThrough, not loadChild as the single-object form
    // does.
    return RepCloudDaoUtils.passThrough(this, response, depth);
  }

  @Override
  public int update(final SpaceStatus response) {
    __db.assertNotSuspendingTransaction();
    // Starts at 0, so a SpaceStatus whose local_id matches no row returns 0 instead of failing.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows SQLite reports as changed for this object. A thrown
      // exception skips setTransactionSuccessful, and the update is rolled back.
      _total +=__updateAdapterOfSpaceStatus.handle(response);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<SpaceStatus>> getOnce(final List<Long> ids) {
    // The SQL is built on each call because the number of placeholders depends on the list size.
    // For example, ids [5, 9] produce IN(?,?) with two bound arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM space_status WHERE id IN(");
    // ids must not be null, because size() is called on it before any query is built.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ASC puts rows with is_local_version = 0 first and local rows last, the opposite of the
    // single-id getOnce. Rows do not come back in the order of ids.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // With an empty list the argument count is 0 and the SQL ends in IN(). SQLite accepts that and
    // matches no row, so the Maybe succeeds with an empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as SQL NULL, which never equals any id in an IN list, so it adds
      // no rows. Duplicate ids do not produce duplicate rows either.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The arguments were bound above, so subscribing again queries the same ids, even if the
    // caller has since changed its list.
    return Maybe.fromCallable(new Callable<List<SpaceStatus>>() {
      @Override
      public List<SpaceStatus> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCanAddImage = CursorUtil.getColumnIndexOrThrow(_cursor, "can_add_image");
          final int _cursorIndexOfImageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "image_count");
          final int _cursorIndexOfMaxImages = CursorUtil.getColumnIndexOrThrow(_cursor, "max_images");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "user_count");
          final int _cursorIndexOfMaxUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "max_users");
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
          final List<SpaceStatus> _result = new ArrayList<SpaceStatus>(_cursor.getCount());
          // Each row is mapped into a new object named _item_1, because _item is already the loop
          // variable over ids.
          while(_cursor.moveToNext()) {
            final SpaceStatus _item_1;
            _item_1 = new SpaceStatus();
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCanAddImage);
            _item_1.can_add_image = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfImageCount)) {
              _item_1.image_count = null;
            } else {
              _item_1.image_count = _cursor.getLong(_cursorIndexOfImageCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxImages)) {
              _item_1.max_images = null;
            } else {
              _item_1.max_images = _cursor.getLong(_cursorIndexOfMaxImages);
            }
            if (_cursor.isNull(_cursorIndexOfUserCount)) {
              _item_1.user_count = null;
            } else {
              _item_1.user_count = _cursor.getLong(_cursorIndexOfUserCount);
            }
            if (_cursor.isNull(_cursorIndexOfMaxUsers)) {
              _item_1.max_users = null;
            } else {
              _item_1.max_users = _cursor.getLong(_cursorIndexOfMaxUsers);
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
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmp_2);
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item_1.is_local_version = _tmp_3 != 0;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmp_4);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item_1.is_deleted = _tmp_5 != 0;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item_1.will_be_deleted = _tmp_6 != 0;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item_1.delete_children = _tmp_7 != 0;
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
}
