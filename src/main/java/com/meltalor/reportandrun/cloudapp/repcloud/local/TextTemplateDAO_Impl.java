/*
 * Stores, reads and removes TextTemplate rows in the SQLite table text_template through Room.
 * Writes go through adapters built once in the constructor; they bind the fourteen columns in a
 * fixed order, store booleans as 1 or 0, and pass dates and the scope array through Converters.
 * Reads run SELECT * and map each column back by name onto a new TextTemplate. Maybe-returning
 * reads query once per subscription, while Flowable-returning reads query again whenever Room
 * reports a change to text_template. Each write blocks the calling thread inside its own
 * transaction, and each read's statement goes back to Room's pool only when its callable is
 * finalized.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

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
 * Every field is final and set in the constructor, so one instance holds its compiled write
 * statements for as long as it lives and reuses them across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TextTemplateDAO_Impl extends TextTemplateDAO {
  // Every read and write in this class runs against this database. The reads pass it to
  // DBUtil.query, and the Flowable reads also hand it to RxRoom so they can listen for table
  // invalidation.
  private final RoomDatabase __db;

  // Adapter behind insert(List): it binds one TextTemplate per row into a single reused INSERT
  // statement and collects the new row ids.
  private final EntityInsertionAdapter<TextTemplate> __insertionAdapterOfTextTemplate;

  // Deletes by local_id alone, so only that field of the template passed to delete() matters; the
  // other fields are never read.
  private final EntityDeletionOrUpdateAdapter<TextTemplate> __deletionAdapterOfTextTemplate;

  // Update adapter that rewrites all fourteen columns of the row whose local_id matches the
  // template's own local_id.
  private final EntityDeletionOrUpdateAdapter<TextTemplate> __updateAdapterOfTextTemplate;

  // Shared statement that removes every row whose remote id column equals the bound value; if
  // several rows share that id, all of them go.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  // Despite the name, this statement does not clear the table: it deletes only the rows whose
  // space_id equals the bound value.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the adapters and shared statements only. No SQL is compiled or run here; each statement
  // is compiled when it is first used and then reused.
  public TextTemplateDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTextTemplate = new EntityInsertionAdapter<TextTemplate>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `text_template` (`user_id`,`short_title`,`long_title`,`scopes_array`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TextTemplate value) {
        // Parameter positions follow the column list of the INSERT above, starting at 1. A
        // reordering on either side would silently store values in the wrong columns. user_id is a
        // primitive, so it is always bound as a number and never as NULL.
        statement.bindLong(1, value.user_id);
        // Null titles are stored as SQL NULL rather than an empty string, and the reads below
        // restore them as null.
        if (value.short_title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.short_title);
        }
        if (value.long_title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.long_title);
        }
        final String _tmp;
        // The scope array is stored as a single text column. Converters produces the string, and
        // when it returns null the column gets NULL.
        _tmp = Converters.ToString(value.scopes_array);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
        // id and space_id are boxed Longs, so a missing value stays NULL in the table instead of
        // turning into 0.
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
        // Each date becomes a Long through Converters before it is bound. A null result is stored
        // as NULL, and fromTimestamp reverses the step when the row is read.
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
        // The raw local_id is bound here. The nullif in the SQL decides whether the value 0
        // reaches the table as NULL.
        statement.bindLong(9, value.local_id);
        final int _tmp_3;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // reads treat any nonzero value as true.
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
      }
    };
    this.__deletionAdapterOfTextTemplate = new EntityDeletionOrUpdateAdapter<TextTemplate>(__db) {
      @Override
      public String createQuery() {
        // Row identity for deletion is local_id. A template whose local_id matches no row deletes
        // nothing and raises no error.
        return "DELETE FROM `text_template` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TextTemplate value) {
        // The single placeholder takes local_id. For example, a template with local_id 7 runs
        // DELETE ... WHERE local_id = 7.
        statement.bindLong(1, value.local_id);
      }
    };
    this.__updateAdapterOfTextTemplate = new EntityDeletionOrUpdateAdapter<TextTemplate>(__db) {
      @Override
      public String createQuery() {
        // The SET list writes local_id from the same value that the WHERE clause matches, so an
        // update never moves a row to a different local_id. OR ABORT makes a constraint conflict
        // throw instead of changing the row.
        return "UPDATE OR ABORT `text_template` SET `user_id` = ?,`short_title` = ?,`long_title` = ?,`scopes_array` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TextTemplate value) {
        // Positions 1 to 14 mirror the insertion binding exactly. Any change to the column set has
        // to be made in both places and in the matching reads.
        statement.bindLong(1, value.user_id);
        if (value.short_title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.short_title);
        }
        if (value.long_title == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.long_title);
        }
        final String _tmp;
        _tmp = Converters.ToString(value.scopes_array);
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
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
        // local_id is written back to itself. Unlike the insert, there is no nullif here, so a
        // value of 0 is bound as 0.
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
        // Position 15 is the WHERE key. If no row has this local_id, for example a template that
        // still carries 0, the update changes nothing and update() returns 0.
        statement.bindLong(15, value.local_id);
      }
    };
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by the remote id column, not by local_id, so it can reach rows that the
        // local_id-based delete adapter would not.
        return "DELETE FROM text_template WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The bound space_id selects which rows go. Rows whose space_id is NULL never match,
        // because NULL = ? is not true in SQL.
        return "DELETE FROM text_template WHERE space_id = ?";
      }
    };
  }

  // Converters is called through static methods, so no converter instances need to be supplied;
  // the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Maybe<TextTemplate> getFromLocalId(final long localId) {
    // Looks a row up by local_id, the same key the delete and update adapters use.
    final String _sql = "SELECT * FROM text_template where local_id = ?";
    // Takes a query from Room's pool with room for one argument and binds localId now. The query
    // itself waits until subscription.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    // In RxJava 2, Maybe.fromCallable completes without a value when the callable returns null, so
    // a missing row reaches subscribers as an empty Maybe rather than an error. The query runs
    // again on each subscription.
    return Maybe.fromCallable(new Callable<TextTemplate>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public TextTemplate call() throws Exception {
        // The query runs on the subscribing thread. The false means the cursor is not copied into
        // memory first, and the null means no cancellation signal is used.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. This makes the
          // mapping independent of the column order behind SELECT *, and a missing column throws
          // IllegalArgumentException.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfScopesArray = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes_array");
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
          final TextTemplate _result;
          // Only the first row is mapped. An empty cursor leaves _result null, which empties the
          // Maybe.
          if (_cursor.moveToFirst()) {
            _result = new TextTemplate();
            // user_id and local_id are read with getLong without a null check, so a NULL in either
            // column becomes 0 through the cursor.
            _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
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
            final String _tmp;
            // The NULL check comes first so that stringListToArray receives null rather than
            // whatever getString would return for a NULL cell.
            if (_cursor.isNull(_cursorIndexOfScopesArray)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopesArray);
            }
            _result.scopes_array = Converters.stringListToArray(_tmp);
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
            // A NULL timestamp is passed on as null. The resulting date depends on
            // Converters.fromTimestamp.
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
            // Any nonzero stored value counts as true. For example, 1 gives true, 0 gives false,
            // and a stray 2 would also give true.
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
            // No matching row: the callable returns null, and the Maybe completes without
            // emitting.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor closes even when a column lookup or conversion throws, and the exception
          // then goes to the subscriber as onError.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<TextTemplate> getOnce(final long id) {
    // Matches the remote id column. The query has no LIMIT, so if several rows share an id, only
    // the first one SQLite returns is mapped below.
    final String _sql = "SELECT * FROM text_template where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<TextTemplate>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public TextTemplate call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfScopesArray = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes_array");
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
          final TextTemplate _result;
          // Rows after the first are ignored. Which row comes first is not fixed, because the
          // query has no ORDER BY.
          if (_cursor.moveToFirst()) {
            _result = new TextTemplate();
            _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopesArray)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopesArray);
            }
            _result.scopes_array = Converters.stringListToArray(_tmp);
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
            // As in the local_id lookup, a null result leaves the Maybe empty.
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
  public Flowable<List<TextTemplate>> index() {
    // Reads the whole table without arguments, in no defined order because there is no ORDER BY.
    final String _sql = "SELECT * FROM text_template;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom watches text_template and runs the callable again after every committed write to it,
    // emitting a fresh list each time. The false means the read is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"text_template"}, new Callable<List<TextTemplate>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TextTemplate> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfScopesArray = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes_array");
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
          // The list is sized from the row count up front, so adding rows never has to grow it.
          final List<TextTemplate> _result = new ArrayList<TextTemplate>(_cursor.getCount());
          // A new cursor sits before the first row, so moveToNext both advances to a row and ends
          // the loop once the rows run out.
          while(_cursor.moveToNext()) {
            final TextTemplate _item;
            _item = new TextTemplate();
            _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopesArray)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopesArray);
            }
            _item.scopes_array = Converters.stringListToArray(_tmp);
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
          // An empty table yields an empty list, never null, so the Flowable always has a value to
          // emit.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Maybe<List<TextTemplate>> indexInSpace(final long spaceId) {
    // Unlike the Flowable variant below, this reads the rows of one space once per subscription
    // and does not follow later changes.
    final String _sql = "SELECT * FROM text_template WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    // The callable always returns a list, so this Maybe emits either a list or an error and never
    // completes empty. No rows for the space gives an empty list.
    return Maybe.fromCallable(new Callable<List<TextTemplate>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TextTemplate> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfScopesArray = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes_array");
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
          final List<TextTemplate> _result = new ArrayList<TextTemplate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TextTemplate _item;
            _item = new TextTemplate();
            _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopesArray)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopesArray);
            }
            _item.scopes_array = Converters.stringListToArray(_tmp);
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            // The filter guarantees that space_id equals the spaceId argument, but it is still
            // read from the row so the template is complete.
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
    });
  }

  @Override
  public Flowable<List<TextTemplate>> indexInSpaceFlowable(final long spaceId) {
    // Same filter as indexInSpace, but delivered as a stream that stays open.
    final String _sql = "SELECT * FROM text_template WHERE space_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, spaceId);
    // Room reports invalidation per table, so a write to any space's templates re-runs this query
    // and emits again, even when this space's rows did not change.
    return RxRoom.createFlowable(__db, false, new String[]{"text_template"}, new Callable<List<TextTemplate>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TextTemplate> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfScopesArray = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes_array");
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
          final List<TextTemplate> _result = new ArrayList<TextTemplate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TextTemplate _item;
            _item = new TextTemplate();
            _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopesArray)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopesArray);
            }
            _item.scopes_array = Converters.stringListToArray(_tmp);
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
    });
  }

  @Override
  public long[] insert(final List<TextTemplate> list) {
    // Blocking write: it runs the insert on the calling thread inside its own transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any row fails the OR ABORT insert, the exception
    // skips setTransactionSuccessful, and rows already inserted from the list are rolled back.
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfTextTemplate.insertAndReturnIdsArray(list);
      // This must come before endTransaction. Without it, the finally block would roll the whole
      // batch back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits when the transaction was marked successful and rolls back otherwise, including
      // when an exception is leaving the method.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TextTemplate item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but this method discards it, so callers cannot
      // tell whether anything was deleted.
      __deletionAdapterOfTextTemplate.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final TextTemplate item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The count comes from SQLite's changes for the UPDATE. It is 0 when no row has the
      // template's local_id, so callers can detect a missing row.
      _total += __updateAdapterOfTextTemplate.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Maybe<List<TextTemplate>> getOnce(final List<Long> ids) {
    // The SQL is built per call, because the number of placeholders depends on how many ids are
    // passed. A null ids list throws NullPointerException at ids.size().
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM text_template where id IN(");
    final int _inputSize = ids.size();
    // Adds one placeholder per id. For example, ids [5, null, 9] give SELECT * FROM text_template
    // where id IN(?,?,?); with three arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(");");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of ids. An empty list yields IN() with no arguments,
    // which SQLite accepts and which matches no rows.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL. Because id IN (NULL) is never true in SQL, that entry
      // matches nothing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Returns a list that may be empty, never null, so this Maybe always emits on success.
    return Maybe.fromCallable(new Callable<List<TextTemplate>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TextTemplate> call() throws Exception {
        // Runs the IN query built above. The statement stays bound to the ids captured at call
        // time, so changing the list later has no effect.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfScopesArray = CursorUtil.getColumnIndexOrThrow(_cursor, "scopes_array");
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
          // Capacity comes from the cursor's row count, which can differ from the number of ids
          // passed in.
          final List<TextTemplate> _result = new ArrayList<TextTemplate>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TextTemplate _item_1;
            _item_1 = new TextTemplate();
            _item_1.user_id = _cursor.getLong(_cursorIndexOfUserId);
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
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopesArray)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopesArray);
            }
            _item_1.scopes_array = Converters.stringListToArray(_tmp);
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
          // Rows come back in SQLite's order, not the order of ids. A repeated id adds no
          // duplicate row, and ids with no row are simply absent.
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }
}
