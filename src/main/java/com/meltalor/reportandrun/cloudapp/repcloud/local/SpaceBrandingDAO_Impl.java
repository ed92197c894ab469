/*
 * Stores and loads SpaceBranding objects in the space_branding SQLite table through Room. The
 * constructor builds three write paths once: an insert-or-replace adapter, a delete adapter keyed
 * on local_id and an update adapter keyed on local_id. Each write method runs its adapter inside
 * its own transaction on the shared RoomDatabase. The read methods bind their arguments at call
 * time and return a Maybe or a Flowable whose Callable runs the query on subscription. That
 * Callable copies each cursor column into a new SpaceBranding, turning 0/1 back into booleans and
 * sending dates and logo types through Converters. Several interface methods do no SQL here and
 * pass this DAO to RepCloudDaoUtils. The column order in each bind method must match the column
 * list of its SQL string.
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

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.cloud.RepCloudDaoUtils;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Unchecked warnings are suppressed for the whole class. Several overrides below return or accept
 * raw Maybe and List types, and the suppression covers them without annotating each one.
 */
@SuppressWarnings("unchecked")
public final class SpaceBrandingDAO_Impl implements SpaceBrandingDAO {
  /**
   * The database passed in by the caller. Every adapter, shared statement and query in this class
   * is tied to it, and the write methods begin and end their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds and runs the INSERT OR REPLACE statement. In this class only insert(List) uses it; the
   * varargs insert goes elsewhere.
   */
  private final EntityInsertionAdapter<SpaceBranding> __insertionAdapterOfSpaceBranding;

  /**
   * Deletes by local_id alone, so no other field of the passed SpaceBranding affects which rows
   * are removed. It is used by delete.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceBranding> __deletionAdapterOfSpaceBranding;

  /**
   * Rewrites all twenty columns of the rows whose local_id equals the entity's local_id. It is
   * used by update.
   */
  private final EntityDeletionOrUpdateAdapter<SpaceBranding> __updateAdapterOfSpaceBranding;

  /**
   * Deletes on the id column rather than local_id, so one execution removes every row that carries
   * the bound id. The getOnce queries order by is_local_version, which matters only when an id has
   * more than one row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * No SQL runs here: the constructor only keeps the database and creates the adapter objects.
   * Each adapter supplies its SQL text through its createQuery override.
   */
  public SpaceBrandingDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter pairs the SQL text with a bind method. Both must list the same columns
    // in the same order, because the values go in by position, not by name.
    this.__insertionAdapterOfSpaceBranding = new EntityInsertionAdapter<SpaceBranding>(__db) {
      @Override
      public String createQuery() {
        // The twenty columns listed here match bind positions 1 to 20 one for one; adding a column
        // means editing both. nullif(?, 0) turns a local_id of 0 into NULL before it is stored, so
        // 0 never reaches the column by this path, while a value such as 57 is stored as 57. OR
        // REPLACE means that when the new row collides with an existing one on a unique
        // constraint, the old row is removed and the new one written in its place.
        return "INSERT OR REPLACE INTO `space_branding` (`short_title`,`logo_url`,`has_logo`,`end_text`,`footer_text`,`footer_logo_url`,`header_logo_type`,`footer_logo_type`,`header_size`,`footer_size`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      // Fills the placeholders from the entity's public fields. Nullable strings, boxed Longs and
      // converted values bind NULL when they are null. Primitive fields are bound directly with no
      // null case; for example, has_logo true binds 1 at position 3.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final SpaceBranding value) {
        if (value.short_title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.short_title);
        }
        if (value.logo_url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logo_url);
        }
        // Booleans are stored as integers, true as 1 and false as 0. The read side turns any
        // non-zero value back into true, so these columns round-trip.
        final int _tmp = value.has_logo ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.end_text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.end_text);
        }
        if (value.footer_text == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.footer_text);
        }
        if (value.footer_logo_url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.footer_logo_url);
        }
        // Both logo-type fields go through Converters.ToString first, and the column holds the
        // returned string. When the converter returns null the column gets NULL. The read side
        // sends the text back through Converters.logoTypeFromString.
        final String _tmp_1 = Converters.ToString(value.header_logo_type);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2 = Converters.ToString(value.footer_logo_type);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.header_size == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.header_size);
        }
        if (value.footer_size == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.footer_size);
        }
        // id and space_id are boxed Longs. A null binds NULL; otherwise the value is unboxed into
        // bindLong.
        if (value.id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.space_id);
        }
        // created_at, updated_at and local_created_at are all stored as the Long that
        // Converters.dateToTimestamp returns, and a null result binds NULL. The read side passes
        // the stored long to Converters.fromTimestamp.
        final Long _tmp_3 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
        }
        // local_id is a primitive long, so it is always bound as a number. Combined with nullif in
        // the SQL, a local_id of 0 is stored as NULL.
        stmt.bindLong(15, value.local_id);
        final int _tmp_5 = value.is_local_version ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final Long _tmp_6 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_6 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_6);
        }
        // The three deletion-related flags use the same 1/0 encoding as has_logo and
        // is_local_version, at positions 18, 19 and 20.
        final int _tmp_7 = value.is_deleted ? 1 : 0;
        stmt.bindLong(18, _tmp_7);
        final int _tmp_8 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(19, _tmp_8);
        final int _tmp_9 = value.delete_children ? 1 : 0;
        stmt.bindLong(20, _tmp_9);
      }
    };
    // Each handle call on this adapter binds one entity and runs the DELETE once. handle returns
    // the number of rows removed, but delete does not use it.
    this.__deletionAdapterOfSpaceBranding = new EntityDeletionOrUpdateAdapter<SpaceBranding>(__db) {
      @Override
      public String createQuery() {
        // Only local_id selects the rows. Every other field of the entity is ignored by this
        // statement.
        return "DELETE FROM `space_branding` WHERE `local_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SpaceBranding value) {
        // Position 1 is the only placeholder in the DELETE statement.
        stmt.bindLong(1, value.local_id);
      }
    };
    // Binds positions 1 to 20 exactly as the insertion adapter does, plus a twenty-first
    // placeholder for the WHERE clause. UPDATE OR REPLACE lets the update remove another row that
    // would otherwise block it on a unique constraint, instead of failing.
    this.__updateAdapterOfSpaceBranding = new EntityDeletionOrUpdateAdapter<SpaceBranding>(__db) {
      @Override
      public String createQuery() {
        // The SET list must stay in the same order as positions 1 to 20 in bind below. The last
        // placeholder, position 21, belongs to WHERE local_id.
        return "UPDATE OR REPLACE `space_branding` SET `short_title` = ?,`logo_url` = ?,`has_logo` = ?,`end_text` = ?,`footer_text` = ?,`footer_logo_url` = ?,`header_logo_type` = ?,`footer_logo_type` = ?,`header_size` = ?,`footer_size` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final SpaceBranding value) {
        if (value.short_title == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.short_title);
        }
        if (value.logo_url == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.logo_url);
        }
        final int _tmp = value.has_logo ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.end_text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.end_text);
        }
        if (value.footer_text == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.footer_text);
        }
        if (value.footer_logo_url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.footer_logo_url);
        }
        final String _tmp_1 = Converters.ToString(value.header_logo_type);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2 = Converters.ToString(value.footer_logo_type);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.header_size == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.header_size);
        }
        if (value.footer_size == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.footer_size);
        }
        if (value.id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.space_id);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_3);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_4);
        }
        // Position 15 sets local_id to the same value that position 21 matches on, so an updated
        // row keeps its key. Unlike the insert path there is no nullif here, so a local_id of 0 is
        // bound as 0.
        stmt.bindLong(15, value.local_id);
        final int _tmp_5 = value.is_local_version ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final Long _tmp_6 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_6 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_6);
        }
        final int _tmp_7 = value.is_deleted ? 1 : 0;
        stmt.bindLong(18, _tmp_7);
        final int _tmp_8 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(19, _tmp_8);
        final int _tmp_9 = value.delete_children ? 1 : 0;
        stmt.bindLong(20, _tmp_9);
        // Selects the target rows. For example, an entity with local_id 12 rewrites only rows
        // whose local_id is 12; if there are none, nothing changes and update returns 0.
        stmt.bindLong(21, value.local_id);
      }
    };
    // SharedSQLiteStatement wraps this parameterised DELETE so that the compiled statement can be
    // reused between executions instead of being prepared each time.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id, the column that getOnce binds its remoteId to, not on local_id.
        final String _query = "DELETE FROM space_branding WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list. The conversions in this class call Converters through static methods
   * rather than through converter instances.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Loading by SharedResourceId runs no SQL in this class. The id and this DAO instance are passed
   * to RepCloudDaoUtils.loadResource, and the raw Maybe carries no element type.
   */
  @Override
  public Maybe get(SharedResourceId resourceId) {
    return RepCloudDaoUtils.loadResource(SpaceBrandingDAO_Impl.this, resourceId);
  }

  /**
   * Passes this DAO and the given SpaceBranding to RepCloudDaoUtils.queryNone and returns its list
   * unchanged. No query of this class runs.
   */
  @Override
  public List getChildren(SpaceBranding resourceId) {
    return RepCloudDaoUtils.queryNone(SpaceBrandingDAO_Impl.this, resourceId);
  }

  /**
   * Runs the query anew on every subscription. When no row has this local_id, the callable returns
   * null; RxJava's Maybe.fromCallable then signals onComplete to the subscriber
   * instead of emitting a value.
   */
  @Override
  public Maybe<SpaceBranding> getFromLocalId(long localId) {
    // The statement is prepared and bound when this method is called, not on subscription. The
    // localId is therefore fixed for every subscriber of the returned Maybe, while the table
    // contents are read fresh each time.
    final String _sql = "SELECT * FROM space_branding WHERE local_id = ?";
    // RoomSQLiteQuery.acquire takes a query object from Room's pool, sized for one argument.
    // release hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Argument positions are 1-based, as in SQLite, so the single localId goes to position 1.
    _statement.bindLong(_argIndex, localId);
    return Maybe.fromCallable(new Callable<SpaceBranding>() {
      // The statement is acquired when the method is called and released only when this callable
      // is garbage collected. This keeps it usable for every re-subscription of the Maybe.
      // Releasing it any earlier would break later subscriptions.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SpaceBranding call() throws Exception {
        // Runs the bound statement against the database; false asks for no copied cursor and null
        // passes no cancellation signal. The query runs on whichever thread subscribes to the
        // Maybe.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query and reused for every row.
          // getColumnIndexOrThrow throws if a column is missing, so a table without any of these
          // twenty columns makes the Maybe fail with an error instead of yielding a half-filled
          // object.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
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
          final SpaceBranding _result;
          // Only the first row is mapped. If several rows share this local_id, the others are
          // ignored.
          if (_cursor.moveToFirst()) {
            _result = new SpaceBranding();
            final String _tmpShort_title;
            // Each nullable column is checked with isNull before it is read, so a SQL NULL becomes
            // a Java null and not a type default such as 0 for a Long.
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _tmpShort_title = null;
            } else {
              _tmpShort_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            _result.short_title = _tmpShort_title;
            final String _tmpLogo_url;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogo_url = null;
            } else {
              _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            _result.logo_url = _tmpLogo_url;
            final boolean _tmpHas_logo;
            final int _tmp;
            // has_logo is read as an int with no null check, and any non-zero value becomes true.
            // A stored 1 gives true and a stored 0 gives false, mirroring the 1/0 written by the
            // adapters.
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _tmpHas_logo = _tmp != 0;
            _result.has_logo = _tmpHas_logo;
            final String _tmpEnd_text;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _tmpEnd_text = null;
            } else {
              _tmpEnd_text = _cursor.getString(_cursorIndexOfEndText);
            }
            _result.end_text = _tmpEnd_text;
            final String _tmpFooter_text;
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _tmpFooter_text = null;
            } else {
              _tmpFooter_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            _result.footer_text = _tmpFooter_text;
            final String _tmpFooter_logo_url;
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _tmpFooter_logo_url = null;
            } else {
              _tmpFooter_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            _result.footer_logo_url = _tmpFooter_logo_url;
            final String _tmpHeader_logo_type;
            if (_cursor.isNull(_cursorIndexOfHeaderLogoType)) {
              _tmpHeader_logo_type = null;
            } else {
              _tmpHeader_logo_type = _cursor.getString(_cursorIndexOfHeaderLogoType);
            }
            // The stored text is passed to Converters.logoTypeFromString, the counterpart of
            // ToString on the write side. A NULL column passes null into the converter, and the
            // field gets whatever it returns.
            _result.header_logo_type = Converters.logoTypeFromString(_tmpHeader_logo_type);
            final String _tmpFooter_logo_type;
            if (_cursor.isNull(_cursorIndexOfFooterLogoType)) {
              _tmpFooter_logo_type = null;
            } else {
              _tmpFooter_logo_type = _cursor.getString(_cursorIndexOfFooterLogoType);
            }
            _result.footer_logo_type = Converters.logoTypeFromString(_tmpFooter_logo_type);
            final String _tmpHeader_size;
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _tmpHeader_size = null;
            } else {
              _tmpHeader_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            _result.header_size = _tmpHeader_size;
            final String _tmpFooter_size;
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _tmpFooter_size = null;
            } else {
              _tmpFooter_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            _result.footer_size = _tmpFooter_size;
            final Long _tmpId;
            // id may legitimately be NULL in this table, since the adapters bind NULL for a null
            // id. It is kept as a boxed Long so the distinction survives the read.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.id = _tmpId;
            final Long _tmpSpace_id;
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _tmpSpace_id = null;
            } else {
              _tmpSpace_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            _result.space_id = _tmpSpace_id;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            // The raw timestamp goes to Converters.fromTimestamp, including null when the column
            // is NULL, and the converter's result becomes created_at.
            _result.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_2);
            // local_id is read with getLong and no isNull check, so it lands in the primitive
            // field as a plain number.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIs_local_version;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _tmpIs_local_version = _tmp_3 != 0;
            _result.is_local_version = _tmpIs_local_version;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIs_deleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIs_deleted = _tmp_5 != 0;
            _result.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _tmpWill_be_deleted = _tmp_6 != 0;
            _result.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _tmpDelete_children = _tmp_7 != 0;
            _result.delete_children = _tmpDelete_children;
          } else {
            // An empty cursor leads here. The Maybe then completes empty rather than emitting null (see the
            // method comment).
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed whether the mapping finished or threw part-way, so a failed
          // subscription does not leave a cursor open.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public long[] insert(Object... spaceBranding) {
    // The varargs insert of untyped objects does not use the insertion adapter. It passes the
    // array and this DAO to RepCloudDaoUtils.insertAll and returns that result; insert(List)
    // further down is the path that writes through this class's SQL.
    return RepCloudDaoUtils.insertAll(SpaceBrandingDAO_Impl.this, spaceBranding);
  }

  @Override
  public SpaceBranding loadChildrenInto(SpaceBranding parent, Query.ResponseDepth responseDepth) {
    // Filling one parent's children is delegated to RepCloudDaoUtils.loadChild, together with this
    // DAO and the requested response depth, and that result is returned.
    return RepCloudDaoUtils.loadChild(SpaceBrandingDAO_Impl.this, parent, responseDepth);
  }

  @Override
  public void delete(final SpaceBranding spaceBranding) {
    // Refuses to run inside a suspending Room transaction, because this method blocks while it
    // opens and ends a transaction of its own.
    __db.assertNotSuspendingTransaction();
    // The DELETE runs in its own transaction. If handle throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      // Removes every row whose local_id equals the entity's local_id. When no row matches,
      // nothing happens and no error is raised.
      __deletionAdapterOfSpaceBranding.handle(spaceBranding);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<SpaceBranding> getOnce(long remoteId) {
    // is_local_version DESC puts rows with 1 before rows with 0. For example, if remoteId 42 has
    // one row with is_local_version 1 and one with 0, moveToFirst lands on the row with 1, and
    // that row is what the Maybe emits.
    final String _sql = "SELECT * FROM space_branding WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The remote id is bound here, at call time. Each subscription re-runs the query against the
    // current table, but always for this id.
    _statement.bindLong(_argIndex, remoteId);
    return Maybe.fromCallable(new Callable<SpaceBranding>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public SpaceBranding call() throws Exception {
        // Opens a fresh cursor on each subscription, using the statement bound when getOnce was
        // called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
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
          final SpaceBranding _result;
          // Only the first row after sorting is mapped, so at most one SpaceBranding is emitted
          // even when several rows share the id.
          if (_cursor.moveToFirst()) {
            _result = new SpaceBranding();
            final String _tmpShort_title;
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _tmpShort_title = null;
            } else {
              _tmpShort_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            _result.short_title = _tmpShort_title;
            final String _tmpLogo_url;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogo_url = null;
            } else {
              _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            _result.logo_url = _tmpLogo_url;
            final boolean _tmpHas_logo;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _tmpHas_logo = _tmp != 0;
            _result.has_logo = _tmpHas_logo;
            final String _tmpEnd_text;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _tmpEnd_text = null;
            } else {
              _tmpEnd_text = _cursor.getString(_cursorIndexOfEndText);
            }
            _result.end_text = _tmpEnd_text;
            final String _tmpFooter_text;
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _tmpFooter_text = null;
            } else {
              _tmpFooter_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            _result.footer_text = _tmpFooter_text;
            final String _tmpFooter_logo_url;
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _tmpFooter_logo_url = null;
            } else {
              _tmpFooter_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            _result.footer_logo_url = _tmpFooter_logo_url;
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
            final String _tmpHeader_size;
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _tmpHeader_size = null;
            } else {
              _tmpHeader_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            _result.header_size = _tmpHeader_size;
            final String _tmpFooter_size;
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _tmpFooter_size = null;
            } else {
              _tmpFooter_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            _result.footer_size = _tmpFooter_size;
            final Long _tmpId;
            // Rows found by id = ? never have a NULL id, because NULL = ? is never true in SQL. In
            // this query the check therefore always takes the getLong branch.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.id = _tmpId;
            final Long _tmpSpace_id;
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _tmpSpace_id = null;
            } else {
              _tmpSpace_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            _result.space_id = _tmpSpace_id;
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
            // local_id is copied as a plain long, so the emitted object can be handed straight
            // back to update or delete, which both match on this value.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIs_local_version;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _tmpIs_local_version = _tmp_3 != 0;
            _result.is_local_version = _tmpIs_local_version;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIs_deleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIs_deleted = _tmp_5 != 0;
            _result.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _tmpWill_be_deleted = _tmp_6 != 0;
            _result.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _tmpDelete_children = _tmp_7 != 0;
            _result.delete_children = _tmpDelete_children;
          } else {
            // An empty cursor leads here, with the same empty-Maybe outcome as getFromLocalId.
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
  public Maybe index(String whereClause, boolean orderDescending, int order) {
    // Listing with a free-form where clause runs no SQL here. The clause, the direction flag and
    // the order value go unchanged to RepCloudDaoUtils.queryUnsupported along with this DAO.
    return RepCloudDaoUtils.queryUnsupported(SpaceBrandingDAO_Impl.this, whereClause, orderDescending, order);
  }

  @Override
  public Maybe<List<SpaceBranding>> indexInSpace(long spaceId) {
    // Selects every row of one space. The SQL has no ORDER BY, so callers must not rely on the
    // order of the list.
    final String _sql = "SELECT * FROM space_branding WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    return Maybe.fromCallable(new Callable<List<SpaceBranding>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SpaceBranding> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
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
          // The list is sized to the cursor's row count up front. When no row has this space_id,
          // the list is empty but not null, so the Maybe emits an empty list instead of completing
          // without a value as the single-row queries do.
          final List<SpaceBranding> _result = new ArrayList<SpaceBranding>(_cursor.getCount());
          // The cursor starts before the first row. The first moveToNext lands on row one, and the
          // loop ends after the last row, so each row is mapped once.
          while (_cursor.moveToNext()) {
            final SpaceBranding _item;
            _item = new SpaceBranding();
            final String _tmpShort_title;
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _tmpShort_title = null;
            } else {
              _tmpShort_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            _item.short_title = _tmpShort_title;
            final String _tmpLogo_url;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogo_url = null;
            } else {
              _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            _item.logo_url = _tmpLogo_url;
            final boolean _tmpHas_logo;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _tmpHas_logo = _tmp != 0;
            _item.has_logo = _tmpHas_logo;
            final String _tmpEnd_text;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _tmpEnd_text = null;
            } else {
              _tmpEnd_text = _cursor.getString(_cursorIndexOfEndText);
            }
            _item.end_text = _tmpEnd_text;
            final String _tmpFooter_text;
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _tmpFooter_text = null;
            } else {
              _tmpFooter_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            _item.footer_text = _tmpFooter_text;
            final String _tmpFooter_logo_url;
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _tmpFooter_logo_url = null;
            } else {
              _tmpFooter_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            _item.footer_logo_url = _tmpFooter_logo_url;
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
            final String _tmpHeader_size;
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _tmpHeader_size = null;
            } else {
              _tmpHeader_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            _item.header_size = _tmpHeader_size;
            final String _tmpFooter_size;
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _tmpFooter_size = null;
            } else {
              _tmpFooter_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            _item.footer_size = _tmpFooter_size;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.id = _tmpId;
            final Long _tmpSpace_id;
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _tmpSpace_id = null;
            } else {
              // space_id here always equals the spaceId argument, because rows were selected with
              // space_id = ?, which never matches NULL. The null branch is therefore not taken in
              // this query.
              _tmpSpace_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            _item.space_id = _tmpSpace_id;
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
            final boolean _tmpIs_local_version;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _tmpIs_local_version = _tmp_3 != 0;
            _item.is_local_version = _tmpIs_local_version;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIs_deleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIs_deleted = _tmp_5 != 0;
            _item.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _tmpWill_be_deleted = _tmp_6 != 0;
            _item.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _tmpDelete_children = _tmp_7 != 0;
            _item.delete_children = _tmpDelete_children;
            // A new SpaceBranding is built for each row and appended in cursor order. No object is
            // reused between rows.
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
   * Unlike the Maybe queries, this stays subscribed. It emits the whole table and emits again
   * after each change to space_branding. It returns every row with no filtering or order.
   */
  @Override
  public Flowable<List<SpaceBranding>> index() {
    // The query has no placeholders, so the statement is acquired with zero argument slots and
    // nothing is bound.
    final String _sql = "SELECT * FROM space_branding";
    // RxRoom.createFlowable is told to run the query outside a transaction (false) and to watch
    // only the space_branding table, so a write to any other table triggers no new emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-emits whenever the space_branding table changes
    return RxRoom.createFlowable(__db, false, new String[]{"space_branding"}, new Callable<List<SpaceBranding>>() {
      // The statement is shared by every re-run of the query that a table change triggers, so it
      // has to outlive any single call to call().
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SpaceBranding> call() throws Exception {
        // Each emission runs a fresh query and builds a new list. Subscribers never receive the
        // same list object twice, and changing one emitted list does not affect the next.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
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
          // An empty table yields an empty list, and that empty list is still emitted to
          // subscribers.
          final List<SpaceBranding> _result = new ArrayList<SpaceBranding>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SpaceBranding _item;
            _item = new SpaceBranding();
            final String _tmpShort_title;
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _tmpShort_title = null;
            } else {
              _tmpShort_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            _item.short_title = _tmpShort_title;
            final String _tmpLogo_url;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogo_url = null;
            } else {
              _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            _item.logo_url = _tmpLogo_url;
            final boolean _tmpHas_logo;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasLogo);
            _tmpHas_logo = _tmp != 0;
            _item.has_logo = _tmpHas_logo;
            final String _tmpEnd_text;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _tmpEnd_text = null;
            } else {
              _tmpEnd_text = _cursor.getString(_cursorIndexOfEndText);
            }
            _item.end_text = _tmpEnd_text;
            final String _tmpFooter_text;
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _tmpFooter_text = null;
            } else {
              _tmpFooter_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            _item.footer_text = _tmpFooter_text;
            final String _tmpFooter_logo_url;
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _tmpFooter_logo_url = null;
            } else {
              _tmpFooter_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            _item.footer_logo_url = _tmpFooter_logo_url;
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
            final String _tmpHeader_size;
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _tmpHeader_size = null;
            } else {
              _tmpHeader_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            _item.header_size = _tmpHeader_size;
            final String _tmpFooter_size;
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _tmpFooter_size = null;
            } else {
              _tmpFooter_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            _item.footer_size = _tmpFooter_size;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.id = _tmpId;
            final Long _tmpSpace_id;
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _tmpSpace_id = null;
            } else {
              _tmpSpace_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            _item.space_id = _tmpSpace_id;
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
            final boolean _tmpIs_local_version;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _tmpIs_local_version = _tmp_3 != 0;
            _item.is_local_version = _tmpIs_local_version;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_4);
            final boolean _tmpIs_deleted;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIs_deleted = _tmp_5 != 0;
            _item.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _tmpWill_be_deleted = _tmp_6 != 0;
            _item.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _tmpDelete_children = _tmp_7 != 0;
            _item.delete_children = _tmpDelete_children;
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
  public long[] insert(final List<SpaceBranding> spaceBranding) {
    // Writes the whole list inside one transaction. If any single insert throws,
    // setTransactionSuccessful is never reached and none of the list stays written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnIdsArray binds and executes the insert once per element and returns the
      // SQLite row id of each, in list order. For example, a list of three entities gives an array
      // of length 3, and an empty list gives an empty array with nothing written.
      final long[] _result = __insertionAdapterOfSpaceBranding.insertAndReturnIdsArray(spaceBranding);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List loadChildrenInto(List parents, Query.ResponseDepth responseDepth) {
    // The list form of loadChildrenInto hands the parents, the depth and this DAO to
    // RepCloudDaoUtils.passThrough and returns its list.
    return RepCloudDaoUtils.passThrough(SpaceBrandingDAO_Impl.this, parents, responseDepth);
  }

  @Override
  public int update(final SpaceBranding spaceBranding) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and receives the count that handle returns. For example, one matching row
    // gives 1 and no match gives 0, which is what the caller gets back.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds all 21 positions and runs the UPDATE once. It returns the number of rows the
      // statement changed.
      _total +=__updateAdapterOfSpaceBranding.handle(spaceBranding);
      // Reached only when handle did not throw. Otherwise endTransaction in the finally block
      // rolls the update back and the exception propagates to the caller.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<SpaceBranding>> getOnce(List<Long> remoteIds) {
    // The SQL text depends on how many ids are passed, so it is assembled here for each call
    // rather than kept as a constant string.
    final StringBuilder _sqlBuilder = StringUtil.newStringBuilder();
    _sqlBuilder.append("SELECT * FROM space_branding WHERE id IN(");
    // A null remoteIds list throws here, before any Maybe is built.
    final int _inputSize = remoteIds.size();
    // appendPlaceholders writes one ? per id, separated by commas. For example, three ids give "id
    // IN(?,?,?)". An empty list gives "IN()", which SQLite accepts and which matches nothing, so
    // the Maybe then emits an empty list.
    StringUtil.appendPlaceholders(_sqlBuilder, _inputSize);
    // ASC puts rows with is_local_version 0 ahead of rows with 1; within each group the order is
    // not fixed. This is the reverse of the ordering in the single-id getOnce.
    _sqlBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _sqlBuilder.toString();
    // The argument count equals the number of ids, since the SQL has no other placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : remoteIds) {
      // A null entry binds NULL, and id IN (NULL) never matches, so null entries add no rows. For
      // example, [5, null, 7] gives IN(?,?,?) with NULL at position 2 and can return only rows
      // with id 5 or 7.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // The position advances for null entries too, which keeps the bound positions equal in
      // number to the placeholders written above.
      _argIndex++;
    }
    // As with the other Maybe queries, the SQL and bindings are fixed now and the query runs on
    // each subscription.
    return Maybe.fromCallable(new Callable<List<SpaceBranding>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SpaceBranding> call() throws Exception {
        // The ids were copied into the statement at call time. Changing the remoteIds list after
        // getOnce returns has no effect on what any subscription queries.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logo_url");
          final int _cursorIndexOfHasLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "has_logo");
          final int _cursorIndexOfEndText = CursorUtil.getColumnIndexOrThrow(_cursor, "end_text");
          final int _cursorIndexOfFooterText = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_text");
          final int _cursorIndexOfFooterLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_url");
          final int _cursorIndexOfHeaderLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "header_logo_type");
          final int _cursorIndexOfFooterLogoType = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_logo_type");
          final int _cursorIndexOfHeaderSize = CursorUtil.getColumnIndexOrThrow(_cursor, "header_size");
          final int _cursorIndexOfFooterSize = CursorUtil.getColumnIndexOrThrow(_cursor, "footer_size");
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
          // One SpaceBranding is built per matching row. Duplicate ids in the input do not
          // duplicate rows, because IN only tests membership; for example, [5, 5] returns the rows
          // for id 5 once.
          final List<SpaceBranding> _result = new ArrayList<SpaceBranding>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SpaceBranding _item_1;
            _item_1 = new SpaceBranding();
            final String _tmpShort_title;
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _tmpShort_title = null;
            } else {
              _tmpShort_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            _item_1.short_title = _tmpShort_title;
            final String _tmpLogo_url;
            if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
              _tmpLogo_url = null;
            } else {
              _tmpLogo_url = _cursor.getString(_cursorIndexOfLogoUrl);
            }
            _item_1.logo_url = _tmpLogo_url;
            final boolean _tmpHas_logo;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfHasLogo);
            _tmpHas_logo = _tmp_8 != 0;
            _item_1.has_logo = _tmpHas_logo;
            final String _tmpEnd_text;
            if (_cursor.isNull(_cursorIndexOfEndText)) {
              _tmpEnd_text = null;
            } else {
              _tmpEnd_text = _cursor.getString(_cursorIndexOfEndText);
            }
            _item_1.end_text = _tmpEnd_text;
            final String _tmpFooter_text;
            if (_cursor.isNull(_cursorIndexOfFooterText)) {
              _tmpFooter_text = null;
            } else {
              _tmpFooter_text = _cursor.getString(_cursorIndexOfFooterText);
            }
            _item_1.footer_text = _tmpFooter_text;
            final String _tmpFooter_logo_url;
            if (_cursor.isNull(_cursorIndexOfFooterLogoUrl)) {
              _tmpFooter_logo_url = null;
            } else {
              _tmpFooter_logo_url = _cursor.getString(_cursorIndexOfFooterLogoUrl);
            }
            _item_1.footer_logo_url = _tmpFooter_logo_url;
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
            final String _tmpHeader_size;
            if (_cursor.isNull(_cursorIndexOfHeaderSize)) {
              _tmpHeader_size = null;
            } else {
              _tmpHeader_size = _cursor.getString(_cursorIndexOfHeaderSize);
            }
            _item_1.header_size = _tmpHeader_size;
            final String _tmpFooter_size;
            if (_cursor.isNull(_cursorIndexOfFooterSize)) {
              _tmpFooter_size = null;
            } else {
              _tmpFooter_size = _cursor.getString(_cursorIndexOfFooterSize);
            }
            _item_1.footer_size = _tmpFooter_size;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // Rows selected by id IN(...) never have a NULL id, since IN does not match NULL.
              // The null branch is therefore not taken here, and every emitted object carries one
              // of the requested ids.
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item_1.id = _tmpId;
            final Long _tmpSpace_id;
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _tmpSpace_id = null;
            } else {
              _tmpSpace_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            _item_1.space_id = _tmpSpace_id;
            final Long _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmp_9);
            final Long _tmp_10;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmp_10);
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final boolean _tmpIs_local_version;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _tmpIs_local_version = _tmp_11 != 0;
            _item_1.is_local_version = _tmpIs_local_version;
            final Long _tmp_12;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmp_12);
            final boolean _tmpIs_deleted;
            final int _tmp_13;
            _tmp_13 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIs_deleted = _tmp_13 != 0;
            _item_1.is_deleted = _tmpIs_deleted;
            final boolean _tmpWill_be_deleted;
            final int _tmp_14;
            _tmp_14 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _tmpWill_be_deleted = _tmp_14 != 0;
            _item_1.will_be_deleted = _tmpWill_be_deleted;
            final boolean _tmpDelete_children;
            final int _tmp_15;
            _tmp_15 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _tmpDelete_children = _tmp_15 != 0;
            _item_1.delete_children = _tmpDelete_children;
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
