/*
 * Maps PropertyAssignment objects to and from rows of the property_assignment table through a
 * RoomDatabase. Writes go through three statement adapters built once in the constructor:
 * insert-or-replace, delete by local_id and update by local_id. Each write runs synchronously
 * inside its own transaction. Reads acquire a bound RoomSQLiteQuery up front and wrap the
 * cursor-to-object mapping in a Callable. That Callable goes to Maybe.fromCallable for one-shot
 * lookups, or to RxRoom.createFlowable for lists that re-query when the table changes. Every read
 * maps the same fourteen columns in the same way, so the write binders, the read mappers and
 * Converters must change together.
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

import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and set once in the constructor, and every adapter and shared statement is
 * tied to the database instance passed in there.
 */
@SuppressWarnings("unchecked")
public final class PropertyAssignmentDAO_Impl extends PropertyAssignmentDAO {
  /**
   * Database that every adapter, shared statement and query runs against; it also supplies the
   * transaction calls used by insert, delete and update.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its binder; insert() hands it whole lists.
   */
  private final EntityInsertionAdapter<PropertyAssignment> __insertionAdapterOfPropertyAssignment;

  /**
   * Deletes a row matched only by its local_id; the other fields of the passed object are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<PropertyAssignment> __deletionAdapterOfPropertyAssignment;

  /**
   * Rewrites every column of the row whose local_id equals the object's local_id.
   */
  private final EntityDeletionOrUpdateAdapter<PropertyAssignment> __updateAdapterOfPropertyAssignment;

  /**
   * Reusable DELETE keyed on the id column rather than local_id, so it removes every row carrying
   * the bound id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * Removes only the rows whose space_id equals the bound value, not the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only SQL text and binders are set up here; no statement touches the database until a DAO
   * method uses one of these adapters.
   */
  public PropertyAssignmentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter that pairs the SQL text with a binder copying one PropertyAssignment into
    // the statement's fourteen parameters.
    this.__insertionAdapterOfPropertyAssignment = new EntityInsertionAdapter<PropertyAssignment>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a clash on a primary or unique key deletes the old row and
        // stores the new one instead of failing. nullif(?, 0) sends a local_id of 0 as NULL; when
        // local_id is an integer primary key, SQLite then picks a fresh key. For example, local_id
        // 0 binds NULL and gets a new key, while local_id 5 binds 5 and replaces any existing row
        // with key 5.
        return "INSERT OR REPLACE INTO `property_assignment` (`value`,`purpose`,`scope_id`,`scope_type`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyAssignment value) {
        // Parameter numbers 1 to 14 follow the column list in the query above, so adding or
        // reordering a column means renumbering every bind here and in the update binder. Nullable
        // reference fields bind SQL NULL rather than an empty value.
        if (value.value == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.value);
        }
        if (value.purpose == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.purpose);
        }
        // scope_id is a primitive long, so it is bound without a null check.
        stmt.bindLong(3, value.scope_id);
        // scope_type is stored as the text from Converters.ToString, and a null result becomes SQL
        // NULL. Reads reverse this with propertyAssignmentScopeFromString, so the two conversions
        // must agree.
        final String _tmp = Converters.ToString(value.scope_type);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.space_id);
        }
        // Dates are stored as the Long from Converters.dateToTimestamp and read back with
        // fromTimestamp, so both must use the same unit.
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // Bound as a plain number even when it is 0; the nullif in the query does the conversion
        // to NULL.
        stmt.bindLong(9, value.local_id);
        // Booleans are stored as 1 for true and 0 for false; readers treat any nonzero value as
        // true.
        final int _tmp_3 = value.is_local_version ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final Long _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        final int _tmp_5 = value.is_deleted ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final int _tmp_7 = value.delete_children ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
      }
    };
    this.__deletionAdapterOfPropertyAssignment = new EntityDeletionOrUpdateAdapter<PropertyAssignment>(__db) {
      @Override
      public String createQuery() {
        // Matches on local_id alone, so two objects with equal local_id delete the same row.
        return "DELETE FROM `property_assignment` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyAssignment value) {
        // Only local_id is bound. A local_id that matches no row deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.local_id);
      }
    };
    // This binder repeats the insert binder's fourteen bindings in the same order, then adds the
    // key for the WHERE clause. The two binders must stay in step with each other and with the
    // read mappers.
    this.__updateAdapterOfPropertyAssignment = new EntityDeletionOrUpdateAdapter<PropertyAssignment>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values collide with another row's unique key, that
        // other row is removed instead of the update failing. Parameter 9 sets local_id to the
        // same value used in the WHERE clause, so an update never moves a row to a different
        // local_id.
        return "UPDATE OR REPLACE `property_assignment` SET `value` = ?,`purpose` = ?,`scope_id` = ?,`scope_type` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PropertyAssignment value) {
        if (value.value == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.value);
        }
        if (value.purpose == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.purpose);
        }
        stmt.bindLong(3, value.scope_id);
        final String _tmp = Converters.ToString(value.scope_type);
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.space_id);
        }
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        stmt.bindLong(9, value.local_id);
        final int _tmp_3 = value.is_local_version ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        final Long _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        final int _tmp_5 = value.is_deleted ? 1 : 0;
        stmt.bindLong(12, _tmp_5);
        final int _tmp_6 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(13, _tmp_6);
        final int _tmp_7 = value.delete_children ? 1 : 0;
        stmt.bindLong(14, _tmp_7);
        // Parameter 15 selects the row to rewrite; an object with no stored counterpart updates
        // zero rows.
        stmt.bindLong(15, value.local_id);
      }
    };
    // Shared statements are compiled once and reused; a caller acquires one, binds its single
    // parameter, executes it and releases it.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stored rows may have a NULL id, since the binders allow it; NULL never equals a bound
        // value, so this statement never deletes such rows.
        final String _query = "DELETE FROM property_assignment WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds one space_id; rows whose space_id is NULL are never matched.
        final String _query = "DELETE FROM property_assignment WHERE space_id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list, so no converter instances have to be supplied to the database;
   * Converters is only called through static methods here.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Looks up a row by its local key. The query is acquired and bound when this method is called,
   * but it runs only when the Maybe is subscribed, and again on each new subscription.
   */
  @Override
  public Maybe<PropertyAssignment> getFromLocalId(final long id) {
    final String _sql = "SELECT * FROM property_assignment where local_id = ?";
    // acquire takes a query object sized for one argument from a shared pool. It is handed back
    // with release() in finalize below, not after the query runs, so the same bound statement
    // stays valid for repeated subscriptions.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<PropertyAssignment>() {
      @Override
      public PropertyAssignment call() throws Exception {
        // call() runs synchronously on the subscribing thread. The false argument asks for the
        // cursor as returned instead of a copied one, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than once per row. A
          // missing column throws IllegalArgumentException, so a renamed column fails loudly
          // instead of reading the wrong data.
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
          final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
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
          final PropertyAssignment _result;
          // Only the first row is read. If no row matches, null is returned, and
          // Maybe.fromCallable reports that as completion without a value.
          // Subscribers therefore see an empty result for a missing row.
          if (_cursor.moveToFirst()) {
            _result = new PropertyAssignment();
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _result.value = null;
            } else {
              _result.value = _cursor.getString(_cursorIndexOfValue);
            }
            if (_cursor.isNull(_cursorIndexOfPurpose)) {
              _result.purpose = null;
            } else {
              _result.purpose = _cursor.getString(_cursorIndexOfPurpose);
            }
            // scope_id is read without an isNull check, matching its primitive field.
            _result.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            // The text is read first, possibly as null, and then converted. Whatever
            // propertyAssignmentScopeFromString returns for null or unrecognised text becomes
            // scope_type.
            _result.scope_type = Converters.propertyAssignmentScopeFromString(_tmp);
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
            // The isNull check keeps a NULL column distinct from a stored 0, so fromTimestamp
            // receives a null Long rather than zero.
            _result.created_at = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_2);
            // local_id is read straight into its primitive field; it is the key used by delete and
            // update.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // Any nonzero integer reads as true: 1 gives true and 0 gives false, matching the 1
            // and 0 the binders write.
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
          // Closing in finally frees the cursor even when a column lookup or converter throws; the
          // exception then reaches the subscriber as an error.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage collected, because the
      // Maybe may still be subscribed again until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same lookup as getFromLocalId, but keyed on id. If several rows share an id, only the first
   * row the database returns is mapped; no ORDER BY fixes which row that is.
   */
  @Override
  public Maybe<PropertyAssignment> getOnce(final long id) {
    // Filters on id with equality, so rows whose id is NULL can never be found here.
    final String _sql = "SELECT * FROM property_assignment where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<PropertyAssignment>() {
      @Override
      public PropertyAssignment call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
          final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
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
          final PropertyAssignment _result;
          // As in getFromLocalId, no matching row yields null, and so an empty Maybe.
          if (_cursor.moveToFirst()) {
            _result = new PropertyAssignment();
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _result.value = null;
            } else {
              _result.value = _cursor.getString(_cursorIndexOfValue);
            }
            if (_cursor.isNull(_cursorIndexOfPurpose)) {
              _result.purpose = null;
            } else {
              _result.purpose = _cursor.getString(_cursorIndexOfPurpose);
            }
            _result.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            _result.scope_type = Converters.propertyAssignmentScopeFromString(_tmp);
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

  /**
   * Streams the whole table. RxRoom.createFlowable runs the callable once on subscription and
   * again whenever property_assignment is reported changed, emitting a fresh list each time.
   */
  @Override
  public Flowable<List<PropertyAssignment>> index() {
    // Has no arguments; the same pooled statement is reused for every re-query until finalize
    // releases it.
    final String _sql = "SELECT * FROM property_assignment;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction. The table-name array is what Room
    // watches for changes, so a query that also read other tables would need those tables listed
    // too.
    return RxRoom.createFlowable(__db, false, new String[]{"property_assignment"}, new Callable<List<PropertyAssignment>>() {
      @Override
      public List<PropertyAssignment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
          final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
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
          // The list is pre-sized to the row count. An empty table yields an empty list, which is
          // still emitted.
          final List<PropertyAssignment> _result = new ArrayList<PropertyAssignment>(_cursor.getCount());
          // moveToNext starts before the first row and visits each row once, in whatever order the
          // database returns them.
          while(_cursor.moveToNext()) {
            final PropertyAssignment _item;
            _item = new PropertyAssignment();
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _item.value = null;
            } else {
              _item.value = _cursor.getString(_cursorIndexOfValue);
            }
            if (_cursor.isNull(_cursorIndexOfPurpose)) {
              _item.purpose = null;
            } else {
              _item.purpose = _cursor.getString(_cursorIndexOfPurpose);
            }
            _item.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            _item.scope_type = Converters.propertyAssignmentScopeFromString(_tmp);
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

  /**
   * One-shot version of indexInSpaceFlowable. The callable always returns a list and never null,
   * so the Maybe always succeeds with a value, even an empty list, and never completes empty.
   */
  @Override
  public Maybe<List<PropertyAssignment>> indexInSpace(final long space_id) {
    // Equality on space_id means rows with a NULL space_id appear in neither space query.
    final String _sql = "SELECT * FROM property_assignment WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, space_id);
    return Maybe.fromCallable(new Callable<List<PropertyAssignment>>() {
      @Override
      public List<PropertyAssignment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
          final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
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
          // Each matching row becomes a new PropertyAssignment; the mapping is the same as in
          // getFromLocalId.
          final List<PropertyAssignment> _result = new ArrayList<PropertyAssignment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PropertyAssignment _item;
            _item = new PropertyAssignment();
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _item.value = null;
            } else {
              _item.value = _cursor.getString(_cursorIndexOfValue);
            }
            if (_cursor.isNull(_cursorIndexOfPurpose)) {
              _item.purpose = null;
            } else {
              _item.purpose = _cursor.getString(_cursorIndexOfPurpose);
            }
            _item.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            _item.scope_type = Converters.propertyAssignmentScopeFromString(_tmp);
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

  /**
   * Like indexInSpace, but re-runs on every change to property_assignment. Any write to the table
   * triggers a re-query, even one touching another space, so subscribers may receive equal lists
   * one after another.
   */
  @Override
  public Flowable<List<PropertyAssignment>> indexInSpaceFlowable(final long space_id) {
    final String _sql = "SELECT * FROM property_assignment WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, space_id);
    // Only property_assignment is watched, so changes elsewhere do not trigger a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"property_assignment"}, new Callable<List<PropertyAssignment>>() {
      @Override
      public List<PropertyAssignment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
          final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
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
          final List<PropertyAssignment> _result = new ArrayList<PropertyAssignment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PropertyAssignment _item;
            _item = new PropertyAssignment();
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _item.value = null;
            } else {
              _item.value = _cursor.getString(_cursorIndexOfValue);
            }
            if (_cursor.isNull(_cursorIndexOfPurpose)) {
              _item.purpose = null;
            } else {
              _item.purpose = _cursor.getString(_cursorIndexOfPurpose);
            }
            _item.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            _item.scope_type = Converters.propertyAssignmentScopeFromString(_tmp);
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

  /**
   * Writes all objects in one transaction, so either every row is stored or, if any insert throws,
   * endTransaction rolls them all back. The returned array holds one SQLite row id per input
   * object, in list order; an empty list yields an empty array.
   */
  @Override
  public long[] insert(final List<PropertyAssignment> assigns) {
    // Room check that fails when called from inside a suspending transaction, which this blocking
    // call cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each object is bound through the insert adapter's binder and executed in turn; the ids are
      // produced by the database.
      long[] _result = __insertionAdapterOfPropertyAssignment.insertAndReturnIdsArray(assigns);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs so the transaction is closed. If setTransactionSuccessful was not reached,
      // ending the transaction discards the writes.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row sharing the object's local_id inside its own transaction. The count returned
   * by handle is not passed back to the caller.
   */
  @Override
  public void delete(final PropertyAssignment assign) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only local_id, so the object's other fields may be stale without affecting which row
      // is removed.
      __deletionAdapterOfPropertyAssignment.handle(assign);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows had the object's local_id and were rewritten, or 0 when none matched.
   */
  @Override
  public int update(final PropertyAssignment assign) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle executes the update statement for this one object and returns how many rows it
      // changed.
      int _result = __updateAdapterOfPropertyAssignment.handle(assign);
      _total +=_result;
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    // Reached only after the transaction has ended successfully; an exception from handle skips
    // this line and propagates.
    return _total;
  }

  /**
   * Builds the IN list at call time because its length depends on ids. For ids [4, 9, 12] the SQL
   * becomes "... where id IN(?,?,?);" with arguments 1, 2 and 3 bound to 4, 9 and 12.
   */
  @Override
  public Maybe<List<PropertyAssignment>> getOnce(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM property_assignment where id IN(");
    final int _inputSize = ids.size();
    // appendPlaceholders writes n question marks separated by commas; with an empty list it writes
    // none.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(");");
    final String _sql = _stringBuilder.toString();
    // There is one argument per id and no other parameters, so the pooled query is sized to
    // ids.size().
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows the list's iteration order, so argument k holds the k-th element of ids.
    for (Long _item : ids) {
      // A null element binds SQL NULL, which never equals any id, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The ids are already bound at this point, so later changes to the caller's list do not affect
    // the query.
    return Maybe.fromCallable(new Callable<List<PropertyAssignment>>() {
      @Override
      public List<PropertyAssignment> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfPurpose = CursorUtil.getColumnIndexOrThrow(_cursor, "purpose");
          final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
          final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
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
          // Rows come back in database order, not in the order of ids. Duplicate ids in the input
          // do not duplicate rows, and ids with no row are simply absent.
          final List<PropertyAssignment> _result = new ArrayList<PropertyAssignment>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PropertyAssignment _item_1;
            _item_1 = new PropertyAssignment();
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _item_1.value = null;
            } else {
              _item_1.value = _cursor.getString(_cursorIndexOfValue);
            }
            if (_cursor.isNull(_cursorIndexOfPurpose)) {
              _item_1.purpose = null;
            } else {
              _item_1.purpose = _cursor.getString(_cursorIndexOfPurpose);
            }
            _item_1.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            _item_1.scope_type = Converters.propertyAssignmentScopeFromString(_tmp);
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

      // As in the other one-shot reads, this query, sized to the ids list, is released only when
      // the Callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
