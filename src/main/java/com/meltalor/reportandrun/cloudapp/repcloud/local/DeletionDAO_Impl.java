/*
 * Stores and reads Deletion rows in the SQLite deletion table through Room, and exposes the reads
 * as RxJava Maybe and Flowable sources. Write methods run synchronously on the calling thread and
 * commit only when the statement finishes without throwing. Read methods bind their query at call
 * time, then hand a Callable to Maybe.fromCallable or RxRoom.createFlowable, which opens the
 * cursor and maps each row on subscription. Enums and dates pass through Converters, and booleans
 * are stored as 1 or 0. Because of this, the insert and update binders and the four cursor mappers
 * must agree column for column.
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

import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO implementation for the deletion table. Every write runs in its own transaction. Maybe
 * reads are deferred until subscription, and list reads on Flowable re-query after table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeletionDAO_Impl extends DeletionDAO {
  // Single database handle for every transaction, query and table observer in this DAO. The
  // adapters and shared statements below are built on the same instance, so their work joins the
  // begin and end transaction calls made here.
  private final RoomDatabase __db;

  // Writes every column of one Deletion. Both insert overloads share it, so changing its column
  // list or bind order changes single and batch inserts together.
  private final EntityInsertionAdapter<Deletion> __insertionAdapterOfDeletion;

  // Matches on local_id only. delete uses it, and every other field of the Deletion passed in is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<Deletion> __deletionAdapterOfDeletion;

  // Rewrites all columns of the row whose local_id equals the Deletion's local_id. update uses it,
  // and the row count it reports becomes update's return value.
  private final EntityDeletionOrUpdateAdapter<Deletion> __updateAdapterOfDeletion;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  // Compiled once and reused by deleteAll. It holds a single parameter, the space_id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reused statement behind clear. Its six parameters encode the target selection, which is worked
  // through at clear.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  // Same selection as the clear statement, with an added id IS NULL test. clearLocal uses it.
  private final SharedSQLiteStatement __preparedStmtOfClearLocal;

  // Creates the adapters and shared statements once per DAO instance. A SharedSQLiteStatement
  // lends out one compiled statement through acquire and takes it back through release. Each write
  // method below therefore pairs an acquire with a release in its finally block.
  public DeletionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeletion = new EntityInsertionAdapter<Deletion>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a constraint conflict makes the insert call throw instead of
        // replacing or skipping the row. Parameter 14 (local_id) is wrapped in nullif(?, 0), so
        // binding 0 stores NULL and any other value is stored unchanged. Example: a Deletion with
        // local_id 0 is written with NULL in that column, and one with local_id 12 is written with
        // 12.
        return "INSERT OR ABORT INTO `deletion` (`user_id`,`target_type`,`target_id`,`target_local_id`,`short_title`,`parameters`,`status`,`delete_on`,`deleted_at`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deletion value) {
        // Positions are 1-based and follow the column list in createQuery exactly. Room does not
        // match them by name, so a column moved there must have its bind moved here too.
        stmt.bindLong(1, value.user_id);
        // target_type is stored as the text Converters.ToString produces. When that is null, SQL
        // NULL is bound instead of a string.
        final String _tmp = Converters.ToString(value.target_type);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Boxed Long fields are null-checked first because bindLong takes a primitive long, and
        // unboxing a null would throw NullPointerException.
        if (value.target_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.target_id);
        }
        // target_local_id is a primitive, so this position always receives a number and never
        // NULL.
        stmt.bindLong(4, value.target_local_id);
        if (value.short_title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.short_title);
        }
        if (value.parameters == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.parameters);
        }
        // status goes through the same enum-to-text conversion as target_type. The read paths turn
        // it back with deletionStatusFromString.
        final String _tmp_1 = Converters.ToString(value.status);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        // Dates become a Long through dateToTimestamp, and a null result binds NULL. The readers
        // reverse this with fromTimestamp, so the two converters must stay inverses.
        final Long _tmp_2 = Converters.dateToTimestamp(value.delete_on);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(value.deleted_at);
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        // A null id binds NULL. clearLocal only removes rows where id IS NULL, and id-based
        // lookups never match NULL.
        if (value.id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.id);
        }
        // A null space_id binds NULL. Such a row is then out of reach of deleteAll and
        // indexInSpaceFlowable, whose equality tests never match NULL.
        if (value.space_id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.space_id);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        // Bound as the raw value. The nullif wrapper in createQuery is what turns 0 into NULL for
        // this position.
        stmt.bindLong(14, value.local_id);
        // Booleans are written as 1 or 0. The readers treat any nonzero integer as true.
        final int _tmp_6 = value.is_local_version ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final Long _tmp_7 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_7);
        }
        final int _tmp_8 = value.is_deleted ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(18, _tmp_9);
        final int _tmp_10 = value.delete_children ? 1 : 0;
        stmt.bindLong(19, _tmp_10);
      }
    };
    this.__deletionAdapterOfDeletion = new EntityDeletionOrUpdateAdapter<Deletion>(__db) {
      @Override
      public String createQuery() {
        // Rows are selected by local_id alone. If no row has that local_id, nothing changes and no
        // exception is raised.
        return "DELETE FROM `deletion` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deletion value) {
        // Only local_id is bound. Any other change made to the object in memory has no effect on
        // which row is removed.
        stmt.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfDeletion = new EntityDeletionOrUpdateAdapter<Deletion>(__db) {
      @Override
      public String createQuery() {
        // With UPDATE OR REPLACE, if the new values would break a uniqueness constraint held by
        // another row, SQLite deletes that other row and applies the update. The WHERE clause is
        // fed by parameter 20, bound after the 19 SET values.
        return "UPDATE OR REPLACE `deletion` SET `user_id` = ?,`target_type` = ?,`target_id` = ?,`target_local_id` = ?,`short_title` = ?,`parameters` = ?,`status` = ?,`delete_on` = ?,`deleted_at` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Deletion value) {
        // The SET values use the same order and null handling as the insert binder. A change to
        // one binder needs the same change in the other.
        stmt.bindLong(1, value.user_id);
        final String _tmp = Converters.ToString(value.target_type);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.target_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.target_id);
        }
        stmt.bindLong(4, value.target_local_id);
        if (value.short_title == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.short_title);
        }
        if (value.parameters == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.parameters);
        }
        final String _tmp_1 = Converters.ToString(value.status);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.delete_on);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(value.deleted_at);
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        if (value.id == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.id);
        }
        if (value.space_id == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.space_id);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }
        final Long _tmp_5 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        // local_id is set to the value the WHERE clause matches on, so the row keeps its key.
        stmt.bindLong(14, value.local_id);
        final int _tmp_6 = value.is_local_version ? 1 : 0;
        stmt.bindLong(15, _tmp_6);
        final Long _tmp_7 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_7);
        }
        final int _tmp_8 = value.is_deleted ? 1 : 0;
        stmt.bindLong(17, _tmp_8);
        final int _tmp_9 = value.will_be_deleted ? 1 : 0;
        stmt.bindLong(18, _tmp_9);
        final int _tmp_10 = value.delete_children ? 1 : 0;
        stmt.bindLong(19, _tmp_10);
        // Parameter 20 is the WHERE value and equals parameter 14. Given local_id 12, the
        // statement ends up updating the row with local_id 12 in place.
        stmt.bindLong(20, value.local_id);
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the remote id only, so both local and non-local rows that share that id would
        // be removed.
        final String _query = "DELETE FROM deletion WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An equality test never matches NULL, so rows whose space_id is NULL are not removed by
        // deleteAll.
        final String _query = "DELETE FROM deletion WHERE space_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Positions 2, 5 and 6 receive the remote target id, and positions 3 and 4 receive the
        // local one. A non-null remote id selects by target_id. When the remote id is null, a
        // non-null local id selects by target_local_id. When both are null, no row is selected.
        final String _query = "DELETE FROM deletion WHERE target_type = ? AND (( ? IS NULL AND ? IS NOT NULL AND  target_local_id = ? ) OR (? IS NOT NULL AND target_id = ?)) ";
        return _query;
      }
    };
    this.__preparedStmtOfClearLocal = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Adds id IS NULL, so only rows without a remote id can be deleted. The target selection
        // itself is the same as in the clear statement.
        final String _query = "DELETE FROM deletion WHERE id IS NULL AND target_type = ? AND (( ? IS NULL AND ? IS NOT NULL AND  target_local_id = ? ) OR (? IS NOT NULL AND target_id = ?)) ";
        return _query;
      }
    };
  }

  // Converters is used only through static calls in this class, so the database needs no converter
  // instances for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Worked cases for clear. clear(t, 42L, 7L) binds 42 at positions 2, 5 and 6 and binds 7 at 3
  // and 4. The first branch fails because ?2 is not null, and the second branch deletes rows with
  // target_id 42 whatever their target_local_id. clear(t, null, 7L) deletes rows with
  // target_local_id 7. clear(t, null, null) deletes nothing.
  @Override
  public void clear(Deletion.TargetType targetType, Long targetId, Long targetLocalId) {
    // Room rejects this blocking call when it is made from inside a suspending transaction, so the
    // check runs before any statement is acquired.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    int _argIndex = 1;
    // If the converter returns null, target_type = NULL is never true in SQL, so the call removes
    // nothing.
    final String _tmp = Converters.ToString(targetType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Each placeholder in the SQL is bound separately, which is why targetId is bound three times
    // and targetLocalId twice. These positions must stay aligned with the query text.
    _argIndex = 2;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetId);
    }
    _argIndex = 3;
    if (targetLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetLocalId);
    }
    _argIndex = 4;
    if (targetLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetLocalId);
    }
    _argIndex = 5;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetId);
    }
    _argIndex = 6;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetId);
    }
    // All binding happens before the transaction opens, and only the execute runs inside it.
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so a caller cannot tell whether anything was
      // removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran, so an exception from the
      // execute rolls back. Releasing afterwards hands the statement back for the next call. A
      // missed release would make later acquires compile fresh statements.
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Example: for target_id 42, a row whose id is NULL is deleted, while a row whose id is 9 is
  // kept. That row is left to the id-based deletes or to clear.
  @Override
  public void clearLocal(Deletion.TargetType targetType, Long targetId, Long targetLocalId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocal.acquire();
    int _argIndex = 1;
    // A null converter result matches no row here, just as in clear.
    final String _tmp = Converters.ToString(targetType);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Uses the same binding layout as clear: targetId at positions 2, 5 and 6, and targetLocalId
    // at 3 and 4.
    _argIndex = 2;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetId);
    }
    _argIndex = 3;
    if (targetLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetLocalId);
    }
    _argIndex = 4;
    if (targetLocalId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetLocalId);
    }
    _argIndex = 5;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetId);
    }
    _argIndex = 6;
    if (targetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, targetId);
    }
    // Runs inside its own transaction. An exception thrown by the delete skips
    // setTransactionSuccessful, so nothing is removed.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, on success and on failure alike.
      __preparedStmtOfClearLocal.release(_stmt);
    }
  }

  // Removes every row of one space in a single statement. space_id is a primitive, so there is no
  // null case.
  @Override
  public void deleteAll(long space_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // The only parameter. Its value is taken as given, so a space with no rows simply deletes
    // nothing.
    _stmt.bindLong(_argIndex, space_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the shared statement back so the next deleteAll can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns the row for one target whose status is NULL. Target selection works as in clear, with
  // target_id taking precedence over target_local_id. Binding happens now on the caller's thread,
  // but the query runs only when the Maybe is subscribed, and runs again for each new
  // subscription.
  @Override
  public Maybe<Deletion> getActive(Deletion.TargetType targetType, Long target_id,
      Long target_local_id) {
    final String _sql = "SELECT * FROM deletion WHERE status IS NULL AND target_type = ? AND (( ? IS NULL AND ? IS NOT NULL AND  target_local_id = ? ) OR (? IS NOT NULL AND target_id = ?)) ";
    // The pooled query is sized for the six placeholders. It goes back to Room's pool only in
    // finalize, after the Callable is no longer reachable, so it stays bound across repeated
    // subscriptions.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    // A null converter result binds NULL, and target_type = NULL never matches, so the Maybe
    // completes empty.
    final String _tmp = Converters.ToString(targetType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (target_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, target_id);
    }
    _argIndex = 3;
    if (target_local_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, target_local_id);
    }
    _argIndex = 4;
    if (target_local_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, target_local_id);
    }
    _argIndex = 5;
    if (target_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, target_id);
    }
    _argIndex = 6;
    if (target_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, target_id);
    }
    return Maybe.fromCallable(new Callable<Deletion>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Deletion call() throws Exception {
        // Runs on whatever thread subscribes to the Maybe. The cursor is opened fresh on every
        // call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per cursor, so the mapping does not depend
          // on the column order of SELECT *. If a column is missing, getColumnIndexOrThrow throws
          // and the Maybe signals an error.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfTargetLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleteOn = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_on");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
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
          final Deletion _result;
          // Only the first row is mapped. If several rows match, the query has no ORDER BY, so the
          // SQL does not fix which one is returned.
          if(_cursor.moveToFirst()) {
            _result = new Deletion();
            // user_id is a primitive. On Android's SQLite cursor a NULL in this column reads as 0.
            _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            // A NULL target_type reaches the converter as null instead of being read as a string.
            _result.target_type = Converters.deletionTargetTypeFromString(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _result.target_id = null;
            } else {
              _result.target_id = _cursor.getLong(_cursorIndexOfTargetId);
            }
            // target_local_id is read as a primitive, so NULL, if present, reads as 0, just as it
            // does for user_id.
            _result.target_local_id = _cursor.getLong(_cursorIndexOfTargetLocalId);
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _result.short_title = null;
            } else {
              _result.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfParameters)) {
              _result.parameters = null;
            } else {
              _result.parameters = _cursor.getString(_cursorIndexOfParameters);
            }
            // The stored status text is passed to deletionStatusFromString unchanged, and a NULL
            // column is passed as null.
            _result.status = Converters.deletionStatusFromString(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeleteOn)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDeleteOn);
            }
            // fromTimestamp receives null for a NULL column, which mirrors dateToTimestamp on the
            // write side.
            _result.delete_on = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            _result.deleted_at = Converters.fromTimestamp(_tmp_2);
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
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_3);
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_4);
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // Any nonzero stored value becomes true, which matches the 1 or 0 that the adapters
            // write.
            _result.is_local_version = _tmp_5 != 0;
            final Long _tmp_6;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_6);
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_7 != 0;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_8 != 0;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_9 != 0;
          } else {
            // No matching row leaves _result null. Maybe.fromCallable does not emit null, so
            // subscribers get onComplete with no value instead.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping throws. The query object is not released here
          // but in finalize, so a later subscription can run it again.
          _cursor.close();
        }
      }
    });
  }

  // Looks up by local_id, the key the delete and update statements match on. When no row has that
  // key, the Maybe completes empty instead of emitting null.
  @Override
  public Maybe<Deletion> getFromLocalId(long local_id) {
    final String _sql = "SELECT * FROM deletion WHERE local_id = ?";
    // One placeholder. The long parameter leaves no null case to handle.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, local_id);
    return Maybe.fromCallable(new Callable<Deletion>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Deletion call() throws Exception {
        // Each subscription queries again, so two subscriptions made around a write can see
        // different rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfTargetLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleteOn = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_on");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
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
          final Deletion _result;
          if(_cursor.moveToFirst()) {
            _result = new Deletion();
            _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            // The raw target_type text goes to the converter as stored, and NULL is passed on as
            // null.
            _result.target_type = Converters.deletionTargetTypeFromString(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _result.target_id = null;
            } else {
              _result.target_id = _cursor.getLong(_cursorIndexOfTargetId);
            }
            _result.target_local_id = _cursor.getLong(_cursorIndexOfTargetLocalId);
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _result.short_title = null;
            } else {
              _result.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfParameters)) {
              _result.parameters = null;
            } else {
              _result.parameters = _cursor.getString(_cursorIndexOfParameters);
            }
            // status is decoded the same way here as in getActive and the list readers.
            _result.status = Converters.deletionStatusFromString(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleteOn)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDeleteOn);
            }
            _result.delete_on = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            _result.deleted_at = Converters.fromTimestamp(_tmp_1);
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
            // local_id is read back from the row so the returned object can be passed straight to
            // update or delete.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // Nonzero becomes true, and 0 or NULL becomes false.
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
          // Closed in finally. The pooled query stays alive until finalize, so a resubscription
          // still finds it bound.
          _cursor.close();
        }
      }
    });
  }

  // Looks up by remote id. If both a local and a non-local row share the id, the non-local one is
  // returned. With no match, the Maybe completes empty.
  @Override
  public Maybe<Deletion> getOnce(long deletion_id) {
    // is_local_version is stored as 0 or 1, and ascending order places 0 first. Example: rows (id
    // 5, is_local_version 1) and (id 5, is_local_version 0) produce the second one.
    final String _sql = "SELECT * FROM deletion WHERE id = ? ORDER BY is_local_version ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once at call time. Every subscription reuses this id.
    _statement.bindLong(_argIndex, deletion_id);
    return Maybe.fromCallable(new Callable<Deletion>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Deletion call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfTargetLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleteOn = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_on");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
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
          final Deletion _result;
          // Rows after the first in the sorted result are ignored.
          if(_cursor.moveToFirst()) {
            _result = new Deletion();
            _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            _result.target_type = Converters.deletionTargetTypeFromString(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _result.target_id = null;
            } else {
              _result.target_id = _cursor.getLong(_cursorIndexOfTargetId);
            }
            _result.target_local_id = _cursor.getLong(_cursorIndexOfTargetLocalId);
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _result.short_title = null;
            } else {
              _result.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfParameters)) {
              _result.parameters = null;
            } else {
              _result.parameters = _cursor.getString(_cursorIndexOfParameters);
            }
            _result.status = Converters.deletionStatusFromString(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleteOn)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDeleteOn);
            }
            _result.delete_on = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            _result.deleted_at = Converters.fromTimestamp(_tmp_1);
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
            // The same 1-or-0 flag that the ORDER BY sorted on, read back as a boolean.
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
          // Closed in finally whether or not a row was found.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<Deletion>> index() {
    // No WHERE clause, so every row from every space is listed.
    final String _sql = "SELECT * FROM deletion";
    // Zero arguments. The pooled query only carries the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query is not wrapped in a transaction. The table array names
    // the tables whose changes trigger a re-run of the Callable, and here that is only deletion.
    return RxRoom.createFlowable(__db, false, new String[]{"deletion"}, new Callable<List<Deletion>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Deletion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfTargetLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleteOn = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_on");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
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
          // The list is presized to the row count. An empty table produces an empty list, which
          // the Flowable still emits, so it never emits null.
          final List<Deletion> _result = new ArrayList<Deletion>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once. With no
          // ORDER BY, the order is whatever SQLite returns.
          while(_cursor.moveToNext()) {
            final Deletion _item;
            _item = new Deletion();
            _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            _item.target_type = Converters.deletionTargetTypeFromString(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _item.target_id = null;
            } else {
              _item.target_id = _cursor.getLong(_cursorIndexOfTargetId);
            }
            _item.target_local_id = _cursor.getLong(_cursorIndexOfTargetLocalId);
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item.short_title = null;
            } else {
              _item.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfParameters)) {
              _item.parameters = null;
            } else {
              _item.parameters = _cursor.getString(_cursorIndexOfParameters);
            }
            _item.status = Converters.deletionStatusFromString(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleteOn)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDeleteOn);
            }
            _item.delete_on = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            _item.deleted_at = Converters.fromTimestamp(_tmp_1);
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
            // Each row becomes a separate Deletion object. Later emissions create new objects
            // rather than updating these.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed after every run, including the re-runs triggered by table changes.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flowable<List<Deletion>> indexInSpaceFlowable(long space_id) {
    // Rows with a NULL space_id never match. The space_id is bound once, so this Flowable always
    // watches that one space, and another space needs a separate call.
    final String _sql = "SELECT * FROM deletion WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, space_id);
    // Changes to the deletion table in any space trigger a re-query. The new list can equal the
    // previous one when the change was in another space.
    return RxRoom.createFlowable(__db, false, new String[]{"deletion"}, new Callable<List<Deletion>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Deletion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfTargetLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleteOn = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_on");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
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
          // An empty space produces an empty list, not an error or a missing emission.
          final List<Deletion> _result = new ArrayList<Deletion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Deletion _item;
            _item = new Deletion();
            _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            _item.target_type = Converters.deletionTargetTypeFromString(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _item.target_id = null;
            } else {
              _item.target_id = _cursor.getLong(_cursorIndexOfTargetId);
            }
            _item.target_local_id = _cursor.getLong(_cursorIndexOfTargetLocalId);
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item.short_title = null;
            } else {
              _item.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfParameters)) {
              _item.parameters = null;
            } else {
              _item.parameters = _cursor.getString(_cursorIndexOfParameters);
            }
            _item.status = Converters.deletionStatusFromString(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleteOn)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDeleteOn);
            }
            _item.delete_on = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            _item.deleted_at = Converters.fromTimestamp(_tmp_1);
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
            // The list order follows the cursor, because this query has no ORDER BY either.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Inserts one row and returns the rowid SQLite reports for it. With INSERT OR ABORT, a
  // constraint conflict throws here before setTransactionSuccessful, so endTransaction rolls back
  // and nothing is written.
  @Override
  public long insert(final Deletion deletion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned id comes from the insert statement itself, so no separate query is needed to
      // find the new row.
      long _result = __insertionAdapterOfDeletion.insertAndReturnId(deletion);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose local_id equals deletion.local_id. The adapter's count of removed rows
  // is not returned, so a missing row goes unreported.
  @Override
  public void delete(final Deletion deletion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs inside the transaction opened above. A throw here skips setTransactionSuccessful and
      // rolls back.
      __deletionAdapterOfDeletion.handle(deletion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows the UPDATE changed: 0 when no row has that local_id, otherwise the
  // count the statement reports.
  @Override
  public int update(final Deletion deletion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Starts at zero and receives the single result from handle.
      int _total = 0;
      _total += __updateAdapterOfDeletion.handle(deletion);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Fetches every row whose id appears in the list, with non-local rows first. The SQL is built on
  // each call because the number of placeholders depends on the list size.
  @Override
  public Maybe<List<Deletion>> getOnce(List<Long> deletion_ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM deletion WHERE id IN(");
    // A null list throws NullPointerException here, at call time, and not on subscribe.
    final int _inputSize = deletion_ids.size();
    // Writes one ? per element, separated by commas. For ids [5, 9] the query becomes ... WHERE id
    // IN(?,?) ..., with 5 bound at position 1 and 9 at position 2. An empty list produces IN(),
    // which SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // Exactly one argument per element, since the query has no other placeholders. SQLite limits
    // how many parameters one statement can bind, which bounds the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Values are bound now, so later changes to the caller's list do not affect the query. A null
    // element binds NULL, and id IN (NULL) matches nothing. Duplicate ids do not produce duplicate
    // rows.
    for (Long _item : deletion_ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    return Maybe.fromCallable(new Callable<List<Deletion>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Deletion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "target_type");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfTargetLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_local_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfParameters = CursorUtil.getColumnIndexOrThrow(_cursor, "parameters");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDeleteOn = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_on");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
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
          // Unlike the single-row lookups, this one maps every matching row.
          final List<Deletion> _result = new ArrayList<Deletion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Deletion _item_1;
            _item_1 = new Deletion();
            _item_1.user_id = _cursor.getLong(_cursorIndexOfUserId);
            _item_1.target_type = Converters.deletionTargetTypeFromString(_cursor.isNull(_cursorIndexOfTargetType) ? null : _cursor.getString(_cursorIndexOfTargetType));
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _item_1.target_id = null;
            } else {
              _item_1.target_id = _cursor.getLong(_cursorIndexOfTargetId);
            }
            _item_1.target_local_id = _cursor.getLong(_cursorIndexOfTargetLocalId);
            if (_cursor.isNull(_cursorIndexOfShortTitle)) {
              _item_1.short_title = null;
            } else {
              _item_1.short_title = _cursor.getString(_cursorIndexOfShortTitle);
            }
            if (_cursor.isNull(_cursorIndexOfParameters)) {
              _item_1.parameters = null;
            } else {
              _item_1.parameters = _cursor.getString(_cursorIndexOfParameters);
            }
            _item_1.status = Converters.deletionStatusFromString(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDeleteOn)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDeleteOn);
            }
            _item_1.delete_on = Converters.fromTimestamp(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            _item_1.deleted_at = Converters.fromTimestamp(_tmp_1);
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
            // The same 0-or-1 flag the ORDER BY sorted on. Within equal flags the order is not
            // fixed.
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
          // The list is never null, so the Maybe always succeeds with a value, possibly empty,
          // unless the query throws.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Inserts the rows in list order within one transaction and returns their rowids in that same
  // order. If any row hits a constraint conflict, INSERT OR ABORT throws, the transaction rolls
  // back, and none of the earlier rows in the batch remain.
  @Override
  public long[] insert(final List<Deletion> deletions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list produces an empty array and writes nothing. Element i of the result belongs
      // to deletions.get(i).
      long[] _result = __insertionAdapterOfDeletion.insertAndReturnIdsArray(deletions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, so the transaction is always closed before the call
      // returns or throws.
      __db.endTransaction();
    }
  }
}
