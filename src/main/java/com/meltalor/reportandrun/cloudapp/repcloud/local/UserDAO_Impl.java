/*
 * Stores, reads and removes User rows in the local SQLite `User` table through Room, converting
 * each User field to a column value and back. Writes (list insert, update, delete) each open a
 * database transaction on the shared RoomDatabase and pass the User to one of the statement
 * adapters built once in the constructor. Reads take a pooled query, bind its arguments right
 * away, and return an RxJava Maybe or Flowable whose Callable runs the query and maps the cursor
 * only when subscribed. Rows are matched by local_id for update and delete, and by id for lookups,
 * where several rows can share an id and is_local_version sets their order. The remaining
 * interface methods hand this DAO and their arguments to RepCloudDaoUtils.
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
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * UserDAO implementation whose statement adapters and read methods all run against the single
 * RoomDatabase passed to the constructor; the column order in the insert and update SQL must match
 * the bind indexes 1 to 24 used below, or values land in the wrong columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDAO_Impl implements UserDAO {
  // Database every adapter, transaction and query in this class runs against; the pooled queries
  // and Rx streams also use it to open cursors and, for index(), to watch for table changes.
  private final RoomDatabase __db;

  // Adapter that writes whole User rows with INSERT OR REPLACE, so a row that collides with an
  // existing one on a unique or key constraint replaces it instead of failing.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Adapter whose DELETE matches on local_id alone; every other field of the User passed in is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  // Adapter that rewrites all 24 columns of the row whose local_id equals the User's local_id.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  // Builds the three adapters once, each tied to the given database; each adapter's SQL comes from
  // createQuery and its values from the bind override, so both have to change together.
  public UserDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of 0 for local_id, so a User with local_id 0 is written
        // with a NULL there while local_id 42 is written as 42; the other 23 placeholders are
        // bound as given.
        return "INSERT OR REPLACE INTO `User` (`name`,`email`,`display_email`,`phone`,`image`,`icon_url`,`has_icon`,`password_digest`,`remember_digest`,`reset_token`,`reset_token_created_at`,`auth_token`,`auth_token_created_at`,`disabled`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      // Binds the User's fields to placeholders 1 to 24 in the same order as the column list in
      // createQuery; reference fields that are null are bound as SQL NULL because the typed bind
      // calls take non-null values.
      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Text fields follow one pattern: null becomes SQL NULL, anything else is bound as a
        // string, so an empty name is stored as an empty string rather than NULL.
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.email);
        }
        if (value.display_email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.display_email);
        }
        if (value.phone == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.phone);
        }
        if (value.image == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.image);
        }
        if (value.icon_url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.icon_url);
        }
        // Booleans are stored as integers, true as 1 and false as 0; the read paths turn any
        // non-zero value back into true.
        final int _tmp = value.has_icon ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.password_digest == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.password_digest);
        }
        if (value.remember_digest == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.remember_digest);
        }
        if (value.reset_token == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.reset_token);
        }
        // Timestamps go through Converters.dateToTimestamp, whose result is checked for null
        // before binding, so a missing reset_token_created_at is stored as NULL rather than a
        // number.
        final Long _tmp_1 = Converters.dateToTimestamp(value.reset_token_created_at);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        if (value.auth_token == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.auth_token);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.auth_token_created_at);
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        final int _tmp_3 = value.disabled ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        // id and space_id are nullable Longs here, so a User without an id is stored with NULL in
        // that column.
        if (value.id == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.space_id);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        // local_id is bound directly with no null check; the nullif in the SQL is what turns a 0
        // here into NULL.
        stmt.bindLong(19, value.local_id);
        final int _tmp_6 = value.is_local_version ? 1 : 0;
        stmt.bindLong(20, _tmp_6);
        final Long _tmp_7 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        final int _tmp_8 = value.is_deleted ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10 = value.delete_children ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Deletes at most the rows whose local_id matches; a User whose local_id matches nothing
        // deletes no rows.
        return "DELETE FROM `User` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // local_id is the only value bound, at placeholder 1 of the WHERE clause.
        stmt.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with a unique constraint held by another
        // row, SQLite removes that other row so the update can go through; placeholder 25 in the
        // WHERE clause selects the row by its current local_id.
        return "UPDATE OR REPLACE `User` SET `name` = ?,`email` = ?,`display_email` = ?,`phone` = ?,`image` = ?,`icon_url` = ?,`has_icon` = ?,`password_digest` = ?,`remember_digest` = ?,`reset_token` = ?,`reset_token_created_at` = ?,`auth_token` = ?,`auth_token_created_at` = ?,`disabled` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        if (value.email == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.email);
        }
        if (value.display_email == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.display_email);
        }
        if (value.phone == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.phone);
        }
        if (value.image == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.image);
        }
        if (value.icon_url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.icon_url);
        }
        final int _tmp = value.has_icon ? 1 : 0;
        stmt.bindLong(7, _tmp);
        if (value.password_digest == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.password_digest);
        }
        if (value.remember_digest == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.remember_digest);
        }
        if (value.reset_token == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.reset_token);
        }
        final Long _tmp_1 = Converters.dateToTimestamp(value.reset_token_created_at);
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_1);
        }
        if (value.auth_token == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.auth_token);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.auth_token_created_at);
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_2);
        }
        final int _tmp_3 = value.disabled ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        if (value.id == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.space_id);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_5);
        }
        // local_id is written back into its own column at 19 and also used at 25 to find the row,
        // so an update never moves a row to a different local_id.
        stmt.bindLong(19, value.local_id);
        final int _tmp_6 = value.is_local_version ? 1 : 0;
        stmt.bindLong(20, _tmp_6);
        final Long _tmp_7 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_7 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_7);
        }
        final int _tmp_8 = value.is_deleted ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10 = value.delete_children ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        // Placeholder 25 is the WHERE key; a User whose local_id has no row updates nothing and
        // handle returns 0.
        stmt.bindLong(25, value.local_id);
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user WHERE id = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because this class creates no converter instances; the Converters calls
  // it makes are static.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Hands this DAO and the resource id to RepCloudDaoUtils.loadResource and returns its Maybe
  // unchanged.
  @Override
  public Maybe get(SharedResourceId resourceId) {
    return RepCloudDaoUtils.loadResource(this, resourceId);
  }

  // Hands this DAO and the parent User to RepCloudDaoUtils.queryNone and returns its list as is.
  @Override
  public List getChildren(User parent) {
    return RepCloudDaoUtils.queryNone(this, parent);
  }

  // Looks up one row by local_id and emits it as a User; the query runs on each subscription, not
  // when this method is called.
  @Override
  public Maybe<User> getFromLocalId(long localId) {
    final String _sql = "SELECT * FROM user WHERE local_id = ?";
    // acquire takes a query with room for one argument from Room's shared pool, and localId is
    // bound to placeholder 1 immediately, so the value is fixed at call time.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return Maybe.fromCallable(new Callable<User>() {
      // Hands the pooled query back to the pool with release once the Callable is
      // garbage-collected, since the Maybe can be subscribed more than once and needs the
      // statement until then.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        // Runs the bound query on the shared database; the false means the cursor is not copied
        // into memory and the null means no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Resolves each column position by name once before reading rows; getColumnIndexOrThrow
          // fails the Maybe if the table lacks any of these columns, which keeps a schema mismatch
          // from being read as nulls.
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDisplayEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
          final int _cursorIndexOfPasswordDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "password_digest");
          final int _cursorIndexOfRememberDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "remember_digest");
          final int _cursorIndexOfResetToken = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token");
          final int _cursorIndexOfResetTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token_created_at");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfAuthTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token_created_at");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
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
          final User _result;
          // Only the first row is mapped; local_id is matched exactly here, and any further rows
          // would be ignored.
          if (_cursor.moveToFirst()) {
            _result = new User();
            // Each nullable column is checked with isNull first, because getString and getLong on
            // a NULL cell would not give a Java null.
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayEmail)) {
              _result.display_email = null;
            } else {
              _result.display_email = _cursor.getString(_cursorIndexOfDisplayEmail);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _result.phone = null;
            } else {
              _result.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _result.image = null;
            } else {
              _result.image = _cursor.getString(_cursorIndexOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _result.icon_url = null;
            } else {
              _result.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmp;
            // Boolean columns are read as ints with no null check; a stored 1 or 2 both give true
            // and 0 gives false.
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _result.has_icon = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfPasswordDigest)) {
              _result.password_digest = null;
            } else {
              _result.password_digest = _cursor.getString(_cursorIndexOfPasswordDigest);
            }
            if (_cursor.isNull(_cursorIndexOfRememberDigest)) {
              _result.remember_digest = null;
            } else {
              _result.remember_digest = _cursor.getString(_cursorIndexOfRememberDigest);
            }
            if (_cursor.isNull(_cursorIndexOfResetToken)) {
              _result.reset_token = null;
            } else {
              _result.reset_token = _cursor.getString(_cursorIndexOfResetToken);
            }
            final Long _tmp_1;
            // A NULL timestamp becomes a null Long before Converters.fromTimestamp turns it back
            // into the field's type, mirroring dateToTimestamp on the write side.
            if (_cursor.isNull(_cursorIndexOfResetTokenCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfResetTokenCreatedAt);
            }
            _result.reset_token_created_at = Converters.fromTimestamp(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _result.auth_token = null;
            } else {
              _result.auth_token = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuthTokenCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuthTokenCreatedAt);
            }
            _result.auth_token_created_at = Converters.fromTimestamp(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDisabled);
            _result.disabled = _tmp_3 != 0;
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
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_5);
            // local_id is read as a primitive long with no null check, matching how it is declared
            // on the write side.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_6 != 0;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_7);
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
            // With no matching row the callable returns null, and Maybe.fromCallable delivers
            // that to the subscriber as onComplete rather than as a value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally so it is released whether mapping succeeds or throws.
          _cursor.close();
        }
      }
    });
  }

  // Returns one row for the given id, preferring a local version when several rows share that id;
  // runs on subscription.
  @Override
  public Maybe<User> getOnce(long id) {
    // DESC puts rows with is_local_version 1 ahead of 0; for example, with two rows for id 7, one
    // local and one not, the local row is read first and becomes the result.
    final String _sql = "SELECT * FROM user WHERE id = ? ORDER BY is_local_version DESC";
    // The id is bound to placeholder 1 at call time, so later subscriptions reuse that same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<User>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDisplayEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
          final int _cursorIndexOfPasswordDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "password_digest");
          final int _cursorIndexOfRememberDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "remember_digest");
          final int _cursorIndexOfResetToken = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token");
          final int _cursorIndexOfResetTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token_created_at");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfAuthTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token_created_at");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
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
          final User _result;
          // moveToFirst picks the top row of the sorted result, so any remote copy that follows a
          // local copy of the same id is dropped.
          if (_cursor.moveToFirst()) {
            _result = new User();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayEmail)) {
              _result.display_email = null;
            } else {
              _result.display_email = _cursor.getString(_cursorIndexOfDisplayEmail);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _result.phone = null;
            } else {
              _result.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _result.image = null;
            } else {
              _result.image = _cursor.getString(_cursorIndexOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _result.icon_url = null;
            } else {
              _result.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _result.has_icon = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfPasswordDigest)) {
              _result.password_digest = null;
            } else {
              _result.password_digest = _cursor.getString(_cursorIndexOfPasswordDigest);
            }
            if (_cursor.isNull(_cursorIndexOfRememberDigest)) {
              _result.remember_digest = null;
            } else {
              _result.remember_digest = _cursor.getString(_cursorIndexOfRememberDigest);
            }
            if (_cursor.isNull(_cursorIndexOfResetToken)) {
              _result.reset_token = null;
            } else {
              _result.reset_token = _cursor.getString(_cursorIndexOfResetToken);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResetTokenCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfResetTokenCreatedAt);
            }
            _result.reset_token_created_at = Converters.fromTimestamp(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _result.auth_token = null;
            } else {
              _result.auth_token = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuthTokenCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuthTokenCreatedAt);
            }
            _result.auth_token_created_at = Converters.fromTimestamp(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDisabled);
            _result.disabled = _tmp_3 != 0;
            // The id column is nullable, so the returned User can carry a null id only if such a
            // row was stored, which the WHERE id = ? filter excludes here.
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
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_5);
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _result.is_local_version = _tmp_6 != 0;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_7);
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
            // With no row for this id the result is null, and Maybe.fromCallable turns that into
            // an empty completion for the subscriber.
            _result = null;
          }
          return _result;
        } finally {
          // Closing in finally keeps the cursor from leaking when a column read or a converter
          // call throws.
          _cursor.close();
        }
      }
    });
  }

  // Hands the sort property, direction and page to RepCloudDaoUtils.queryUnsupported along with
  // this DAO and returns its Maybe.
  @Override
  public Maybe index(String property, boolean ascending, int page) {
    return RepCloudDaoUtils.queryUnsupported(this, property, ascending, page);
  }

  // Hands the varargs objects to RepCloudDaoUtils.insertAll with this DAO; the typed list insert
  // further down does the actual write through the insertion adapter.
  @Override
  public long[] insert(Object... object) {
    return RepCloudDaoUtils.insertAll(this, object);
  }

  // Hands the parent and the ResponseDepth to RepCloudDaoUtils.loadChild and returns the User it
  // gives back.
  @Override
  public User loadChildrenInto(User parent, Query.ResponseDepth whiteList) {
    return RepCloudDaoUtils.loadChild(this, parent, whiteList);
  }

  // Deletes the row matching the User's local_id inside its own transaction; the number of rows
  // removed is not returned.
  @Override
  public void delete(final User object) {
    // Checks the calling context before opening a blocking transaction on the database, since Room
    // forbids mixing this call with a suspending transaction on the same thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the local_id and runs the DELETE; if it throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the transaction back.
      __deletionAdapterOfUser.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only when setTransactionSuccessful was reached, otherwise it rolls
      // back; it sits in finally so the transaction is always closed.
      __db.endTransaction();
    }
  }

  // Emits the full list of Users, then a fresh list each time the user table changes; the stream
  // stays open rather than completing.
  @Override
  public Flowable<List<User>> index() {
    final String _sql = "SELECT * FROM user";
    // The query has no arguments, so the pool entry is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createFlowable watches the listed user table through Room's invalidation tracker and
    // reruns the Callable after each change; false means the query is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"user"},new Callable<List<User>>() {
      // Returns the pooled query once the Callable is garbage-collected, since the Flowable reruns
      // it for as long as it is subscribed.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDisplayEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
          final int _cursorIndexOfPasswordDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "password_digest");
          final int _cursorIndexOfRememberDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "remember_digest");
          final int _cursorIndexOfResetToken = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token");
          final int _cursorIndexOfResetTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token_created_at");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfAuthTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token_created_at");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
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
          // The list is sized from the cursor's row count up front, so an empty table gives an
          // empty list, not null.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          // moveToNext walks every row in the order SQLite returns them; the query has no ORDER
          // BY, so that order is not fixed.
          while (_cursor.moveToNext()) {
            final User _item;
            _item = new User();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayEmail)) {
              _item.display_email = null;
            } else {
              _item.display_email = _cursor.getString(_cursorIndexOfDisplayEmail);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _item.phone = null;
            } else {
              _item.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _item.image = null;
            } else {
              _item.image = _cursor.getString(_cursorIndexOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item.icon_url = null;
            } else {
              _item.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _item.has_icon = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfPasswordDigest)) {
              _item.password_digest = null;
            } else {
              _item.password_digest = _cursor.getString(_cursorIndexOfPasswordDigest);
            }
            if (_cursor.isNull(_cursorIndexOfRememberDigest)) {
              _item.remember_digest = null;
            } else {
              _item.remember_digest = _cursor.getString(_cursorIndexOfRememberDigest);
            }
            if (_cursor.isNull(_cursorIndexOfResetToken)) {
              _item.reset_token = null;
            } else {
              _item.reset_token = _cursor.getString(_cursorIndexOfResetToken);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResetTokenCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfResetTokenCreatedAt);
            }
            _item.reset_token_created_at = Converters.fromTimestamp(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _item.auth_token = null;
            } else {
              _item.auth_token = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuthTokenCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuthTokenCreatedAt);
            }
            _item.auth_token_created_at = Converters.fromTimestamp(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDisabled);
            _item.disabled = _tmp_3 != 0;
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
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_5);
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_6 != 0;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_7);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_10 != 0;
            // Each row adds one new User, so rows that share an id all appear in the list.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Writes every User in the list in one transaction and returns the new row ids in list order; if
  // any row fails, the whole batch is rolled back.
  @Override
  public long[] insert(final List<User> object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnIdsArray runs the INSERT OR REPLACE once per element; for a list of 3 Users
      // it returns a 3-element array, one rowid per element.
      long[] _result = __insertionAdapterOfUser.insertAndReturnIdsArray(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Hands the parent list and the ResponseDepth to RepCloudDaoUtils.passThrough and returns its
  // list.
  @Override
  public List loadChildrenInto(List parent, Query.ResponseDepth whiteList) {
    return RepCloudDaoUtils.passThrough(this, parent, whiteList);
  }

  // Rewrites the row that has the User's local_id and returns how many rows changed: 1 when a row
  // matched, 0 when none did.
  @Override
  public int update(final User object) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 so a User whose local_id matches no row returns 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the row count of the UPDATE; that count is what the method returns once the
      // transaction is marked successful.
      _total += __updateAdapterOfUser.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // endTransaction runs in finally, committing after success or rolling back if handle threw
      // before setTransactionSuccessful.
      __db.endTransaction();
    }
  }

  // Loads every row whose id is in the list, with non-local rows ahead of local ones; runs on
  // subscription.
  @Override
  public Maybe<List<User>> getOnce(List<Long> userIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list needs one placeholder per id, so the SQL is built per call instead of being a
    // fixed string.
    _stringBuilder.append("SELECT * FROM user WHERE id IN(");
    final int _inputSize = userIds.size();
    // appendPlaceholders adds one comma-separated ? per element; for userIds [3, 8] the SQL
    // becomes SELECT * FROM user WHERE id IN(?,?) ORDER BY is_local_version ASC.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ASC puts rows with is_local_version 0 before those with 1, the reverse of the single-id
    // getOnce.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // One bind slot per id, so [3, 8] needs 2 slots and the pooled query is acquired with that
    // size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound from placeholder 1 upward in list order, so for [3, 8] the 3 goes to slot 1
    // and the 8 to slot 2.
    for (Long _item : userIds) {
      // A null id is bound as SQL NULL; id IN (NULL) never matches, so a null entry selects no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Unlike the single-row lookups, this Callable always returns a list, so the Maybe emits a
    // value, which can be an empty list, and never just completes.
    return Maybe.fromCallable(new Callable<List<User>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<User> call() throws Exception {
        // The query is run against the shared database on each subscription with the ids bound
        // when this method was called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfDisplayEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "display_email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "has_icon");
          final int _cursorIndexOfPasswordDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "password_digest");
          final int _cursorIndexOfRememberDigest = CursorUtil.getColumnIndexOrThrow(_cursor, "remember_digest");
          final int _cursorIndexOfResetToken = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token");
          final int _cursorIndexOfResetTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "reset_token_created_at");
          final int _cursorIndexOfAuthToken = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token");
          final int _cursorIndexOfAuthTokenCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_token_created_at");
          final int _cursorIndexOfDisabled = CursorUtil.getColumnIndexOrThrow(_cursor, "disabled");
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
          // The list is presized from the cursor's row count; duplicate ids in the input do not
          // repeat rows, because SQL IN matches each row at most once.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          // Every row is mapped in the sorted order, so for id 5 with a remote and a local copy
          // the list holds the remote copy first.
          while (_cursor.moveToNext()) {
            final User _item_1;
            _item_1 = new User();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_1.name = null;
            } else {
              _item_1.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item_1.email = null;
            } else {
              _item_1.email = _cursor.getString(_cursorIndexOfEmail);
            }
            if (_cursor.isNull(_cursorIndexOfDisplayEmail)) {
              _item_1.display_email = null;
            } else {
              _item_1.display_email = _cursor.getString(_cursorIndexOfDisplayEmail);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _item_1.phone = null;
            } else {
              _item_1.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _item_1.image = null;
            } else {
              _item_1.image = _cursor.getString(_cursorIndexOfImage);
            }
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _item_1.icon_url = null;
            } else {
              _item_1.icon_url = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasIcon);
            _item_1.has_icon = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfPasswordDigest)) {
              _item_1.password_digest = null;
            } else {
              _item_1.password_digest = _cursor.getString(_cursorIndexOfPasswordDigest);
            }
            if (_cursor.isNull(_cursorIndexOfRememberDigest)) {
              _item_1.remember_digest = null;
            } else {
              _item_1.remember_digest = _cursor.getString(_cursorIndexOfRememberDigest);
            }
            if (_cursor.isNull(_cursorIndexOfResetToken)) {
              _item_1.reset_token = null;
            } else {
              _item_1.reset_token = _cursor.getString(_cursorIndexOfResetToken);
            }
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResetTokenCreatedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfResetTokenCreatedAt);
            }
            _item_1.reset_token_created_at = Converters.fromTimestamp(_tmp_1);
            if (_cursor.isNull(_cursorIndexOfAuthToken)) {
              _item_1.auth_token = null;
            } else {
              _item_1.auth_token = _cursor.getString(_cursorIndexOfAuthToken);
            }
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfAuthTokenCreatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfAuthTokenCreatedAt);
            }
            _item_1.auth_token_created_at = Converters.fromTimestamp(_tmp_2);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfDisabled);
            _item_1.disabled = _tmp_3 != 0;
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
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmp_4);
            final Long _tmp_5;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmp_5);
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item_1.is_local_version = _tmp_6 != 0;
            final Long _tmp_7;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmp_7);
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item_1.is_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item_1.will_be_deleted = _tmp_9 != 0;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item_1.delete_children = _tmp_10 != 0;
            // Each mapped row is added as a separate User, so two rows sharing an id both appear
            // in the list.
            _result.add(_item_1);
          }
          // The list is returned in the order from ORDER BY; rows with the same is_local_version
          // are in no fixed order.
          return _result;
        } finally {
          // The cursor is closed in finally, after the list is built or when a read throws.
          _cursor.close();
        }
      }
    });
  }
}
