/*
 * Maps SpaceAppearance objects to and from rows of the space_appearance SQLite table through a
 * RoomDatabase. Writes use three adapters built once in the constructor: an insert-or-replace
 * adapter, and a delete adapter and an update adapter that both match rows by local_id. The
 * delete, list insert and update methods each wrap their adapter call in a transaction. Reads bind
 * their arguments when the method is called, but run the SELECT only when the returned Maybe or
 * Flowable is subscribed. Each read copies the cursor row by row into new SpaceAppearance objects,
 * turning 0/1 integers into booleans and timestamps into dates through Converters. The remaining
 * interface methods run no SQL and hand their arguments and this DAO to RepCloudDaoUtils.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.cloud.RepCloudDaoUtils;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.SharedSQLiteStatement;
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

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Every field is final and set in the constructor, and each adapter is bound to the same database,
 * so one instance can serve every call made against that database.
 */
public final class SpaceAppearanceDAO_Impl implements SpaceAppearanceDAO {
  /**
   * Every query and transaction in this class runs against this database; reads query it directly
   * and writes open transactions on it.
   */
  private final RoomDatabase db;

  /**
   * Used only by insert(List); its statement binds fourteen parameters in the same order as the
   * column list in createQuery.
   */
  private final EntityInsertionAdapter<SpaceAppearance> insertionAdapterOfSpaceAppearance;

  /**
   * Removes rows by local_id alone; every other field of the object passed in is ignored when
   * choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceAppearance> deletionAdapterOfSpaceAppearance;

  /**
   * Rewrites all fourteen columns of the row whose local_id matches, local_id included, which is
   * bound a second time as the WHERE argument.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceAppearance> updateAdapterOfSpaceAppearance;

  private final SharedSQLiteStatement deleteByRemoteIdStatement;

  /**
   * Only builds the adapters here; each one prepares its SQL from createQuery when it is first
   * used, not at construction.
   */
  public SpaceAppearanceDAO_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfSpaceAppearance = new EntityInsertionAdapter<SpaceAppearance>(__db) {
      @Override
      public String createQuery() {
        // a local_id of 0 is written as NULL so that a new row id is assigned
        return "INSERT OR REPLACE INTO `space_appearance` (`short_title`,`small_logo_url`,`has_logo`,`toolbar_colour`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      // Parameter positions follow the column list: 1 is short_title and 14 is delete_children.
      // Changing the column order in createQuery means changing every index below to match.
      @Override
      public void bind(SupportSQLiteStatement statement, SpaceAppearance value) {
        // Nullable strings bind SQL NULL explicitly, because bindString does not accept a null
        // value.
        if (value.short_title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.short_title);
        }
        if (value.small_logo_url == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.small_logo_url);
        }
        final int _tmp;
        // Booleans are stored as integers: true is bound as 1 and false as 0.
        _tmp = value.has_logo ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (value.toolbar_colour == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.toolbar_colour);
        }
        // id and space_id are boxed Longs, so a missing remote id is stored as NULL rather than as
        // 0.
        if (value.id == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.id);
        }
        if (value.space_id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.space_id);
        }
        final Long _tmp_1;
        // The Date goes through Converters.dateToTimestamp; a null result binds NULL, and any
        // other result is stored as a long in created_at.
        _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        // The primitive local_id is bound without a null check; nullif(?, 0) in the SQL then
        // decides what is stored, so for example 42 stays 42.
        statement.bindLong(9, value.local_id);
        final int _tmp_3;
        _tmp_3 = value.is_local_version ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final Long _tmp_4;
        _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        // is_deleted, will_be_deleted and delete_children use the same 1/0 encoding as has_logo.
        final int _tmp_5;
        _tmp_5 = value.is_deleted ? 1 : 0;
        statement.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.will_be_deleted ? 1 : 0;
        statement.bindLong(13, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.delete_children ? 1 : 0;
        statement.bindLong(14, _tmp_7);
      }
    };
    this.deletionAdapterOfSpaceAppearance = new EntityDeletionOrUpdateAdapter<SpaceAppearance>(__db) {
      @Override
      public String createQuery() {
        // Matches on local_id only, so two objects with the same local_id delete the same row,
        // whatever their remote id.
        return "DELETE FROM `space_appearance` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SpaceAppearance value) {
        // Only local_id is read from the object; if no row has that local_id, handle reports zero
        // deleted rows and nothing changes.
        statement.bindLong(1, value.local_id);
      }
    };
    this.updateAdapterOfSpaceAppearance = new EntityDeletionOrUpdateAdapter<SpaceAppearance>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, if the new values would break a uniqueness constraint held by another
        // row, SQLite deletes that other row and the update goes ahead.
        return "UPDATE OR REPLACE `space_appearance` SET `short_title` = ?,`small_logo_url` = ?,`has_logo` = ?,`toolbar_colour` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      // Binds positions 1 to 14 exactly as the insert adapter does, then binds local_id again at
      // position 15 for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement statement, SpaceAppearance value) {
        if (value.short_title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.short_title);
        }
        if (value.small_logo_url == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.small_logo_url);
        }
        final int _tmp;
        _tmp = value.has_logo ? 1 : 0;
        statement.bindLong(3, _tmp);
        if (value.toolbar_colour == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.toolbar_colour);
        }
        if (value.id == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.id);
        }
        if (value.space_id == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.space_id);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        // Position 9 writes local_id back unchanged, so the row keeps its key. Unlike the insert
        // statement, there is no nullif here.
        statement.bindLong(9, value.local_id);
        final int _tmp_3;
        _tmp_3 = value.is_local_version ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final Long _tmp_4;
        _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final int _tmp_5;
        _tmp_5 = value.is_deleted ? 1 : 0;
        statement.bindLong(12, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.will_be_deleted ? 1 : 0;
        statement.bindLong(13, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.delete_children ? 1 : 0;
        statement.bindLong(14, _tmp_7);
        // Same value as position 9: the object with local_id 7 finds its row through local_id = 7
        // and writes 7 back into it.
        statement.bindLong(15, value.local_id);
      }
    };
    this.deleteByRemoteIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM space_appearance WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Reports no converter classes to be supplied at runtime; Converters is called through static
   * methods in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Runs no SQL itself; loading by SharedResourceId is left to RepCloudDaoUtils.loadResource,
   * which receives this DAO.
   */
  @Override
  public Maybe get(SharedResourceId sharedResourceId) {
    return RepCloudDaoUtils.loadResource(this, sharedResourceId);
  }

  /**
   * Passes the parent to RepCloudDaoUtils.queryNone with this DAO; no space_appearance query is
   * issued here.
   */
  @Override
  public List getChildren(SpaceAppearance parent) {
    return RepCloudDaoUtils.queryNone(this, parent);
  }

  /**
   * Looks up one row by local_id. The argument is bound now, but the SELECT runs only on
   * subscription, and a missing row gives an empty Maybe.
   */
  @Override
  public Maybe<SpaceAppearance> getFromLocalId(long localId) {
    final String _sql = "SELECT * FROM space_appearance WHERE local_id = ?";
    // Takes a statement with one argument slot from Room's shared query pool; it is handed back in
    // finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return Maybe.fromCallable(new Callable<SpaceAppearance>() {
      // The pooled statement goes back only when the callable is garbage collected, so each
      // resubscription to the same Maybe reruns the already-bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SpaceAppearance call() throws Exception {
        // Runs on the thread that subscribes, with no copied cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. A missing column
          // throws rather than reading the wrong column.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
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
          final SpaceAppearance _result;
          // Only the first row is read; any further rows with the same local_id are ignored.
          if(_cursor.moveToFirst()) {
            _result = new SpaceAppearance();
            // Strings are read only after an isNull check, so SQL NULL stays Java null.
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _result.short_title = null;
            } else {
              _result.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _result.small_logo_url = null;
            } else {
              _result.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            final int _tmp;
            // Any non-zero integer reads as true: a stored 1, or 2, gives true, and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _result.has_logo = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _result.toolbar_colour = null;
            } else {
              _result.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
            }
            // The nullable id columns are checked first, so a NULL column stays null instead of
            // being read as a number.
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
            final java.util.Date _tmp_1;
            final Long _tmp_2;
            // A NULL created_at reaches Converters.fromTimestamp as a null Long; a stored value
            // such as 1000 is passed on as 1000.
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmp_1 = Converters.fromTimestamp(_tmp_2);
            _result.created_at = _tmp_1;
            final java.util.Date _tmp_3;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmp_3 = Converters.fromTimestamp(_tmp_4);
            _result.updated_at = _tmp_3;
            // Read without a null check because local_id is a primitive long on the model.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_5 != 0;
            final java.util.Date _tmp_6;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _tmp_6 = Converters.fromTimestamp(_tmp_7);
            _result.local_created_at = _tmp_6;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_10 != 0;
          } else {
            // With no rows the callable returns null, and Maybe.fromCallable turns that into
            // completion without a value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when reading a column throws.
          _cursor.close();
        }
      }
    });
  }

  /**
   * Finds a row by remote id. Several rows can carry the same id, and ORDER BY is_local_version
   * DESC puts rows with is_local_version 1 first, so the local version is returned when one
   * exists.
   */
  @Override
  public Maybe<SpaceAppearance> getOnce(long id) {
    final String _sql = "SELECT * FROM space_appearance WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<SpaceAppearance>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SpaceAppearance call() throws Exception {
        // Same row mapping as getFromLocalId; only the SQL and its ordering differ.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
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
          final SpaceAppearance _result;
          // Reads just the first row of that order. For id 5 with rows (local_id 3,
          // is_local_version 0) and (local_id 8, is_local_version 1), the row with local_id 8 is
          // returned.
          if(_cursor.moveToFirst()) {
            _result = new SpaceAppearance();
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _result.short_title = null;
            } else {
              _result.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _result.small_logo_url = null;
            } else {
              _result.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _result.has_logo = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _result.toolbar_colour = null;
            } else {
              _result.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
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
            final java.util.Date _tmp_1;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmp_1 = Converters.fromTimestamp(_tmp_2);
            _result.created_at = _tmp_1;
            final java.util.Date _tmp_3;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmp_3 = Converters.fromTimestamp(_tmp_4);
            _result.updated_at = _tmp_3;
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_5 != 0;
            final java.util.Date _tmp_6;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _tmp_6 = Converters.fromTimestamp(_tmp_7);
            _result.local_created_at = _tmp_6;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_10 != 0;
          } else {
            // An id with no rows gives an empty Maybe, not an error.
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
   * Paging by startAfter and limit runs no query here; all three arguments go to
   * RepCloudDaoUtils.queryUnsupported together with this DAO.
   */
  @Override
  public Maybe index(String startAfter, boolean startInclusive, int limit) {
    return RepCloudDaoUtils.queryUnsupported(this, startAfter, startInclusive, limit);
  }

  /**
   * Returns every row whose space_id equals the argument, as one list. When nothing matches, the
   * Maybe emits an empty list instead of completing empty, because the callable never returns
   * null.
   */
  @Override
  public Maybe<List<SpaceAppearance>> indexInSpace(long spaceId) {
    // A NULL space_id never equals the bound value, so rows with no space are never returned here.
    final String _sql = "SELECT * FROM space_appearance WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    return Maybe.fromCallable(new Callable<List<SpaceAppearance>>() {
      @Override
      protected void finalize() {
        // Same pool release as in getFromLocalId: it happens only once the callable is reclaimed.
        _statement.release();
      }

      @Override
      public List<SpaceAppearance> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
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
          // The list is sized to the row count, so it does not grow while being filled.
          final List<SpaceAppearance> _result = new ArrayList<SpaceAppearance>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once, in whatever order
          // SQLite returns them, since the query has no ORDER BY.
          while(_cursor.moveToNext()) {
            final SpaceAppearance _item;
            _item = new SpaceAppearance();
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item.short_title = null;
            } else {
              _item.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _item.small_logo_url = null;
            } else {
              _item.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _item.has_logo = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _item.toolbar_colour = null;
            } else {
              _item.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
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
            final java.util.Date _tmp_1;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmp_1 = Converters.fromTimestamp(_tmp_2);
            _item.created_at = _tmp_1;
            final java.util.Date _tmp_3;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmp_3 = Converters.fromTimestamp(_tmp_4);
            _item.updated_at = _tmp_3;
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_5 != 0;
            final java.util.Date _tmp_6;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _tmp_6 = Converters.fromTimestamp(_tmp_7);
            _item.local_created_at = _tmp_6;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_10 != 0;
            // Each row becomes its own new object; no list entry shares fields with another.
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
   * The varargs insert is handed to RepCloudDaoUtils.insertAll with this DAO; the insertion
   * adapter is not called directly here.
   */
  @Override
  public long[] insert(Object... children) {
    return RepCloudDaoUtils.insertAll(this, children);
  }

  /**
   * Passes the start object and depth to RepCloudDaoUtils.loadChild with this DAO; no query runs
   * in this method.
   */
  @Override
  public SpaceAppearance loadChildrenInto(SpaceAppearance start, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.loadChild(this, start, depth);
  }

  /**
   * Deletes the row matching the object's local_id inside a transaction, which commits only if
   * handle returns without throwing.
   */
  @Override
  public void delete(SpaceAppearance spaceAppearance) {
    // Rejects a call made from inside a suspending transaction before any database work begins.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      deletionAdapterOfSpaceAppearance.handle(spaceAppearance);
      // Success is marked only after handle returns; if handle throws, endTransaction rolls the
      // transaction back.
      db.setTransactionSuccessful();
    } finally {
      // The transaction always ends, whether it committed or rolled back, so the database is not
      // left holding it.
      db.endTransaction();
    }
  }

  /**
   * Streams the whole table. RxRoom emits a list on subscription and runs the query again,
   * emitting a fresh list, each time space_appearance is marked changed, so writes through insert,
   * update and delete lead to new emissions.
   */
  @Override
  public Flowable<List<SpaceAppearance>> index() {
    final String _sql = "SELECT * FROM space_appearance";
    // The statement has zero argument slots because this SELECT takes no parameters.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array says which tables' changes trigger a re-query; the false flag means the
    // query does not run inside a transaction.
    return RxRoom.createFlowable(db, false, new String[]{"space_appearance"}, new Callable<List<SpaceAppearance>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SpaceAppearance> call() throws Exception {
        // Every emission runs the same statement again and builds a new list from scratch.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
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
          final List<SpaceAppearance> _result = new ArrayList<SpaceAppearance>(_cursor.getCount());
          // An empty table emits an empty list, neither an error nor completion.
          while(_cursor.moveToNext()) {
            final SpaceAppearance _item;
            _item = new SpaceAppearance();
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item.short_title = null;
            } else {
              _item.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _item.small_logo_url = null;
            } else {
              _item.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _item.has_logo = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _item.toolbar_colour = null;
            } else {
              _item.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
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
            final java.util.Date _tmp_1;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmp_1 = Converters.fromTimestamp(_tmp_2);
            _item.created_at = _tmp_1;
            final java.util.Date _tmp_3;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmp_3 = Converters.fromTimestamp(_tmp_4);
            _item.updated_at = _tmp_3;
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_5 != 0;
            final java.util.Date _tmp_6;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _tmp_6 = Converters.fromTimestamp(_tmp_7);
            _item.local_created_at = _tmp_6;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_10 != 0;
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
   * Inserts every object in one transaction and returns one row id per element, in list order; a
   * list of three objects gives an array of length three.
   */
  @Override
  public long[] insert(List<SpaceAppearance> spaceAppearance) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // A uniqueness conflict replaces the clashing row instead of aborting. Any other error
      // throws before the transaction is marked successful, so none of the list is kept.
      final long[] _result = insertionAdapterOfSpaceAppearance.insertAndReturnIdsArray(spaceAppearance);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The list and depth go to RepCloudDaoUtils.passThrough with this DAO; no query runs here.
   */
  @Override
  public List loadChildrenInto(List start, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.passThrough(this, start, depth);
  }

  /**
   * Returns the number of rows changed, which is 0 when no row has the object's local_id.
   */
  @Override
  public int update(SpaceAppearance spaceAppearance) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The count starts at zero, so a call that matches no row returns 0.
      int _total = 0;
      _total += updateAdapterOfSpaceAppearance.handle(spaceAppearance);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Fetches every row whose id is in the list, with one placeholder for each element; three ids
   * give the SQL "... WHERE id IN(?,?,?) ORDER BY is_local_version ASC".
   */
  @Override
  public Maybe<List<SpaceAppearance>> getOnce(List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM space_appearance WHERE id IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Ascending order puts rows with is_local_version 0 before those with 1, the reverse of
    // getOnce(long), so for an id that has both, the non-local row comes first.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so the pooled statement has exactly as many slots
    // as there are placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order, starting at position 1. A null element binds NULL, which matches no row
    // because a comparison with NULL is never true.
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return Maybe.fromCallable(new Callable<List<SpaceAppearance>>() {
      @Override
      protected void finalize() {
        // As in the other reads, the pooled statement is returned only when this callable is
        // garbage collected.
        _statement.release();
      }

      @Override
      public List<SpaceAppearance> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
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
          // One entry per matching row, not per requested id. An id missing from the table adds
          // nothing, and an id with two rows adds two. A duplicate id in the argument list adds no
          // extra rows, because IN only tests membership.
          final List<SpaceAppearance> _result = new ArrayList<SpaceAppearance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SpaceAppearance _item_1;
            _item_1 = new SpaceAppearance();
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item_1.short_title = null;
            } else {
              _item_1.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _item_1.small_logo_url = null;
            } else {
              _item_1.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _item_1.has_logo = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _item_1.toolbar_colour = null;
            } else {
              _item_1.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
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
            final java.util.Date _tmp_1;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _tmp_1 = Converters.fromTimestamp(_tmp_2);
            _item_1.created_at = _tmp_1;
            final java.util.Date _tmp_3;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _tmp_3 = Converters.fromTimestamp(_tmp_4);
            _item_1.updated_at = _tmp_3;
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item_1.is_local_version = _tmp_5 != 0;
            final java.util.Date _tmp_6;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _tmp_6 = Converters.fromTimestamp(_tmp_7);
            _item_1.local_created_at = _tmp_6;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item_1.is_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item_1.will_be_deleted = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item_1.delete_children = _tmp_10 != 0;
            // Every matching row becomes a new object appended in the order the cursor returns
            // them, which follows the is_local_version ordering.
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
