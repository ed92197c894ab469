/*
 * Persists and reads Space records in the `space` table of a Room database. Writes go through
 * three adapters built in the constructor: insert-or-replace, delete by local_id, and
 * update-or-replace by local_id. Each adapter turns a Space's fields into 1-based statement
 * parameters, and each write method runs inside its own transaction on the shared database. Reads
 * bind a RoomSQLiteQuery when the method is called, then run it lazily inside an RxJava Maybe or
 * Flowable, rebuilding each Space column by column through Converters. Several interface methods
 * only forward to RepCloudDaoUtils, passing this DAO in as the first argument.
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
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Implements SpaceDAO against a single RoomDatabase. Every adapter and query below is tied to the
 * database passed to the constructor, so an instance must not outlive that database.
 */
public final class SpaceDAO_Impl implements SpaceDAO {
  /**
   * Database used by every adapter, shared statement and query. Write methods open and close their
   * transactions on it, and reads open their cursors through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Space rows with INSERT OR REPLACE. A row that clashes with an existing row on a
   * unique key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<Space> __insertionAdapterOfSpace;

  /**
   * Deletes one row matched only on local_id. All other fields of the Space passed in are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Space> __deletionAdapterOfSpace;

  /**
   * Rewrites every column of the row whose local_id matches the Space passed in, using UPDATE OR
   * REPLACE.
   */
  private final EntityDeletionOrUpdateAdapter<Space> __updateAdapterOfSpace;

  /**
   * Reusable statement that removes rows by the remote `id` column rather than by local_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * Builds the adapters once, so the SQL text for each one is fixed for the life of this DAO. The
   * statements themselves are compiled against __db when the adapters first use them.
   */
  public SpaceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpace = new EntityInsertionAdapter<Space>(__db) {
      @Override
      public String createQuery() {
        // Lists 28 columns in the same order the bind method fills positions 1 to 28. nullif(?, 0)
        // turns a local_id of 0 into NULL, so a Space with local_id 0 does not store 0 literally.
        // When local_id is an INTEGER PRIMARY KEY, SQLite then assigns the next rowid.
        return "INSERT OR REPLACE INTO `space` (`short_title`,`long_title`,`small_logo_url`,`logo_url`,`has_logo`,`end_text`,`footer_text`,`footer_logo_url`,`header_logo_type`,`footer_logo_type`,`header_size`,`footer_size`,`toolbar_colour`,`status`,`image_count`,`max_images`,`user_count`,`max_users`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Space value) {
        if (value.short_title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.short_title);
        }
        if (value.long_title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.long_title);
        }
        if (value.small_logo_url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.small_logo_url);
        }
        if (value.logo_url == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.logo_url);
        }
        // has_logo is a nullable Boolean, so it has three states: null is stored as NULL, true as
        // 1 and false as 0. Readers reverse this so that NULL stays distinct from false.
        Integer _tmp;
        if (value.has_logo == null) {
          _tmp = null;
        } else {
          _tmp = value.has_logo ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        if (value.end_text == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.end_text);
        }
        if (value.footer_text == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.footer_text);
        }
        if (value.footer_logo_url == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.footer_logo_url);
        }
        // Logo types are stored as text produced by Converters.ToString. Whenever that converter
        // returns null, the column is bound to NULL.
        final String _tmp_1 = Converters.ToString(value.header_logo_type);
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        final String _tmp_2 = Converters.ToString(value.footer_logo_type);
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        // header_size and footer_size are stored as plain strings, with no conversion.
        if (value.header_size == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.header_size);
        }
        if (value.footer_size == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.footer_size);
        }
        if (value.toolbar_colour == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.toolbar_colour);
        }
        if (value.status == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.status);
        }
        // The count and limit fields are nullable Longs bound as integers. A null count is stored
        // as NULL, never as 0.
        if (value.image_count == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, value.image_count);
        }
        if (value.max_images == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, value.max_images);
        }
        if (value.user_count == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, value.user_count);
        }
        if (value.max_users == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, value.max_users);
        }
        // Position 19 is the remote `id`, which can be null. getOnce, the list form of getOnce,
        // and the shared delete statement all look rows up by this column.
        if (value.id == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.id);
        }
        if (value.space_id == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, value.space_id);
        }
        // Dates are stored as the Long that Converters.dateToTimestamp returns. A null result, for
        // example for a Space that has never been synced, is bound as NULL.
        final Long _tmp_3 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_3 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_4 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_4);
        }
        // local_id is a primitive long, so it is always bound. The value 0 reaches the nullif in
        // the INSERT and becomes NULL there.
        statement.bindLong(23, value.local_id);
        // The four primitive booleans are always stored as 1 or 0, never NULL. For example,
        // is_local_version true binds 1.
        statement.bindLong(24, value.is_local_version ? 1 : 0);
        final Long _tmp_5 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_5 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_5);
        }
        statement.bindLong(26, value.is_deleted ? 1 : 0);
        statement.bindLong(27, value.will_be_deleted ? 1 : 0);
        statement.bindLong(28, value.delete_children ? 1 : 0);
      }
    };
    // Deletes a single Space by its local key. The row must still have the same local_id as the
    // object passed in.
    this.__deletionAdapterOfSpace = new EntityDeletionOrUpdateAdapter<Space>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `space` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Space value) {
        // Only local_id is bound. A Space whose other fields differ from the stored row still
        // deletes that row.
        statement.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfSpace = new EntityDeletionOrUpdateAdapter<Space>(__db) {
      @Override
      public String createQuery() {
        // Uses 29 placeholders: 28 for the SET list in the same order as the INSERT, and a 29th
        // for the WHERE key. OR REPLACE means that if the new values clash with another row on a
        // unique key, that other row is removed and this update goes ahead.
        return "UPDATE OR REPLACE `space` SET `short_title` = ?,`long_title` = ?,`small_logo_url` = ?,`logo_url` = ?,`has_logo` = ?,`end_text` = ?,`footer_text` = ?,`footer_logo_url` = ?,`header_logo_type` = ?,`footer_logo_type` = ?,`header_size` = ?,`footer_size` = ?,`toolbar_colour` = ?,`status` = ?,`image_count` = ?,`max_images` = ?,`user_count` = ?,`max_users` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Space value) {
        // Positions 1 to 28 mirror the insert adapter's bind exactly. A change to one of the two
        // binds has to be made to both.
        if (value.short_title == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.short_title);
        }
        if (value.long_title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.long_title);
        }
        if (value.small_logo_url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.small_logo_url);
        }
        if (value.logo_url == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.logo_url);
        }
        // Same tri-state handling of has_logo as in the insert bind: null becomes NULL, true
        // becomes 1 and false becomes 0.
        Integer _tmp;
        if (value.has_logo == null) {
          _tmp = null;
        } else {
          _tmp = value.has_logo ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        if (value.end_text == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.end_text);
        }
        if (value.footer_text == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.footer_text);
        }
        if (value.footer_logo_url == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.footer_logo_url);
        }
        final String _tmp_1 = Converters.ToString(value.header_logo_type);
        if (_tmp_1 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_1);
        }
        final String _tmp_2 = Converters.ToString(value.footer_logo_type);
        if (_tmp_2 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_2);
        }
        if (value.header_size == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.header_size);
        }
        if (value.footer_size == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.footer_size);
        }
        if (value.toolbar_colour == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.toolbar_colour);
        }
        if (value.status == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.status);
        }
        if (value.image_count == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, value.image_count);
        }
        if (value.max_images == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, value.max_images);
        }
        if (value.user_count == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, value.user_count);
        }
        if (value.max_users == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, value.max_users);
        }
        if (value.id == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, value.id);
        }
        if (value.space_id == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, value.space_id);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_3 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_4 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_4);
        }
        // local_id is written back into its own column at position 23. Because position 29 binds
        // the same value, the row keeps its key.
        statement.bindLong(23, value.local_id);
        statement.bindLong(24, value.is_local_version ? 1 : 0);
        final Long _tmp_5 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_5 == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, _tmp_5);
        }
        statement.bindLong(26, value.is_deleted ? 1 : 0);
        statement.bindLong(27, value.will_be_deleted ? 1 : 0);
        statement.bindLong(28, value.delete_children ? 1 : 0);
        // Fills the WHERE clause with the Space's local_id. If no row has that key, nothing is
        // updated and update() returns 0.
        statement.bindLong(29, value.local_id);
      }
    };
    // Shared statement keyed by the remote id, acquired from and released to Room's statement
    // pool.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on `id` alone, so every row with that remote id is removed, whatever its
        // is_local_version.
        return "DELETE FROM space WHERE id = ?";
      }
    };
  }

  /**
   * Returns an empty list. Converters is called directly as a static helper, so no converter class
   * has to be registered for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Resolves a SharedResourceId through RepCloudDaoUtils.loadResource, passing this DAO so the
   * helper can use the queries here.
   */
  @Override
  public Maybe get(SharedResourceId resourceId) {
    return RepCloudDaoUtils.loadResource(this, resourceId);
  }

  @Override
  public List getChildren(Space resource) {
    return RepCloudDaoUtils.queryNone(this, resource);
  }

  /**
   * Looks up one row by its local key. The SQL is bound when this method is called, but it runs
   * only when the returned Maybe is subscribed to.
   */
  @Override
  public Maybe<Space> getFromLocalId(long localId) {
    final String _sql = "SELECT * FROM space WHERE local_id = ?";
    // Acquires a pooled query with one argument slot and fills slot 1 with localId right away.
    // Each subscription therefore runs against the same bound value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    // Maybe.fromCallable completes empty when call() returns null, so a missing row gives an empty
    // Maybe rather than an error.
    return Maybe.fromCallable(new Callable<Space>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      public Space call() throws Exception {
        // Runs the query on whichever thread subscribes. Passing false and null means the cursor
        // is not copied and no cancellation signal is attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, so the order of columns in SELECT
          // * does not matter. A missing column throws before any row is read.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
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
          final Space _result;
          // Reads only the first row. With local_id as the key there should be at most one, and
          // any extra rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new Space();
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
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _result.small_logo_url = null;
            } else {
              _result.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _result.logo_url = null;
            } else {
              _result.logo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            // Reads has_logo through an Integer so that NULL survives as a null Boolean. Any
            // non-zero value counts as true: a stored 2 becomes true, and 0 becomes false.
            final Integer _tmpHas_logo;
            if (_cursor.isNull(_cursorIndexOfHasLogo)) {
              _tmpHas_logo = null;
            } else {
              _tmpHas_logo = _cursor.getInt(_cursorIndexOfHasLogo);
            }
            _result.has_logo = _tmpHas_logo == null ? null : _tmpHas_logo != 0;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _result.end_text = null;
            } else {
              _result.end_text = _cursor.getString(_cursorIndexOfEndText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _result.footer_text = null;
            } else {
              _result.footer_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _result.footer_logo_url = null;
            } else {
              _result.footer_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            // Reads the logo type as text, with NULL becoming null, and lets
            // Converters.logoTypeFromString map it back to the field's type.
            final String _tmpHeader_logo_type;
            if (_cursor.isNull(_cursorIndexOfHeaderLogoType)) {
              _tmpHeader_logo_type = null;
            } else {
              _tmpHeader_logo_type = _cursor.getString(_cursorIndexOfHeaderLogoType);
            }
            _result.header_logo_type = Converters.logoTypeFromString(_tmpHeader_logo_type);
            final String _tmpFooter_logo_type;
            if (_cursor.isNull(_cursorIndexOfFooterLogoType)) {
              _tmpFooter_logo_type = null;
            } else {
              _tmpFooter_logo_type = _cursor.getString(_cursorIndexOfFooterLogoType);
            }
            _result.footer_logo_type = Converters.logoTypeFromString(_tmpFooter_logo_type);
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _result.header_size = null;
            } else {
              _result.header_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _result.footer_size = null;
            } else {
              _result.footer_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _result.toolbar_colour = null;
            } else {
              _result.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _result.status = null;
            } else {
              _result.status = _cursor.getString(_cursorIndexOfStatus);
            }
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
            // Timestamps are read as nullable Longs and turned back into dates by
            // Converters.fromTimestamp. NULL therefore reaches the converter as null.
            final Long _tmpCreated_at;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreated_at = null;
            } else {
              _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmpCreated_at);
            final Long _tmpUpdated_at;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdated_at = null;
            } else {
              _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmpUpdated_at);
            // local_id is read without a null check because the Space field is a primitive long.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIs_local_version;
            // The primitive booleans are set from whether the stored integer is non-zero. A stored
            // 1 gives true and 0 gives false.
            _tmpIs_local_version = _cursor.getInt(_cursorIndexOfIsLocalVersion) != 0;
            _result.is_local_version = _tmpIs_local_version;
            final Long _tmpLocal_created_at;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmpLocal_created_at = null;
            } else {
              _tmpLocal_created_at = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmpLocal_created_at);
            final boolean _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _result.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            _tmpWill_be_deleted = _cursor.getInt(_cursorIndexOfWillBeDeleted) != 0;
            _result.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            _tmpDelete_children = _cursor.getInt(_cursorIndexOfDeleteChildren) != 0;
            _result.delete_children = _tmpDelete_children;
          } else {
            // No row means a null result, which the Maybe turns into an empty completion.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor even when a column lookup or a conversion throws, so a failed read
          // does not leak the cursor.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<Space> getOnce(long remoteId) {
    // Sorting is_local_version DESC puts rows stored with 1 first. For example, if id 42 has one
    // row with 0 and one with 1, this returns the row with 1.
    final String _sql = "SELECT * FROM space WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    // Like getFromLocalId, the query runs per subscription with remoteId already bound, and an
    // empty result completes the Maybe without a value.
    return Maybe.fromCallable(new Callable<Space>() {
      @Override
      protected void finalize() {
        // Releases the pooled statement once the callable can no longer be reached, not when a
        // subscription ends.
        _statement.release();
      }

      public Space call() throws Exception {
        // Opens a fresh cursor for each subscription, so every subscriber sees the table as it is
        // at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are resolved by name on every run.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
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
          final Space _result;
          // moveToFirst keeps only the top row of the DESC ordering. Any lower-ranked rows with
          // the same id are dropped.
          if(_cursor.moveToFirst()) {
            _result = new Space();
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
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _result.small_logo_url = null;
            } else {
              _result.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _result.logo_url = null;
            } else {
              _result.logo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            // Same tri-state has_logo mapping as the other reads: NULL gives null, 0 gives false
            // and any other value gives true.
            final Integer _tmpHas_logo;
            if (_cursor.isNull(_cursorIndexOfHasLogo)) {
              _tmpHas_logo = null;
            } else {
              _tmpHas_logo = _cursor.getInt(_cursorIndexOfHasLogo);
            }
            _result.has_logo = _tmpHas_logo == null ? null : _tmpHas_logo != 0;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _result.end_text = null;
            } else {
              _result.end_text = _cursor.getString(_cursorIndexOfEndText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _result.footer_text = null;
            } else {
              _result.footer_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _result.footer_logo_url = null;
            } else {
              _result.footer_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            final String _tmpHeader_logo_type;
            if (_cursor.isNull(_cursorIndexOfHeaderLogoType)) {
              _tmpHeader_logo_type = null;
            } else {
              _tmpHeader_logo_type = _cursor.getString(_cursorIndexOfHeaderLogoType);
            }
            _result.header_logo_type = Converters.logoTypeFromString(_tmpHeader_logo_type);
            final String _tmpFooter_logo_type;
            if (_cursor.isNull(_cursorIndexOfFooterLogoType)) {
              _tmpFooter_logo_type = null;
            } else {
              _tmpFooter_logo_type = _cursor.getString(_cursorIndexOfFooterLogoType);
            }
            _result.footer_logo_type = Converters.logoTypeFromString(_tmpFooter_logo_type);
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _result.header_size = null;
            } else {
              _result.header_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _result.footer_size = null;
            } else {
              _result.footer_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _result.toolbar_colour = null;
            } else {
              _result.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _result.status = null;
            } else {
              _result.status = _cursor.getString(_cursorIndexOfStatus);
            }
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
            // The remote id is nullable on the Space, although this query only matches rows whose
            // id equals remoteId.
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
            final Long _tmpCreated_at;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreated_at = null;
            } else {
              _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmpCreated_at);
            final Long _tmpUpdated_at;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdated_at = null;
            } else {
              _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmpUpdated_at);
            // local_id comes back as a primitive long. A caller can pass it to getFromLocalId,
            // update or delete to reach this exact row.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIs_local_version;
            _tmpIs_local_version = _cursor.getInt(_cursorIndexOfIsLocalVersion) != 0;
            _result.is_local_version = _tmpIs_local_version;
            final Long _tmpLocal_created_at;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmpLocal_created_at = null;
            } else {
              _tmpLocal_created_at = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmpLocal_created_at);
            final boolean _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _result.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            _tmpWill_be_deleted = _cursor.getInt(_cursorIndexOfWillBeDeleted) != 0;
            _result.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            _tmpDelete_children = _cursor.getInt(_cursorIndexOfDeleteChildren) != 0;
            _result.delete_children = _tmpDelete_children;
          } else {
            // An empty result leaves _result null, which makes the Maybe complete empty.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the Maybe emits or completes, so the returned Space holds
          // no database resources.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe index(String filter, boolean filteringLocal, int status) {
    return RepCloudDaoUtils.queryUnsupported(this, filter, filteringLocal, status);
  }

  @Override
  public long[] insert(Object... values) {
    return RepCloudDaoUtils.insertAll(this, values);
  }

  @Override
  public Space loadChildrenInto(Space resource, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.loadChild(this, resource, depth);
  }

  @Override
  public void delete(Space obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSpace.handle(obj);
      // Marks the transaction successful only after the delete has run. If handle throws,
      // endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Space>> index() {
    final String _sql = "SELECT * FROM space";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the "space" table name. The false flag means the query is not wrapped in a
    // transaction on each re-run.
    return RxRoom.createFlowable(__db, false, new String[]{"space"}, new Callable<List<Space>>() {
      @Override
      protected void finalize() {
        // The single pooled statement is reused for every re-query the Flowable triggers, and is
        // released only when the callable is collected.
        _statement.release();
      }

      public List<Space> call() throws Exception {
        // Runs for every emission. Each change to the table causes a full re-read of all rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Resolves column indices once per re-query and reuses them for every row in that pass.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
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
          // Sizes the list from the row count before iterating. An empty table therefore emits an
          // empty list, never null.
          final List<Space> _result = new ArrayList<Space>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row exactly once, in
          // whatever order SQLite returns them.
          while(_cursor.moveToNext()) {
            final Space _item;
            _item = new Space();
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
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _item.small_logo_url = null;
            } else {
              _item.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _item.logo_url = null;
            } else {
              _item.logo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            // Each row gets a fresh Space, and a NULL has_logo stays null on that item.
            final Integer _tmpHas_logo;
            if (_cursor.isNull(_cursorIndexOfHasLogo)) {
              _tmpHas_logo = null;
            } else {
              _tmpHas_logo = _cursor.getInt(_cursorIndexOfHasLogo);
            }
            _item.has_logo = _tmpHas_logo == null ? null : _tmpHas_logo != 0;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _item.end_text = null;
            } else {
              _item.end_text = _cursor.getString(_cursorIndexOfEndText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _item.footer_text = null;
            } else {
              _item.footer_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _item.footer_logo_url = null;
            } else {
              _item.footer_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            final String _tmpHeader_logo_type;
            if (_cursor.isNull(_cursorIndexOfHeaderLogoType)) {
              _tmpHeader_logo_type = null;
            } else {
              _tmpHeader_logo_type = _cursor.getString(_cursorIndexOfHeaderLogoType);
            }
            _item.header_logo_type = Converters.logoTypeFromString(_tmpHeader_logo_type);
            final String _tmpFooter_logo_type;
            if (_cursor.isNull(_cursorIndexOfFooterLogoType)) {
              _tmpFooter_logo_type = null;
            } else {
              _tmpFooter_logo_type = _cursor.getString(_cursorIndexOfFooterLogoType);
            }
            _item.footer_logo_type = Converters.logoTypeFromString(_tmpFooter_logo_type);
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _item.header_size = null;
            } else {
              _item.header_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _item.footer_size = null;
            } else {
              _item.footer_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _item.toolbar_colour = null;
            } else {
              _item.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item.status = null;
            } else {
              _item.status = _cursor.getString(_cursorIndexOfStatus);
            }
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
            final Long _tmpCreated_at;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreated_at = null;
            } else {
              _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmpCreated_at);
            final Long _tmpUpdated_at;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdated_at = null;
            } else {
              _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmpUpdated_at);
            // local_id, is_local_version and the other primitives are read without null checks on
            // every row.
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIs_local_version;
            _tmpIs_local_version = _cursor.getInt(_cursorIndexOfIsLocalVersion) != 0;
            _item.is_local_version = _tmpIs_local_version;
            final Long _tmpLocal_created_at;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmpLocal_created_at = null;
            } else {
              _tmpLocal_created_at = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmpLocal_created_at);
            final boolean _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            _tmpWill_be_deleted = _cursor.getInt(_cursorIndexOfWillBeDeleted) != 0;
            _item.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            _tmpDelete_children = _cursor.getInt(_cursorIndexOfDeleteChildren) != 0;
            _item.delete_children = _tmpDelete_children;
            // Adds the item only after all 28 fields are set, so a conversion error part-way
            // through a row prevents that row from being added.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor after each pass. The next table change opens a new one.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long[] insert(List<Space> objs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per element, in list order. For example, a two-item list where both
      // local_ids are 0 gets two newly assigned ids.
      long[] _result = __insertionAdapterOfSpace.insertAndReturnIdsArray(objs);
      __db.setTransactionSuccessful();
      // The result is returned only after setTransactionSuccessful. The finally block still runs
      // and commits the transaction.
      return _result;
    } finally {
      // Ends the transaction in every case. Without the success mark, for instance after an
      // exception in insertAndReturnIdsArray, the whole batch is rolled back.
      __db.endTransaction();
    }
  }

  @Override
  public List loadChildrenInto(List resource, Query.ResponseDepth depth) {
    return RepCloudDaoUtils.passThrough(this, resource, depth);
  }

  @Override
  public int update(Space obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Accumulates the adapter's row count into _total, which starts at 0.
      _total += __updateAdapterOfSpace.handle(obj);
      // Commits only when handle returned without throwing. Otherwise endTransaction undoes the
      // partial work.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<Space>> getOnce(List<Long> spaceIdList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM space WHERE id IN(");
    final int _inputSize = spaceIdList.size();
    // Appends one comma-separated placeholder per list element. For example, [5, 7] produces
    // "IN(?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ASC puts rows with is_local_version 0 before those with 1. When an id has both versions,
    // both are returned with the 0 row first, the opposite of the single-id getOnce.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, because the IN list holds the only placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the elements from position 1 in iteration order. A null element is bound as NULL, and
    // because a NULL in an IN list never equals a value, it matches no row.
    for (Long _item : spaceIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The ids were copied into the statement above, so changes to spaceIdList after this call do
    // not affect later subscriptions.
    return Maybe.fromCallable(new Callable<List<Space>>() {
      @Override
      protected void finalize() {
        // Returns the variable-size pooled statement when the callable is garbage-collected.
        _statement.release();
      }

      public List<Space> call() throws Exception {
        // Opens the cursor only at subscription time. Each subscriber gets a fresh read with the
        // same bound ids.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Resolves column indices by name, as in the other reads, before any row is touched.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfSmallLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "small_logo_url");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
          final int _cursorIndexOfToolbarColour = CursorUtil.getColumnIndexOrThrow(_cursor, "toolbar_colour");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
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
          // Pre-sizes the result from the row count. When no id matches, the Maybe emits an empty
          // list rather than completing empty.
          final List<Space> _result = new ArrayList<Space>(_cursor.getCount());
          // Iterates every matching row. An id with both versions contributes two Space objects to
          // the list.
          while(_cursor.moveToNext()) {
            // Named _item_1 because _item is already used as the loop variable over the ids above.
            final Space _item_1;
            _item_1 = new Space();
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
            if (_cursor.isNull(_cursorIndexOfSmallLogoUrl)) {
              _item_1.small_logo_url = null;
            } else {
              _item_1.small_logo_url = _cursor.getString(_cursorIndexOfSmallLogoUrl);
            }
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _item_1.logo_url = null;
            } else {
              _item_1.logo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            final Integer _tmpHas_logo;
            if (_cursor.isNull(_cursorIndexOfHasLogo)) {
              _tmpHas_logo = null;
            } else {
              _tmpHas_logo = _cursor.getInt(_cursorIndexOfHasLogo);
            }
            // The nullable has_logo keeps NULL as null, and any non-zero stored value maps to
            // true.
            _item_1.has_logo = _tmpHas_logo == null ? null : _tmpHas_logo != 0;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _item_1.end_text = null;
            } else {
              _item_1.end_text = _cursor.getString(_cursorIndexOfEndText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _item_1.footer_text = null;
            } else {
              _item_1.footer_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _item_1.footer_logo_url = null;
            } else {
              _item_1.footer_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            final String _tmpHeader_logo_type;
            if (_cursor.isNull(_cursorIndexOfHeaderLogoType)) {
              _tmpHeader_logo_type = null;
            } else {
              _tmpHeader_logo_type = _cursor.getString(_cursorIndexOfHeaderLogoType);
            }
            _item_1.header_logo_type = Converters.logoTypeFromString(_tmpHeader_logo_type);
            final String _tmpFooter_logo_type;
            if (_cursor.isNull(_cursorIndexOfFooterLogoType)) {
              _tmpFooter_logo_type = null;
            } else {
              _tmpFooter_logo_type = _cursor.getString(_cursorIndexOfFooterLogoType);
            }
            _item_1.footer_logo_type = Converters.logoTypeFromString(_tmpFooter_logo_type);
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _item_1.header_size = null;
            } else {
              _item_1.header_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _item_1.footer_size = null;
            } else {
              _item_1.footer_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            if (_cursor.isNull(_cursorIndexOfToolbarColour)) {
              _item_1.toolbar_colour = null;
            } else {
              _item_1.toolbar_colour = _cursor.getString(_cursorIndexOfToolbarColour);
            }
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item_1.status = null;
            } else {
              _item_1.status = _cursor.getString(_cursorIndexOfStatus);
            }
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
            final Long _tmpCreated_at;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreated_at = null;
            } else {
              _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmpCreated_at);
            final Long _tmpUpdated_at;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdated_at = null;
            } else {
              _tmpUpdated_at = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmpUpdated_at);
            // local_id distinguishes two rows that share the same remote id in this list.
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIs_local_version;
            _tmpIs_local_version = _cursor.getInt(_cursorIndexOfIsLocalVersion) != 0;
            _item_1.is_local_version = _tmpIs_local_version;
            final Long _tmpLocal_created_at;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmpLocal_created_at = null;
            } else {
              _tmpLocal_created_at = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmpLocal_created_at);
            final boolean _tmpIs_deleted;
            _tmpIs_deleted = _cursor.getInt(_cursorIndexOfIsDeleted) != 0;
            _item_1.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            _tmpWill_be_deleted = _cursor.getInt(_cursorIndexOfWillBeDeleted) != 0;
            _item_1.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            _tmpDelete_children = _cursor.getInt(_cursorIndexOfDeleteChildren) != 0;
            _item_1.delete_children = _tmpDelete_children;
            // Appends the item in cursor order, which is the ORDER BY is_local_version ASC order
            // from the query.
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The cursor is closed in every case before the list is returned or an error propagates
          // to the subscriber.
          _cursor.close();
        }
      }
    });
  }
}
