package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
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
 * Maps ReportContact to the contact table, whose columns are those of space_contact. A contact row
 * carries the remote id of its report as id, so getOnce(id) and indexInReport(id) both select by id.
 * Update and delete find a row by local_id.
 */
public final class ReportContactDAO_Impl implements ReportContactDAO {
  private final RoomDatabase __db;

  /**
   * Writes every column, including local_id, so an insert can also overwrite an existing row.
   */
  private final EntityInsertionAdapter<ReportContact> __insertionAdapterOfReportContact;

  private final EntityDeletionOrUpdateAdapter<ReportContact> __deletionAdapterOfReportContact;

  /**
   * Rewrites all columns of the row whose local_id matches the contact's local_id.
   */
  private final EntityDeletionOrUpdateAdapter<ReportContact> __updateAdapterOfReportContact;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  public ReportContactDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportContact = new EntityInsertionAdapter<ReportContact>(__db) {
      @Override
      public String createQuery() {
        // local_id 0 is stored as NULL so that SQLite assigns a new row id
        return "INSERT OR REPLACE INTO `contact` (`name`,`phone`,`email`,`is_set`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      // Bind positions follow the column list in createQuery: 1 name, 2 phone, 3 email, 4 is_set,
      // 5 id, 6 space_id, 7 created_at, 8 updated_at, 9 local_id, 10 is_local_version, 11
      // local_created_at, 12 is_deleted, 13 will_be_deleted, 14 delete_children. Renaming, adding
      // or reordering a column means renumbering every position after it.
      @Override
      public void bind(SupportSQLiteStatement statement, ReportContact value) {
        if (value.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.name);
        }
        if (value.phone == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.phone);
        }
        if (value.email == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.email);
        }
        final int _tmp;
        // Booleans are written as 1 or 0. The readers turn any nonzero value back into true.
        _tmp = value.is_set ? 1 : 0;
        statement.bindLong(4, _tmp);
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
        // A null date, or a null result from the converter, leaves the column NULL instead of
        // writing 0.
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        // local_id is a primitive, so it has no null branch. For example, 0 becomes NULL through
        // nullif and gets a fresh row id, while 42 is stored as 42. Under OR REPLACE, an existing
        // row that clashes on a unique column is removed before the new row goes in.
        statement.bindLong(9, value.local_id);
        final int _tmp_3;
        _tmp_3 = value.is_local_version ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final Long _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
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
      }
    };
    this.__deletionAdapterOfReportContact = new EntityDeletionOrUpdateAdapter<ReportContact>(__db) {
      @Override
      public String createQuery() {
        // Only local_id identifies the row, so other rows that share the same remote id stay
        // untouched.
        return "DELETE FROM `contact` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReportContact value) {
        // Only local_id is bound. The remaining fields of the contact play no part in the delete.
        statement.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfReportContact = new EntityDeletionOrUpdateAdapter<ReportContact>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an update that clashes with another row on a unique column removes that
        // other row instead of failing.
        return "UPDATE OR REPLACE `contact` SET `name` = ?,`phone` = ?,`email` = ?,`is_set` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      // Positions 1 to 14 match the SET list in the same order as the insert binder. Position 15
      // is the WHERE key.
      @Override
      public void bind(SupportSQLiteStatement statement, ReportContact value) {
        if (value.name == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.name);
        }
        if (value.phone == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.phone);
        }
        if (value.email == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.email);
        }
        final int _tmp;
        _tmp = value.is_set ? 1 : 0;
        statement.bindLong(4, _tmp);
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
        final Long _tmp_1 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_1 == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_2 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_2);
        }
        // local_id is bound twice, as the new value here and as the key at 15. Because both come
        // from the same field, the key is written back unchanged.
        statement.bindLong(9, value.local_id);
        final int _tmp_3;
        _tmp_3 = value.is_local_version ? 1 : 0;
        statement.bindLong(10, _tmp_3);
        final Long _tmp_4 = Converters.dateToTimestamp(value.local_created_at);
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
        // This must stay the last position, since the WHERE placeholder comes after all fourteen
        // SET placeholders.
        statement.bindLong(15, value.local_id);
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM contact WHERE id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Maybe get(final SharedResourceId sharedId) {
    return RepCloudDaoUtils.loadResource(ReportContactDAO_Impl.this, sharedId);
  }

  @Override
  public List getChildren(ReportContact parentId) {
    return RepCloudDaoUtils.queryNone(ReportContactDAO_Impl.this, parentId);
  }

  @Override
  public Maybe<ReportContact> getFromLocalId(final long localId) {
    // The statement has one parameter and is bound once, here, before the callable is created.
    // Every call of the callable reruns the query with the same localId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact WHERE local_id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    return Maybe.fromCallable(new Callable<ReportContact>() {
      @Override
      public ReportContact call() throws Exception {
        // The cursor is closed in finally, so it is released even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfIsSet = CursorUtil.getColumnIndexOrThrow(_cursor, "is_set");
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
          final ReportContact _result;
          // Only the first row is mapped. When nothing matches, the callable returns null rather
          // than an empty contact.
          if (_cursor.moveToFirst()) {
            _result = new ReportContact();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _result.phone = null;
            } else {
              _result.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final int _tmp;
            // The value is read as an int and compared with 0, so 1 and 2 both give true and 0
            // gives false.
            _tmp = _cursor.getInt(_cursorIndexOfIsSet);
            _result.is_set = _tmp != 0;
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
            // A NULL timestamp reaches fromTimestamp as null, not as 0, so a missing date stays
            // distinct from the epoch.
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

      // This runs only when the callable is collected. The statement has to outlive every call
      // because each call queries with it again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<ReportContact> getOnce(final long id) {
    // The DESC sort puts rows with is_local_version 1 before rows with 0, and moveToFirst takes
    // the first of them. For example, if id 7 has one row with flag 0 and one with flag 1, the
    // flag-1 row is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact WHERE id = ? ORDER BY is_local_version DESC", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<ReportContact>() {
      @Override
      public ReportContact call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfIsSet = CursorUtil.getColumnIndexOrThrow(_cursor, "is_set");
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
          final ReportContact _result;
          // Only the first row in sort order is mapped. No row gives null.
          if (_cursor.moveToFirst()) {
            _result = new ReportContact();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _result.name = null;
            } else {
              _result.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _result.phone = null;
            } else {
              _result.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSet);
            _result.is_set = _tmp != 0;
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
  public Maybe index(final String query, final boolean summary,
      final int page) {
    return RepCloudDaoUtils.queryUnsupported(ReportContactDAO_Impl.this, query, summary, page);
  }

  @Override
  public Maybe<List<ReportContact>> indexInReport(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<List<ReportContact>>() {
      @Override
      public List<ReportContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfIsSet = CursorUtil.getColumnIndexOrThrow(_cursor, "is_set");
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
          // The list is sized to the row count up front, so adding rows does not make it grow.
          final List<ReportContact> _result = new ArrayList<ReportContact>(_cursor.getCount());
          // The loop starts before the first row, so an empty result gives an empty list, never
          // null.
          while (_cursor.moveToNext()) {
            final ReportContact _item;
            _item = new ReportContact();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _item.phone = null;
            } else {
              _item.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSet);
            _item.is_set = _tmp != 0;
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
   * Delegates to RepCloudDaoUtils with this DAO, which hands the rows on to the
   * typed List overload below.
   */
  @Override
  public long[] insert(final Object... contacts) {
    return RepCloudDaoUtils.insertAll(ReportContactDAO_Impl.this, contacts);
  }

  @Override
  public ReportContact loadChildrenInto(ReportContact parentObj, final Query.ResponseDepth depth) {
    return RepCloudDaoUtils.loadChild(ReportContactDAO_Impl.this, parentObj, depth);
  }

  @Override
  public void delete(final ReportContact reportContact) {
    // The delete runs inside a transaction. If handle throws, setTransactionSuccessful is skipped
    // and endTransaction still runs in finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReportContact.handle(reportContact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<ReportContact>> index() {
    // The statement has no parameters, so every row of the table is read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM contact", 0);
    // contact is the only table named here, and it is the only table this query reads.
    return RxRoom.createFlowable(__db, false, new String[]{"contact"}, new Callable<List<ReportContact>>() {
      @Override
      public List<ReportContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfIsSet = CursorUtil.getColumnIndexOrThrow(_cursor, "is_set");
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
          // The list is sized to the row count, and an empty table gives an empty list.
          final List<ReportContact> _result = new ArrayList<ReportContact>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ReportContact _item;
            _item = new ReportContact();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item.name = null;
            } else {
              _item.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _item.phone = null;
            } else {
              _item.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSet);
            _item.is_set = _tmp != 0;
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
  public long[] insert(final List<ReportContact> contacts) {
    // All contacts go through one transaction. If the adapter throws partway through, the
    // transaction ends without being marked successful and nothing is returned.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned array comes straight from the insertion adapter and is returned only after
      // the adapter call completes.
      long[] _result = __insertionAdapterOfReportContact.insertAndReturnIdsArray(contacts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List loadChildrenInto(List parentObjList, final Query.ResponseDepth depth) {
    return RepCloudDaoUtils.passThrough(ReportContactDAO_Impl.this, parentObjList, depth);
  }

  @Override
  public int update(final ReportContact contact) {
    // The update runs inside a transaction, and the count is returned only after it has been
    // marked successful.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total starts at 0, so the result is the value reported by the update adapter for this
      // single contact.
      int _total = 0;
      _total += __updateAdapterOfReportContact.handle(contact);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One placeholder is built for each id. For example, three ids give a statement with three
   * parameters bound at positions 1, 2 and 3 in list order.
   */
  @Override
  public Maybe<List<ReportContact>> getOnce(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM contact WHERE id IN(");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ASC puts rows with is_local_version 0 ahead of those with 1, the opposite of the single-id
    // getOnce. Rows with the same flag come back in no guaranteed order.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count must equal ids.size(), because the loop below binds exactly one position
    // per element.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Positions are 1-based and advance once per element, including null elements.
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id still takes up its position, so later ids stay aligned with their placeholders.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return Maybe.fromCallable(new Callable<List<ReportContact>>() {
      @Override
      public List<ReportContact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfIsSet = CursorUtil.getColumnIndexOrThrow(_cursor, "is_set");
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
          final List<ReportContact> _result = new ArrayList<ReportContact>(_cursor.getCount());
          // Each row becomes its own ReportContact, so the same id can appear more than once in the
          // result.
          while (_cursor.moveToNext()) {
            final ReportContact _item_1;
            _item_1 = new ReportContact();
            if (_cursor.isNull(_cursorIndexOfName)) {
              _item_1.name = null;
            } else {
              _item_1.name = _cursor.getString(_cursorIndexOfName);
            }
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _item_1.phone = null;
            } else {
              _item_1.phone = _cursor.getString(_cursorIndexOfPhone);
            }
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item_1.email = null;
            } else {
              _item_1.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSet);
            _item_1.is_set = _tmp != 0;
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

      // This runs when the callable is collected, after the last query made with the statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
