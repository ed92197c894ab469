/*
 * Maps Member objects to and from rows of the SQLite table member through Room. The constructor
 * prepares four write statements on the shared database handle: an insert-or-replace of all 39
 * columns, a delete and an update that find a row by local_id, and a delete that matches the
 * remote id column. The read methods bind their arguments when called but run the query only when
 * the returned Maybe or Flowable is subscribed. Each read builds Member objects column by column,
 * reversing the conversions the writes apply. The insert, delete and update methods run
 * synchronously on the caller's thread, each inside its own transaction.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;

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
 * Extends MemberDAO and passes the same database to its constructor. Member fields are read and
 * written directly, not through accessors, so renaming a Member field or a table column means
 * changing the bind methods, the SQL text and the cursor reads together.
 */
public final class MemberDAO_Impl extends MemberDAO {
  /**
   * The LocalDatabase given to the constructor, held as a RoomDatabase. Every cursor read goes
   * through DBUtil.query on this handle, and every write opens and ends its transaction here.
   */
  private final RoomDatabase __db;

  /**
   * Holds the compiled insert-or-replace statement and binds one Member per execution. insert
   * hands it a whole list inside a single transaction.
   */
  private final EntityInsertionAdapter<Member> __insertionAdapterOfMember;

  /**
   * Removes a row found by local_id. Only delete uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Member> __deletionAdapterOfMember;

  /**
   * Rewrites every column of the row whose local_id matches the Member. Only update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Member> __updateAdapterOfMember;

  /**
   * Reusable statement with one placeholder, for the remote id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByRemoteId;

  /**
   * Builds the three adapters and the shared statement. Nothing runs against the database here:
   * each statement's text comes from its createQuery and is compiled when Room first uses that
   * statement.
   */
  public MemberDAO_Impl(LocalDatabase database) {
    super(database);
    this.__db = database;
    // The insert adapter, which insert uses through insertAndReturnIdsArray.
    this.__insertionAdapterOfMember = new EntityInsertionAdapter<Member>(database) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 39 follow the column list in order, and bind must fill them in exactly
        // that order. The 34th placeholder, local_id, is wrapped in nullif(?, 0). A Member whose
        // local_id is still 0 is therefore written with NULL in that column. A non-zero local_id
        // such as 12 is written as 12, and through OR REPLACE it replaces any existing row that
        // clashes with it on a unique or primary key.
        return "INSERT OR REPLACE INTO `member` (`short_title`,`long_title`,`icon_url`,`user_name`,`scope_type`,`scope_id`,`user_id`,`commences`,`expires`,`can_view_all`,`can_create`,`can_comment_all`,`can_comment_own`,`can_edit_all`,`can_edit_own`,`can_delete_all`,`can_delete_own`,`can_invite`,`can_export`,`is_admin`,`revoked`,`is_space_owner`,`authorisation_id`,`admin_number`,`email`,`accepted`,`is_active`,`can_be_active`,`_has_been_cleared`,`id`,`space_id`,`created_at`,`updated_at`,`local_id`,`is_local_version`,`local_created_at`,`is_deleted`,`will_be_deleted`,`delete_children`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      // Fills the 39 placeholders from one Member. Nullable fields get bindNull when null. The
      // primitive long, int and boolean fields are bound with no null case, so those columns
      // always receive a number. Only the position decides which column a value lands in, so this
      // order must match the column list in createQuery.
      @Override
      public void bind(SupportSQLiteStatement statement, Member value) {
        // A null string field is stored as SQL NULL, not as an empty string, so the reads get null
        // back for it.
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
        if (value.icon_url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.icon_url);
        }
        if (value.user_name == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.user_name);
        }
        // scope_type is stored as the string that Converters.ToString returns for it, or as NULL
        // when that string is null. The reads turn the stored text back through
        // Converters.fromString.
        final String _tmp = Converters.ToString(value.scope_type);
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        // scope_id and user_id are primitive longs, bound with no null case. index(long) filters
        // on the user_id column.
        statement.bindLong(6, value.scope_id);
        statement.bindLong(7, value.user_id);
        // Dates go through Converters.dateToTimestamp to a Long. A null Long becomes SQL NULL, and
        // the reads pass the stored number back through Converters.fromTimestamp.
        final Long _tmp_1 = Converters.dateToTimestamp(value.commences);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.expires);
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        // Nullable Booleans keep three states: true is stored as 1, false as 0 and null as NULL.
        // For example, can_view_all = false binds 0, while an unset can_view_all binds NULL. The
        // reads reverse this mapping, so all three states survive a round trip.
        final Integer _tmp_3;
        if (value.can_view_all == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.can_view_all ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.can_create == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.can_create ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.can_comment_all == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.can_comment_all ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.can_comment_own == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.can_comment_own ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.can_edit_all == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.can_edit_all ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.can_edit_own == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.can_edit_own ? 1 : 0;
        }
        if (_tmp_8 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.can_delete_all == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.can_delete_all ? 1 : 0;
        }
        if (_tmp_9 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.can_delete_own == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.can_delete_own ? 1 : 0;
        }
        if (_tmp_10 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.can_invite == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.can_invite ? 1 : 0;
        }
        if (_tmp_11 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.can_export == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.can_export ? 1 : 0;
        }
        if (_tmp_12 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_12);
        }
        final Integer _tmp_13;
        if (value.is_admin == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.is_admin ? 1 : 0;
        }
        if (_tmp_13 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp_13);
        }
        final Integer _tmp_14;
        if (value.revoked == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.revoked ? 1 : 0;
        }
        if (_tmp_14 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_14);
        }
        final Integer _tmp_15;
        if (value.is_space_owner == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.is_space_owner ? 1 : 0;
        }
        if (_tmp_15 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_15);
        }
        // authorisation_id and admin_number are bound as numbers with no null case.
        statement.bindLong(23, value.authorisation_id);
        statement.bindLong(24, value.admin_number);
        // email follows the same rule as the titles: null is stored as NULL.
        if (value.email == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.email);
        }
        // accepted is a date like commences and expires, stored through the same timestamp
        // conversion.
        final Long _tmp_16 = Converters.dateToTimestamp(value.accepted);
        if (_tmp_16 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_16);
        }
        // is_active and can_be_active use the same three-state Boolean mapping as the permission
        // flags.
        final Integer _tmp_17;
        if (value.is_active == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = value.is_active ? 1 : 0;
        }
        if (_tmp_17 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_17);
        }
        final Integer _tmp_18;
        if (value.can_be_active == null) {
          _tmp_18 = null;
        } else {
          _tmp_18 = value.can_be_active ? 1 : 0;
        }
        if (_tmp_18 == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, _tmp_18);
        }
        // _has_been_cleared is also a nullable Boolean, so NULL here means "not set", which is
        // distinct from 0.
        final Integer _tmp_19;
        if (value._has_been_cleared == null) {
          _tmp_19 = null;
        } else {
          _tmp_19 = value._has_been_cleared ? 1 : 0;
        }
        if (_tmp_19 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_19);
        }
        // id holds the remote id and may be null. The single-id and list lookups and the
        // delete-by-remote-id statement all match on this column, and a NULL stored here never
        // equals any bound id.
        if (value.id == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, value.id);
        }
        // space_id is a nullable Long, bound as NULL when unset.
        if (value.space_id == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, value.space_id);
        }
        // created_at and updated_at go through the same timestamp conversion as the other dates.
        final Long _tmp_20 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_20 == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, _tmp_20);
        }
        final Long _tmp_21 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_21 == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, _tmp_21);
        }
        // This value fills the nullif(?, 0) placeholder. A local_id of 0 is turned into NULL by
        // SQLite, not by this code.
        statement.bindLong(34, value.local_id);
        // The flags held as primitive booleans have no null case: true binds 1 and false binds 0.
        final int _tmp_22 = value.is_local_version ? 1 : 0;
        statement.bindLong(35, _tmp_22);
        // local_created_at is a nullable date, stored as a timestamp or as NULL.
        final Long _tmp_23 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_23 == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, _tmp_23);
        }
        // is_deleted, will_be_deleted and delete_children are written as plain 0 or 1, so their
        // columns are never NULL after an insert.
        final int _tmp_24 = value.is_deleted ? 1 : 0;
        statement.bindLong(37, _tmp_24);
        final int _tmp_25 = value.will_be_deleted ? 1 : 0;
        statement.bindLong(38, _tmp_25);
        final int _tmp_26 = value.delete_children ? 1 : 0;
        statement.bindLong(39, _tmp_26);
      }
    };
    // The delete adapter. Its handle method returns the number of rows removed, which is 0 when no
    // row has the key.
    this.__deletionAdapterOfMember = new EntityDeletionOrUpdateAdapter<Member>(database) {
      @Override
      public String createQuery() {
        // The WHERE clause uses only local_id, so the remote id, is_deleted and every other field
        // play no part in choosing the row.
        return "DELETE FROM `member` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Member value) {
        // Only local_id is bound, so the rest of the Member passed to delete is ignored. There is
        // no nullif here: a Member with local_id 0 removes only a row whose local_id is literally
        // 0.
        statement.bindLong(1, value.local_id);
      }
    };
    // The update adapter. Its handle method returns how many rows the update changed.
    this.__updateAdapterOfMember = new EntityDeletionOrUpdateAdapter<Member>(database) {
      @Override
      public String createQuery() {
        // Sets all 39 columns and finds the row through a 40th placeholder on local_id. With OR
        // REPLACE, if the new values clash with another row on a unique or primary key, SQLite
        // deletes that other row so the update can go through.
        return "UPDATE OR REPLACE `member` SET `short_title` = ?,`long_title` = ?,`icon_url` = ?,`user_name` = ?,`scope_type` = ?,`scope_id` = ?,`user_id` = ?,`commences` = ?,`expires` = ?,`can_view_all` = ?,`can_create` = ?,`can_comment_all` = ?,`can_comment_own` = ?,`can_edit_all` = ?,`can_edit_own` = ?,`can_delete_all` = ?,`can_delete_own` = ?,`can_invite` = ?,`can_export` = ?,`is_admin` = ?,`revoked` = ?,`is_space_owner` = ?,`authorisation_id` = ?,`admin_number` = ?,`email` = ?,`accepted` = ?,`is_active` = ?,`can_be_active` = ?,`_has_been_cleared` = ?,`id` = ?,`space_id` = ?,`created_at` = ?,`updated_at` = ?,`local_id` = ?,`is_local_version` = ?,`local_created_at` = ?,`is_deleted` = ?,`will_be_deleted` = ?,`delete_children` = ? WHERE `local_id` = ?";
      }

      // Binds positions 1 to 39 in the same order and with the same null handling as the insert
      // binder, then binds local_id again as position 40 for the WHERE clause. A change to the
      // order in one binder has to be made in the other as well.
      @Override
      public void bind(SupportSQLiteStatement statement, Member value) {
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
        if (value.icon_url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.icon_url);
        }
        if (value.user_name == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.user_name);
        }
        // Same scope_type conversion as the insert, so both write paths store identical text for
        // the same value.
        final String _tmp = Converters.ToString(value.scope_type);
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        statement.bindLong(6, value.scope_id);
        statement.bindLong(7, value.user_id);
        // Dates go through the same timestamp conversion here, so an update leaves commences,
        // expires and the other dates in the format the reads expect.
        final Long _tmp_1 = Converters.dateToTimestamp(value.commences);
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, _tmp_1);
        }
        final Long _tmp_2 = Converters.dateToTimestamp(value.expires);
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp_2);
        }
        // Nullable Booleans again map to 1, 0 or NULL. Passing a Member with an unset flag clears
        // that column to NULL; it does not keep the old value, because every column is rewritten.
        final Integer _tmp_3;
        if (value.can_view_all == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.can_view_all ? 1 : 0;
        }
        if (_tmp_3 == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.can_create == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.can_create ? 1 : 0;
        }
        if (_tmp_4 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.can_comment_all == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.can_comment_all ? 1 : 0;
        }
        if (_tmp_5 == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.can_comment_own == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.can_comment_own ? 1 : 0;
        }
        if (_tmp_6 == null) {
          statement.bindNull(13);
        } else {
          statement.bindLong(13, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.can_edit_all == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.can_edit_all ? 1 : 0;
        }
        if (_tmp_7 == null) {
          statement.bindNull(14);
        } else {
          statement.bindLong(14, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.can_edit_own == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.can_edit_own ? 1 : 0;
        }
        if (_tmp_8 == null) {
          statement.bindNull(15);
        } else {
          statement.bindLong(15, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.can_delete_all == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.can_delete_all ? 1 : 0;
        }
        if (_tmp_9 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.can_delete_own == null) {
          _tmp_10 = null;
        } else {
          _tmp_10 = value.can_delete_own ? 1 : 0;
        }
        if (_tmp_10 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.can_invite == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.can_invite ? 1 : 0;
        }
        if (_tmp_11 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.can_export == null) {
          _tmp_12 = null;
        } else {
          _tmp_12 = value.can_export ? 1 : 0;
        }
        if (_tmp_12 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_12);
        }
        final Integer _tmp_13;
        if (value.is_admin == null) {
          _tmp_13 = null;
        } else {
          _tmp_13 = value.is_admin ? 1 : 0;
        }
        if (_tmp_13 == null) {
          statement.bindNull(20);
        } else {
          statement.bindLong(20, _tmp_13);
        }
        final Integer _tmp_14;
        if (value.revoked == null) {
          _tmp_14 = null;
        } else {
          _tmp_14 = value.revoked ? 1 : 0;
        }
        if (_tmp_14 == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, _tmp_14);
        }
        final Integer _tmp_15;
        if (value.is_space_owner == null) {
          _tmp_15 = null;
        } else {
          _tmp_15 = value.is_space_owner ? 1 : 0;
        }
        if (_tmp_15 == null) {
          statement.bindNull(22);
        } else {
          statement.bindLong(22, _tmp_15);
        }
        // Primitive ints are bound with no null case, as in the insert.
        statement.bindLong(23, value.authorisation_id);
        statement.bindLong(24, value.admin_number);
        if (value.email == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.email);
        }
        final Long _tmp_16 = Converters.dateToTimestamp(value.accepted);
        if (_tmp_16 == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, _tmp_16);
        }
        final Integer _tmp_17;
        if (value.is_active == null) {
          _tmp_17 = null;
        } else {
          _tmp_17 = value.is_active ? 1 : 0;
        }
        if (_tmp_17 == null) {
          statement.bindNull(27);
        } else {
          statement.bindLong(27, _tmp_17);
        }
        final Integer _tmp_18;
        if (value.can_be_active == null) {
          _tmp_18 = null;
        } else {
          _tmp_18 = value.can_be_active ? 1 : 0;
        }
        if (_tmp_18 == null) {
          statement.bindNull(28);
        } else {
          statement.bindLong(28, _tmp_18);
        }
        final Integer _tmp_19;
        if (value._has_been_cleared == null) {
          _tmp_19 = null;
        } else {
          _tmp_19 = value._has_been_cleared ? 1 : 0;
        }
        if (_tmp_19 == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, _tmp_19);
        }
        // Setting id to null here clears the stored remote id of this row.
        if (value.id == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, value.id);
        }
        if (value.space_id == null) {
          statement.bindNull(31);
        } else {
          statement.bindLong(31, value.space_id);
        }
        final Long _tmp_20 = Converters.dateToTimestamp(value.created_at);
        if (_tmp_20 == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, _tmp_20);
        }
        final Long _tmp_21 = Converters.dateToTimestamp(value.updated_at);
        if (_tmp_21 == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, _tmp_21);
        }
        // Unlike the insert, this has no nullif: local_id is written as it is, so the key column
        // is set to the same value used to find the row.
        statement.bindLong(34, value.local_id);
        final int _tmp_22 = value.is_local_version ? 1 : 0;
        statement.bindLong(35, _tmp_22);
        // local_created_at is rewritten too, so the Member passed in must carry the value to keep.
        final Long _tmp_23 = Converters.dateToTimestamp(value.local_created_at);
        if (_tmp_23 == null) {
          statement.bindNull(36);
        } else {
          statement.bindLong(36, _tmp_23);
        }
        // The primitive flags are rewritten as 0 or 1 on every update.
        final int _tmp_24 = value.is_deleted ? 1 : 0;
        statement.bindLong(37, _tmp_24);
        final int _tmp_25 = value.will_be_deleted ? 1 : 0;
        statement.bindLong(38, _tmp_25);
        final int _tmp_26 = value.delete_children ? 1 : 0;
        statement.bindLong(39, _tmp_26);
        // Position 40 is the WHERE key. It comes from the same field as position 34, so update
        // cannot move a row to a new local_id. A Member with local_id 12 rewrites row 12, while a
        // local_id that matches no row changes nothing and handle returns 0.
        statement.bindLong(40, value.local_id);
      }
    };
    // SharedSQLiteStatement keeps one compiled copy and hands it out through acquire and release,
    // so repeated use does not recompile the SQL.
    this.__preparedStmtOfDeleteByRemoteId = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Matches on the remote id column, so every row sharing that id is removed together,
        // whether or not it is a local version. A NULL bound here would match nothing.
        final String _query = "DELETE FROM member WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: this class needs no converter instances supplied, because Converters is
   * reached through static calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Finds the row whose local_id equals localId. The argument is bound now, but the query runs
   * only when the Maybe is subscribed, and it runs again on each new subscription. The Maybe
   * succeeds with one Member, completes empty when no row matches, and signals an error if the
   * query or a column lookup throws.
   */
  @Override
  public Maybe<Member> getFromLocalId(final long localId) {
    final String _sql = "SELECT * FROM member WHERE local_id = ?";
    // acquire takes a pooled query object sized for one argument. It goes back to the pool only in
    // the Callable's finalize, so it stays bound for as long as the Maybe can still be subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    // Maybe.fromCallable turns a null return into an empty completion, and that is how a missing
    // row is reported.
    return Maybe.fromCallable(new Callable<Member>() {
      @Override
      public Member call(
          ) throws Exception {
        // Passing false asks DBUtil.query not to copy the cursor, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than once per row.
          // getColumnIndexOrThrow throws if the result lacks a column, and the Maybe then delivers
          // that as an error.
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
        final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
        final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
        final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfCommences = CursorUtil.getColumnIndexOrThrow(_cursor, "commences");
        final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
        final int _cursorIndexOfCanViewAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_view_all");
        final int _cursorIndexOfCanCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_create");
        final int _cursorIndexOfCanCommentAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_all");
        final int _cursorIndexOfCanCommentOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_own");
        final int _cursorIndexOfCanEditAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_all");
        final int _cursorIndexOfCanEditOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_own");
        final int _cursorIndexOfCanDeleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_all");
        final int _cursorIndexOfCanDeleteOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_own");
        final int _cursorIndexOfCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "can_invite");
        final int _cursorIndexOfCanExport = CursorUtil.getColumnIndexOrThrow(_cursor, "can_export");
        final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
        final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
        final int _cursorIndexOfIsSpaceOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_space_owner");
        final int _cursorIndexOfAuthorisationId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorisation_id");
        final int _cursorIndexOfAdminNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_number");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
        final int _cursorIndexOfCanBeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "can_be_active");
        final int _cursorIndexOfHasBeenCleared = CursorUtil.getColumnIndexOrThrow(_cursor, "_has_been_cleared");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
        final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
        final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
        final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
        final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          final Member _result;
          // Only the first row is read. The query has no ORDER BY, so if several rows shared this
          // local_id, which one is returned is not fixed by this code.
          if(_cursor.moveToFirst()) {
            _result = new Member();
            // Each nullable column is checked with isNull before reading, so SQL NULL becomes Java
            // null rather than a default such as 0 or an empty string.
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
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _result.user_name = null;
            } else {
              _result.user_name = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            // The stored string, or null when the column is NULL, is handed to
            // Converters.fromString, which decides what a missing scope_type becomes.
            _result.scope_type = Converters.fromString(_tmp);
            // scope_id and user_id are primitive fields, read with no null check.
            _result.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCommences)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCommences);
            }
            // A NULL timestamp reaches Converters.fromTimestamp as a null Long; a stored number is
            // passed to it unchanged.
            _result.commences = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpires)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpires);
            }
            _result.expires = Converters.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCanViewAll)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCanViewAll);
            }
            // NULL stays null, 0 reads as false and any other integer reads as true. For example,
            // a stored 2 reads as true.
            _result.can_view_all = _tmp_3 == null ? null : _tmp_3 != 0;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanCreate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanCreate);
            }
            _result.can_create = _tmp_4 == null ? null : _tmp_4 != 0;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCanCommentAll)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCanCommentAll);
            }
            _result.can_comment_all = _tmp_5 == null ? null : _tmp_5 != 0;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCanCommentOwn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCanCommentOwn);
            }
            _result.can_comment_own = _tmp_6 == null ? null : _tmp_6 != 0;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCanEditAll)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCanEditAll);
            }
            _result.can_edit_all = _tmp_7 == null ? null : _tmp_7 != 0;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCanEditOwn)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfCanEditOwn);
            }
            _result.can_edit_own = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCanDeleteAll)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfCanDeleteAll);
            }
            _result.can_delete_all = _tmp_9 == null ? null : _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCanDeleteOwn)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfCanDeleteOwn);
            }
            _result.can_delete_own = _tmp_10 == null ? null : _tmp_10 != 0;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCanInvite)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfCanInvite);
            }
            _result.can_invite = _tmp_11 == null ? null : _tmp_11 != 0;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCanExport)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfCanExport);
            }
            _result.can_export = _tmp_12 == null ? null : _tmp_12 != 0;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsAdmin);
            }
            _result.is_admin = _tmp_13 == null ? null : _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfRevoked)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfRevoked);
            }
            _result.revoked = _tmp_14 == null ? null : _tmp_14 != 0;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsSpaceOwner)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsSpaceOwner);
            }
            _result.is_space_owner = _tmp_15 == null ? null : _tmp_15 != 0;
            // authorisation_id and admin_number are read with getInt and no null check, to match
            // their primitive fields.
            _result.authorisation_id = _cursor.getInt(_cursorIndexOfAuthorisationId);
            _result.admin_number = _cursor.getInt(_cursorIndexOfAdminNumber);
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfAccepted);
            }
            _result.accepted = Converters.fromTimestamp(_tmp_16);
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfIsActive);
            }
            _result.is_active = _tmp_17 == null ? null : _tmp_17 != 0;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCanBeActive)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfCanBeActive);
            }
            _result.can_be_active = _tmp_18 == null ? null : _tmp_18 != 0;
            final Integer _tmp_19;
            if (_cursor.isNull(_cursorIndexOfHasBeenCleared)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getInt(_cursorIndexOfHasBeenCleared);
            }
            _result._has_been_cleared = _tmp_19 == null ? null : _tmp_19 != 0;
            // The id column holds the remote id. NULL stays null, which is how a row without a
            // remote id reads back.
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfRemoteId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _result.space_id = null;
            } else {
              _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_20);
            final Long _tmp_21;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_21);
            // local_id is read as a plain long. It is the key that delete and update use to find
            // this row again.
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // Primitive flags have no null state: 0 reads as false and any other value as true.
            _result.is_local_version = _tmp_22 != 0;
            final Long _tmp_23;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_23);
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_24 != 0;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_25 != 0;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_26 != 0;
          } else {
            // With no row, null is returned, which Maybe.fromCallable reports as completing
            // without a value.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released both when mapping succeeds and when
          // a column lookup throws.
          _cursor.close();
        }
      }

      // The pooled statement is released only when this Callable is garbage collected, not after
      // each call, because every subscription to the Maybe runs call again with the same bound
      // statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up a Member by its remote id. Several rows can carry the same id, and the ordering
   * decides which one comes back. As in getFromLocalId, the query runs on subscription, and a miss
   * completes the Maybe empty.
   */
  @Override
  public Maybe<Member> getOnce(final long remoteId) {
    // DESC puts rows with is_local_version = 1 before rows with 0, and only the first row is read.
    // For example, with two rows for id 7, one with is_local_version 0 and one with 1, the row
    // with 1 is returned. With only the 0 row present, that row is returned.
    final String _sql = "SELECT * FROM member WHERE id = ? ORDER BY is_local_version DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // remoteId is a primitive long, so this lookup never searches for a NULL id.
    _statement.bindLong(_argIndex, remoteId);
    return Maybe.fromCallable(new Callable<Member>() {
      @Override
      public Member call(
          ) throws Exception {
        // Uses the same cursor handling as getFromLocalId: no copy, no cancellation signal, and
        // the cursor is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
          final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
          final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCommences = CursorUtil.getColumnIndexOrThrow(_cursor, "commences");
          final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
          final int _cursorIndexOfCanViewAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_view_all");
          final int _cursorIndexOfCanCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_create");
          final int _cursorIndexOfCanCommentAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_all");
          final int _cursorIndexOfCanCommentOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_own");
          final int _cursorIndexOfCanEditAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_all");
          final int _cursorIndexOfCanEditOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_own");
          final int _cursorIndexOfCanDeleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_all");
          final int _cursorIndexOfCanDeleteOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_own");
          final int _cursorIndexOfCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "can_invite");
          final int _cursorIndexOfCanExport = CursorUtil.getColumnIndexOrThrow(_cursor, "can_export");
          final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
          final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
          final int _cursorIndexOfIsSpaceOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_space_owner");
          final int _cursorIndexOfAuthorisationId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorisation_id");
          final int _cursorIndexOfAdminNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_number");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final int _cursorIndexOfCanBeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "can_be_active");
          final int _cursorIndexOfHasBeenCleared = CursorUtil.getColumnIndexOrThrow(_cursor, "_has_been_cleared");
          final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
          final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
          final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
          final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          final Member _result;
          // Because of the DESC ordering, moveToFirst lands on the local version when one exists
          // for this id.
          if(_cursor.moveToFirst()) {
            _result = new Member();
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
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _result.user_name = null;
            } else {
              _result.user_name = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            // scope_type again comes from Converters.fromString, including the case of a NULL
            // column.
            _result.scope_type = Converters.fromString(_tmp);
            _result.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            _result.user_id = _cursor.getLong(_cursorIndexOfUserId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCommences)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCommences);
            }
            _result.commences = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpires)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpires);
            }
            _result.expires = Converters.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCanViewAll)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCanViewAll);
            }
            // Three-state read as in getFromLocalId: NULL gives null, 0 gives false, and anything
            // else gives true.
            _result.can_view_all = _tmp_3 == null ? null : _tmp_3 != 0;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanCreate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanCreate);
            }
            _result.can_create = _tmp_4 == null ? null : _tmp_4 != 0;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCanCommentAll)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCanCommentAll);
            }
            _result.can_comment_all = _tmp_5 == null ? null : _tmp_5 != 0;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCanCommentOwn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCanCommentOwn);
            }
            _result.can_comment_own = _tmp_6 == null ? null : _tmp_6 != 0;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCanEditAll)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCanEditAll);
            }
            _result.can_edit_all = _tmp_7 == null ? null : _tmp_7 != 0;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCanEditOwn)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfCanEditOwn);
            }
            _result.can_edit_own = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCanDeleteAll)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfCanDeleteAll);
            }
            _result.can_delete_all = _tmp_9 == null ? null : _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCanDeleteOwn)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfCanDeleteOwn);
            }
            _result.can_delete_own = _tmp_10 == null ? null : _tmp_10 != 0;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCanInvite)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfCanInvite);
            }
            _result.can_invite = _tmp_11 == null ? null : _tmp_11 != 0;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCanExport)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfCanExport);
            }
            _result.can_export = _tmp_12 == null ? null : _tmp_12 != 0;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsAdmin);
            }
            _result.is_admin = _tmp_13 == null ? null : _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfRevoked)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfRevoked);
            }
            _result.revoked = _tmp_14 == null ? null : _tmp_14 != 0;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsSpaceOwner)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsSpaceOwner);
            }
            _result.is_space_owner = _tmp_15 == null ? null : _tmp_15 != 0;
            _result.authorisation_id = _cursor.getInt(_cursorIndexOfAuthorisationId);
            _result.admin_number = _cursor.getInt(_cursorIndexOfAdminNumber);
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _result.email = null;
            } else {
              _result.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfAccepted);
            }
            _result.accepted = Converters.fromTimestamp(_tmp_16);
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfIsActive);
            }
            _result.is_active = _tmp_17 == null ? null : _tmp_17 != 0;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCanBeActive)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfCanBeActive);
            }
            _result.can_be_active = _tmp_18 == null ? null : _tmp_18 != 0;
            final Integer _tmp_19;
            if (_cursor.isNull(_cursorIndexOfHasBeenCleared)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getInt(_cursorIndexOfHasBeenCleared);
            }
            _result._has_been_cleared = _tmp_19 == null ? null : _tmp_19 != 0;
            // id is the column this query filtered on, so it is non-null for every row that can
            // reach this point.
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfRemoteId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _result.space_id = null;
            } else {
              _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _result.created_at = Converters.fromTimestamp(_tmp_20);
            final Long _tmp_21;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _result.updated_at = Converters.fromTimestamp(_tmp_21);
            _result.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // is_local_version is read back here, so the caller can tell whether the ordering
            // produced a local version or the other kind.
            _result.is_local_version = _tmp_22 != 0;
            final Long _tmp_23;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _result.local_created_at = Converters.fromTimestamp(_tmp_23);
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _result.is_deleted = _tmp_24 != 0;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _result.will_be_deleted = _tmp_25 != 0;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _result.delete_children = _tmp_26 != 0;
          } else {
            // No row carries this remote id, so the Maybe completes empty.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as getFromLocalId: the statement stays bound until this Callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Reads every Member row with no filter. Unlike the other reads, the Callable is passed through
   * RxRoom together with a table list.
   */
  @Override
  public Flowable<List<Member>> index(
      ) {
    // Has no WHERE and no ORDER BY, so rows come back in whatever order SQLite scans the table,
    // and rows flagged is_deleted or will_be_deleted are included.
    final String _sql = "SELECT * FROM member";
    // Takes zero arguments. The pooled query object is still released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlowable runs the Callable once on subscription and again after each write that
    // invalidates the member table. Inserts, updates and deletes made through this DAO, and other
    // writes to that table made through Room, therefore push a fresh full list. The false argument
    // means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"member"}, new Callable<List<Member>>() {
      @Override
      public List<Member> call(
          ) throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
        final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
        final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
        final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfCommences = CursorUtil.getColumnIndexOrThrow(_cursor, "commences");
        final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
        final int _cursorIndexOfCanViewAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_view_all");
        final int _cursorIndexOfCanCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_create");
        final int _cursorIndexOfCanCommentAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_all");
        final int _cursorIndexOfCanCommentOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_own");
        final int _cursorIndexOfCanEditAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_all");
        final int _cursorIndexOfCanEditOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_own");
        final int _cursorIndexOfCanDeleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_all");
        final int _cursorIndexOfCanDeleteOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_own");
        final int _cursorIndexOfCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "can_invite");
        final int _cursorIndexOfCanExport = CursorUtil.getColumnIndexOrThrow(_cursor, "can_export");
        final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
        final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
        final int _cursorIndexOfIsSpaceOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_space_owner");
        final int _cursorIndexOfAuthorisationId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorisation_id");
        final int _cursorIndexOfAdminNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_number");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
        final int _cursorIndexOfCanBeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "can_be_active");
        final int _cursorIndexOfHasBeenCleared = CursorUtil.getColumnIndexOrThrow(_cursor, "_has_been_cleared");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
        final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
        final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
        final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
        final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          // The list is sized from getCount, so adding every row needs no growth. An empty table
          // yields an empty list, which is still emitted.
          final List<Member> _result = new ArrayList<Member>(_cursor.getCount());
          // moveToNext starts from before the first row, so each row is visited exactly once.
          while(_cursor.moveToNext()) {
            final Member _item;
            // Each row gets a new Member. No instance is reused across rows, so emitted lists do
            // not share objects.
            _item = new Member();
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
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item.user_name = null;
            } else {
              _item.user_name = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            // Same scope_type conversion as in the single-row reads.
            _item.scope_type = Converters.fromString(_tmp);
            _item.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCommences)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCommences);
            }
            _item.commences = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpires)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpires);
            }
            _item.expires = Converters.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCanViewAll)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCanViewAll);
            }
            // Permission flags keep their null, false and true states in the list as well.
            _item.can_view_all = _tmp_3 == null ? null : _tmp_3 != 0;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanCreate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanCreate);
            }
            _item.can_create = _tmp_4 == null ? null : _tmp_4 != 0;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCanCommentAll)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCanCommentAll);
            }
            _item.can_comment_all = _tmp_5 == null ? null : _tmp_5 != 0;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCanCommentOwn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCanCommentOwn);
            }
            _item.can_comment_own = _tmp_6 == null ? null : _tmp_6 != 0;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCanEditAll)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCanEditAll);
            }
            _item.can_edit_all = _tmp_7 == null ? null : _tmp_7 != 0;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCanEditOwn)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfCanEditOwn);
            }
            _item.can_edit_own = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCanDeleteAll)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfCanDeleteAll);
            }
            _item.can_delete_all = _tmp_9 == null ? null : _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCanDeleteOwn)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfCanDeleteOwn);
            }
            _item.can_delete_own = _tmp_10 == null ? null : _tmp_10 != 0;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCanInvite)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfCanInvite);
            }
            _item.can_invite = _tmp_11 == null ? null : _tmp_11 != 0;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCanExport)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfCanExport);
            }
            _item.can_export = _tmp_12 == null ? null : _tmp_12 != 0;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsAdmin);
            }
            _item.is_admin = _tmp_13 == null ? null : _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfRevoked)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfRevoked);
            }
            _item.revoked = _tmp_14 == null ? null : _tmp_14 != 0;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsSpaceOwner)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsSpaceOwner);
            }
            _item.is_space_owner = _tmp_15 == null ? null : _tmp_15 != 0;
            // Primitive int columns are read directly, with no null check.
            _item.authorisation_id = _cursor.getInt(_cursorIndexOfAuthorisationId);
            _item.admin_number = _cursor.getInt(_cursorIndexOfAdminNumber);
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfAccepted);
            }
            _item.accepted = Converters.fromTimestamp(_tmp_16);
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfIsActive);
            }
            _item.is_active = _tmp_17 == null ? null : _tmp_17 != 0;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCanBeActive)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfCanBeActive);
            }
            _item.can_be_active = _tmp_18 == null ? null : _tmp_18 != 0;
            final Integer _tmp_19;
            if (_cursor.isNull(_cursorIndexOfHasBeenCleared)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getInt(_cursorIndexOfHasBeenCleared);
            }
            _item._has_been_cleared = _tmp_19 == null ? null : _tmp_19 != 0;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfRemoteId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _item.space_id = null;
            } else {
              _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_20);
            final Long _tmp_21;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_21);
            // local_id is read as a plain long for each row.
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_22 != 0;
            final Long _tmp_23;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_23);
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_24 != 0;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_25 != 0;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_26 != 0;
            // Each fully mapped Member is appended in cursor order.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is kept for as long as the Flowable may re-run the query, and it is released
      // when this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Writes the whole list in one transaction and returns one row id per Member, in list order. If
   * any row fails, the exception skips setTransactionSuccessful, so endTransaction rolls back
   * every row written in this call. An empty list commits nothing and returns an empty array.
   */
  @Override
  public long[] insert(final List<Member> list) {
    // Room's guard for this blocking transaction. It throws if the current thread is inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before the inserts makes the batch all-or-nothing and lets SQLite
    // commit once instead of once per row.
    __db.beginTransaction();
    try {
      // Each Member is bound by the insertion binder and executed, and the value recorded for it
      // is the row id SQLite reports for that insert. A clash on a key replaces the old row, and a
      // Member with local_id 0 is written with NULL in that column.
      final long[] _result = __insertionAdapterOfMember.insertAndReturnIdsArray(list);
      // Marks the work to be committed. It must come after every insert: anything thrown earlier
      // skips it, and the transaction is then rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always runs, committing when the transaction was marked successful and rolling back
      // otherwise. Without it the transaction would stay open on this thread.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose local_id matches member.local_id, in its own transaction. Nothing else
   * on the Member is consulted, and the count of removed rows is not passed back to the caller.
   */
  @Override
  public void delete(final Member member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds local_id and runs the delete. A key that matches no row is not an error and
      // simply removes nothing.
      __deletionAdapterOfMember.handle(member);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction whether or not the delete threw. A throw rolls it back.
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the row that matches member.local_id with every field of member, and returns the
   * number of rows changed. For example, it returns 0 when no row has that local_id.
   */
  @Override
  public int update(final Member member) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total starts at 0 and takes the single handle result, so with one Member it is just that
      // count.
      int _total = 0;
      _total += __updateAdapterOfMember.handle(member);
      // The commit is marked only after handle returns, so a failed update changes nothing.
      __db.setTransactionSuccessful();
      // Returned inside try, so endTransaction in finally still runs before the caller sees the
      // count.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every Member row for one user_id. Unlike the no-argument index, it runs once per
   * subscription and does not react to later table changes. An empty result still succeeds with an
   * empty list rather than completing empty, because the list is never null.
   */
  @Override
  public Maybe<List<Member>> index(final long user_id) {
    // Has no ORDER BY, so the order of the returned rows is not fixed, and local and non-local
    // versions of the same remote id may both appear.
    final String _sql = "SELECT * FROM member WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // user_id is bound at call time, so every subscription to this Maybe queries the same user.
    _statement.bindLong(_argIndex, user_id);
    // Each subscription runs call again and rebuilds the list from the current table contents.
    return Maybe.fromCallable(new Callable<List<Member>>() {
      @Override
      public List<Member> call(
          ) throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
        final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
        final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
        final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfCommences = CursorUtil.getColumnIndexOrThrow(_cursor, "commences");
        final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
        final int _cursorIndexOfCanViewAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_view_all");
        final int _cursorIndexOfCanCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_create");
        final int _cursorIndexOfCanCommentAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_all");
        final int _cursorIndexOfCanCommentOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_own");
        final int _cursorIndexOfCanEditAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_all");
        final int _cursorIndexOfCanEditOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_own");
        final int _cursorIndexOfCanDeleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_all");
        final int _cursorIndexOfCanDeleteOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_own");
        final int _cursorIndexOfCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "can_invite");
        final int _cursorIndexOfCanExport = CursorUtil.getColumnIndexOrThrow(_cursor, "can_export");
        final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
        final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
        final int _cursorIndexOfIsSpaceOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_space_owner");
        final int _cursorIndexOfAuthorisationId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorisation_id");
        final int _cursorIndexOfAdminNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_number");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
        final int _cursorIndexOfCanBeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "can_be_active");
        final int _cursorIndexOfHasBeenCleared = CursorUtil.getColumnIndexOrThrow(_cursor, "_has_been_cleared");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
        final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
        final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
        final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
        final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          // Sized from the row count, as in the no-argument index.
          final List<Member> _result = new ArrayList<Member>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Member _item;
            _item = new Member();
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
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item.user_name = null;
            } else {
              _item.user_name = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            // scope_type is rebuilt through Converters.fromString, the same as in every other
            // read.
            _item.scope_type = Converters.fromString(_tmp);
            _item.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            _item.user_id = _cursor.getLong(_cursorIndexOfUserId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCommences)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCommences);
            }
            _item.commences = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpires)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpires);
            }
            _item.expires = Converters.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCanViewAll)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCanViewAll);
            }
            _item.can_view_all = _tmp_3 == null ? null : _tmp_3 != 0;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanCreate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanCreate);
            }
            _item.can_create = _tmp_4 == null ? null : _tmp_4 != 0;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCanCommentAll)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCanCommentAll);
            }
            _item.can_comment_all = _tmp_5 == null ? null : _tmp_5 != 0;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCanCommentOwn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCanCommentOwn);
            }
            _item.can_comment_own = _tmp_6 == null ? null : _tmp_6 != 0;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCanEditAll)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCanEditAll);
            }
            _item.can_edit_all = _tmp_7 == null ? null : _tmp_7 != 0;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCanEditOwn)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfCanEditOwn);
            }
            _item.can_edit_own = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCanDeleteAll)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfCanDeleteAll);
            }
            _item.can_delete_all = _tmp_9 == null ? null : _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCanDeleteOwn)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfCanDeleteOwn);
            }
            _item.can_delete_own = _tmp_10 == null ? null : _tmp_10 != 0;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCanInvite)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfCanInvite);
            }
            _item.can_invite = _tmp_11 == null ? null : _tmp_11 != 0;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCanExport)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfCanExport);
            }
            _item.can_export = _tmp_12 == null ? null : _tmp_12 != 0;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsAdmin);
            }
            _item.is_admin = _tmp_13 == null ? null : _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfRevoked)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfRevoked);
            }
            _item.revoked = _tmp_14 == null ? null : _tmp_14 != 0;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsSpaceOwner)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsSpaceOwner);
            }
            _item.is_space_owner = _tmp_15 == null ? null : _tmp_15 != 0;
            // Read with getInt, as the other reads do.
            _item.authorisation_id = _cursor.getInt(_cursorIndexOfAuthorisationId);
            _item.admin_number = _cursor.getInt(_cursorIndexOfAdminNumber);
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item.email = null;
            } else {
              _item.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfAccepted);
            }
            _item.accepted = Converters.fromTimestamp(_tmp_16);
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfIsActive);
            }
            _item.is_active = _tmp_17 == null ? null : _tmp_17 != 0;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCanBeActive)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfCanBeActive);
            }
            _item.can_be_active = _tmp_18 == null ? null : _tmp_18 != 0;
            final Integer _tmp_19;
            if (_cursor.isNull(_cursorIndexOfHasBeenCleared)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getInt(_cursorIndexOfHasBeenCleared);
            }
            _item._has_been_cleared = _tmp_19 == null ? null : _tmp_19 != 0;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfRemoteId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _item.space_id = null;
            } else {
              _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item.created_at = Converters.fromTimestamp(_tmp_20);
            final Long _tmp_21;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item.updated_at = Converters.fromTimestamp(_tmp_21);
            // local_id comes back so the caller can pass these Members to update or delete.
            _item.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            _item.is_local_version = _tmp_22 != 0;
            final Long _tmp_23;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item.local_created_at = Converters.fromTimestamp(_tmp_23);
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item.is_deleted = _tmp_24 != 0;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item.will_be_deleted = _tmp_25 != 0;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item.delete_children = _tmp_26 != 0;
            _result.add(_item);
          }
          // Returned even when empty. Maybe.fromCallable completes empty only for null.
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
   * Reads every row whose remote id is in remoteIdList, with one placeholder per list element. The
   * ids are bound when this method is called, so changing the list afterwards does not change the
   * query. The read itself runs on subscription and yields a list, which may be empty.
   */
  @Override
  public Maybe<List<Member>> getOnce(final List<Long> remoteIdList) {
    // The SQL is built on every call because its placeholder count depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM member WHERE id IN(");
    final int _inputSize = remoteIdList.size();
    // appendPlaceholders writes one placeholder per element, separated by commas. For three ids
    // the text becomes SELECT * FROM member WHERE id IN(?,?,?) ORDER BY is_local_version ASC.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ASC is the reverse of the single-id getOnce: rows with is_local_version = 0 come before rows
    // with 1, so for an id that has both, the local version appears later in the list. The sort is
    // only on is_local_version, so rows for different ids are mixed within each group.
    _stringBuilder.append(") ORDER BY is_local_version ASC");
    final String _sql = _stringBuilder.toString();
    // One argument per element, so _argCount equals the list size. For three ids it is 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at 1 and advances once per element, keeping position n aligned with the n-th
    // element of the list.
    for (Long _item : remoteIdList) {
      // A null element is bound as SQL NULL. NULL never equals an id inside IN, so it matches no
      // row, but it still takes a placeholder.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // As with the other one-shot reads, the query runs on subscription, and the bound ids are
    // reused if the Maybe is subscribed again.
    return Maybe.fromCallable(new Callable<List<Member>>() {
      @Override
      public List<Member> call(
          ) throws Exception {
        // The cursor is neither copied nor cancellable, and it is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfShortTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "short_title");
        final int _cursorIndexOfLongTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "long_title");
        final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
        final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
        final int _cursorIndexOfScopeType = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_type");
        final int _cursorIndexOfScopeId = CursorUtil.getColumnIndexOrThrow(_cursor, "scope_id");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfCommences = CursorUtil.getColumnIndexOrThrow(_cursor, "commences");
        final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
        final int _cursorIndexOfCanViewAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_view_all");
        final int _cursorIndexOfCanCreate = CursorUtil.getColumnIndexOrThrow(_cursor, "can_create");
        final int _cursorIndexOfCanCommentAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_all");
        final int _cursorIndexOfCanCommentOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_comment_own");
        final int _cursorIndexOfCanEditAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_all");
        final int _cursorIndexOfCanEditOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_edit_own");
        final int _cursorIndexOfCanDeleteAll = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_all");
        final int _cursorIndexOfCanDeleteOwn = CursorUtil.getColumnIndexOrThrow(_cursor, "can_delete_own");
        final int _cursorIndexOfCanInvite = CursorUtil.getColumnIndexOrThrow(_cursor, "can_invite");
        final int _cursorIndexOfCanExport = CursorUtil.getColumnIndexOrThrow(_cursor, "can_export");
        final int _cursorIndexOfIsAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "is_admin");
        final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
        final int _cursorIndexOfIsSpaceOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_space_owner");
        final int _cursorIndexOfAuthorisationId = CursorUtil.getColumnIndexOrThrow(_cursor, "authorisation_id");
        final int _cursorIndexOfAdminNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_number");
        final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
        final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
        final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
        final int _cursorIndexOfCanBeActive = CursorUtil.getColumnIndexOrThrow(_cursor, "can_be_active");
        final int _cursorIndexOfHasBeenCleared = CursorUtil.getColumnIndexOrThrow(_cursor, "_has_been_cleared");
        final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
        final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
        final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
        final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
        final int _cursorIndexOfIsLocalVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_version");
        final int _cursorIndexOfLocalCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "local_created_at");
        final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
        final int _cursorIndexOfWillBeDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "will_be_deleted");
        final int _cursorIndexOfDeleteChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_children");
          // Sized from the number of matching rows. Duplicate ids in remoteIdList do not repeat
          // rows, because IN matches each row once.
          final List<Member> _result = new ArrayList<Member>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Member _item_1;
            _item_1 = new Member();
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
            if (_cursor.isNull(_cursorIndexOfUserName)) {
              _item_1.user_name = null;
            } else {
              _item_1.user_name = _cursor.getString(_cursorIndexOfUserName);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfScopeType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfScopeType);
            }
            // Same scope_type conversion as the other reads.
            _item_1.scope_type = Converters.fromString(_tmp);
            _item_1.scope_id = _cursor.getLong(_cursorIndexOfScopeId);
            _item_1.user_id = _cursor.getLong(_cursorIndexOfUserId);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCommences)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfCommences);
            }
            _item_1.commences = Converters.fromTimestamp(_tmp_1);
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfExpires)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfExpires);
            }
            _item_1.expires = Converters.fromTimestamp(_tmp_2);
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfCanViewAll)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfCanViewAll);
            }
            _item_1.can_view_all = _tmp_3 == null ? null : _tmp_3 != 0;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCanCreate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfCanCreate);
            }
            _item_1.can_create = _tmp_4 == null ? null : _tmp_4 != 0;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCanCommentAll)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCanCommentAll);
            }
            _item_1.can_comment_all = _tmp_5 == null ? null : _tmp_5 != 0;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfCanCommentOwn)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfCanCommentOwn);
            }
            _item_1.can_comment_own = _tmp_6 == null ? null : _tmp_6 != 0;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfCanEditAll)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfCanEditAll);
            }
            _item_1.can_edit_all = _tmp_7 == null ? null : _tmp_7 != 0;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfCanEditOwn)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfCanEditOwn);
            }
            _item_1.can_edit_own = _tmp_8 == null ? null : _tmp_8 != 0;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfCanDeleteAll)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfCanDeleteAll);
            }
            _item_1.can_delete_all = _tmp_9 == null ? null : _tmp_9 != 0;
            final Integer _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCanDeleteOwn)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getInt(_cursorIndexOfCanDeleteOwn);
            }
            _item_1.can_delete_own = _tmp_10 == null ? null : _tmp_10 != 0;
            final Integer _tmp_11;
            if (_cursor.isNull(_cursorIndexOfCanInvite)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getInt(_cursorIndexOfCanInvite);
            }
            _item_1.can_invite = _tmp_11 == null ? null : _tmp_11 != 0;
            final Integer _tmp_12;
            if (_cursor.isNull(_cursorIndexOfCanExport)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getInt(_cursorIndexOfCanExport);
            }
            _item_1.can_export = _tmp_12 == null ? null : _tmp_12 != 0;
            final Integer _tmp_13;
            if (_cursor.isNull(_cursorIndexOfIsAdmin)) {
              _tmp_13 = null;
            } else {
              _tmp_13 = _cursor.getInt(_cursorIndexOfIsAdmin);
            }
            _item_1.is_admin = _tmp_13 == null ? null : _tmp_13 != 0;
            final Integer _tmp_14;
            if (_cursor.isNull(_cursorIndexOfRevoked)) {
              _tmp_14 = null;
            } else {
              _tmp_14 = _cursor.getInt(_cursorIndexOfRevoked);
            }
            _item_1.revoked = _tmp_14 == null ? null : _tmp_14 != 0;
            final Integer _tmp_15;
            if (_cursor.isNull(_cursorIndexOfIsSpaceOwner)) {
              _tmp_15 = null;
            } else {
              _tmp_15 = _cursor.getInt(_cursorIndexOfIsSpaceOwner);
            }
            _item_1.is_space_owner = _tmp_15 == null ? null : _tmp_15 != 0;
            // authorisation_id is read with getInt, with no null check.
            _item_1.authorisation_id = _cursor.getInt(_cursorIndexOfAuthorisationId);
            _item_1.admin_number = _cursor.getInt(_cursorIndexOfAdminNumber);
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _item_1.email = null;
            } else {
              _item_1.email = _cursor.getString(_cursorIndexOfEmail);
            }
            final Long _tmp_16;
            if (_cursor.isNull(_cursorIndexOfAccepted)) {
              _tmp_16 = null;
            } else {
              _tmp_16 = _cursor.getLong(_cursorIndexOfAccepted);
            }
            _item_1.accepted = Converters.fromTimestamp(_tmp_16);
            final Integer _tmp_17;
            if (_cursor.isNull(_cursorIndexOfIsActive)) {
              _tmp_17 = null;
            } else {
              _tmp_17 = _cursor.getInt(_cursorIndexOfIsActive);
            }
            _item_1.is_active = _tmp_17 == null ? null : _tmp_17 != 0;
            final Integer _tmp_18;
            if (_cursor.isNull(_cursorIndexOfCanBeActive)) {
              _tmp_18 = null;
            } else {
              _tmp_18 = _cursor.getInt(_cursorIndexOfCanBeActive);
            }
            _item_1.can_be_active = _tmp_18 == null ? null : _tmp_18 != 0;
            final Integer _tmp_19;
            if (_cursor.isNull(_cursorIndexOfHasBeenCleared)) {
              _tmp_19 = null;
            } else {
              _tmp_19 = _cursor.getInt(_cursorIndexOfHasBeenCleared);
            }
            _item_1._has_been_cleared = _tmp_19 == null ? null : _tmp_19 != 0;
            if (_cursor.isNull(_cursorIndexOfRemoteId)) {
              _item_1.id = null;
            } else {
              // The remote id read here lets a caller match each Member back to an element of
              // remoteIdList.
              _item_1.id = _cursor.getLong(_cursorIndexOfRemoteId);
            }
            if (_cursor.isNull(_cursorIndexOfSpaceId)) {
              _item_1.space_id = null;
            } else {
              _item_1.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
            }
            final Long _tmp_20;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmp_20 = null;
            } else {
              _tmp_20 = _cursor.getLong(_cursorIndexOfCreatedAt);
            }
            _item_1.created_at = Converters.fromTimestamp(_tmp_20);
            final Long _tmp_21;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmp_21 = null;
            } else {
              _tmp_21 = _cursor.getLong(_cursorIndexOfUpdatedAt);
            }
            _item_1.updated_at = Converters.fromTimestamp(_tmp_21);
            _item_1.local_id = _cursor.getLong(_cursorIndexOfLocalId);
            final int _tmp_22;
            _tmp_22 = _cursor.getInt(_cursorIndexOfIsLocalVersion);
            // is_local_version is read back, so a caller can tell the two kinds of row apart after
            // the ASC ordering.
            _item_1.is_local_version = _tmp_22 != 0;
            final Long _tmp_23;
            if (_cursor.isNull(_cursorIndexOfLocalCreatedAt)) {
              _tmp_23 = null;
            } else {
              _tmp_23 = _cursor.getLong(_cursorIndexOfLocalCreatedAt);
            }
            _item_1.local_created_at = Converters.fromTimestamp(_tmp_23);
            final int _tmp_24;
            _tmp_24 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _item_1.is_deleted = _tmp_24 != 0;
            final int _tmp_25;
            _tmp_25 = _cursor.getInt(_cursorIndexOfWillBeDeleted);
            _item_1.will_be_deleted = _tmp_25 != 0;
            final int _tmp_26;
            _tmp_26 = _cursor.getInt(_cursorIndexOfDeleteChildren);
            _item_1.delete_children = _tmp_26 != 0;
            // Rows are appended in cursor order, so the ASC ordering carries through to the
            // returned list.
            _result.add(_item_1);
          }
          // The list may be empty, but it is never null, so the Maybe always succeeds unless the
          // query throws.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released when the Callable is collected. Until then, the statement keeps the ids bound
      // when getOnce was called.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
