/*
 * Stores and queries rows of the pending_operation table in a Room database, converting between
 * PendingOperation objects and the table's seventeen columns. Writes go through three entity
 * adapters (insert-or-replace, delete by id, update-or-replace by id) and five reusable shared
 * statements. Those statements relink container references, copy remote ids onto matching rows, or
 * delete by resource identity, and each write runs in its own transaction. Reads either run at
 * once on the caller's thread or are wrapped in RxJava Maybe or Flowable sources whose query runs
 * on subscription; the Flowable ones re-query whenever the table changes. Five overrides wrap
 * inherited base-class methods in one transaction, so whatever those methods write commits or
 * rolls back as a unit.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import android.database.Cursor;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;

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
 * Extends the abstract PendingOperationDAO, supplies its query methods, and adds a transaction
 * around five of its inherited methods. Enum, class and date fields cross the database boundary
 * only through static Converters calls. Storing and querying therefore agree only while both sides
 * use the same Converters methods.
 */
public final class PendingOperationDAO_Impl extends PendingOperationDAO {

    /**
     * The database that every adapter, shared statement, cursor and transaction in this class
     * uses. Transactions begun through it on a thread that already holds one nest inside that
     * outer transaction.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole PendingOperation as one row. Its SQL is INSERT OR REPLACE, so an insert that
     * collides with an existing row on a unique key deletes that row and inserts the new one
     * instead of failing.
     */
    private final EntityInsertionAdapter<PendingOperation> __insertionAdapterOfPendingOperation;

    /**
     * Deletes by the id column alone, so every other field of the object passed in is ignored when
     * matching.
     */
    private final EntityDeletionOrUpdateAdapter<PendingOperation> __deletionAdapterOfPendingOperation;

    /**
     * Rewrites every column of the row whose id equals the object's id. Its UPDATE OR REPLACE
     * means a uniqueness clash with some other row removes that other row rather than aborting the
     * update.
     */
    private final EntityDeletionOrUpdateAdapter<PendingOperation> __updateAdapterOfPendingOperation;

    /**
     * Reusable UPDATE that moves rows from an old container, found by container type and container
     * local id, onto a new container's type, local id and remote id.
     */
    private final SharedSQLiteStatement __preparedStmtOfChangeContainerByLocal;

    /**
     * Reusable UPDATE like the one above, but it finds the old container by type and container
     * remote id instead of local id.
     */
    private final SharedSQLiteStatement __preparedStmtOfChangeContainerByRemote;

    /**
     * Reusable UPDATE that only fills container_remote_id, keyed on container type and container
     * local id, leaving every other column untouched.
     */
    private final SharedSQLiteStatement __preparedStmtOfPropagateRemoteIdToContainers;

    /**
     * Reusable UPDATE OR IGNORE that fills remote_resource_id on rows with a given resource type
     * and local resource id.
     */
    private final SharedSQLiteStatement __preparedStmtOfPropagateRemoteIdToResources;

    /**
     * Reusable DELETE that removes rows of one resource type matching a remote id, a local id, or
     * both, testing each only when its argument is non-null.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    /**
     * Builds every adapter and shared statement against the given database up front. Each one's
     * SQL is fixed here, so a column change has to be made both in these strings and in the
     * matching placeholder indexes of the bind code below.
     */
    public PendingOperationDAO_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPendingOperation = new EntityInsertionAdapter<PendingOperation>(__db) {
            @Override
            public String createQuery() {
                // Seventeen placeholders, one per listed column. The bind method below fills
                // placeholder n with the n-th listed column, so reordering the column list without
                // reordering the binds would write fields into the wrong columns.
                return "INSERT OR REPLACE INTO `pending_operation` (`id`,`operation_type`,`operation_weight`,`friendly_description`,`resource_type`,`container_type`,`container_remote_id`,`container_local_id`,`space_id`,`local_resource_id`,`remote_resource_id`,`created_at`,`attempted_at`,`no_attempts`,`last_error_message`,`finished_at`,`transaction_guid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PendingOperation value) {
                // The id wrapper goes to placeholder 1; when it is null the statement receives SQL
                // NULL for id rather than a number.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                // operation_type is stored as the string Converters.ToString returns for the enum.
                // Whenever that string is null, the column gets NULL, and no query's IN list or
                // equality test can match it afterwards.
                final String _tmp = Converters.ToString(value.operation_type);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // The weight enum uses the same Converters.ToString route as the type, which is
                // what lets the weight overload of indexActive compare its bound strings against
                // this column.
                final String _tmp_1 = Converters.ToString(value.operation_weight);
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // Plain text columns need no conversion and only branch on null, so an absent
                // description or error message is stored as NULL, not as an empty string.
                if (value.friendly_description == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.friendly_description);
                }
                // Class-valued fields become strings through Converters.fromClass. That is the
                // same call every query method uses on its class arguments, so a stored
                // resource_type and a WHERE argument match exactly when both calls yield the same
                // string.
                final String _tmp_2 = Converters.fromClass(value.resource_type);
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_2);
                }
                // container_type uses the same class encoding, and the container-relinking
                // statements compare against it with strings from the same Converters.fromClass
                // call.
                final String _tmp_3 = Converters.fromClass(value.container_type);
                if (_tmp_3 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_3);
                }
                // The container remote id, container local id and space id are nullable wrappers.
                // A null in any of them is stored as NULL, which later equality lookups on that
                // column can never match.
                if (value.container_remote_id == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.container_remote_id);
                }
                if (value.container_local_id == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.container_local_id);
                }
                if (value.space_id == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.space_id);
                }
                // local_resource_id is bound straight away with no null branch, so it is treated
                // as always present. Every reader below likewise reads it into the field without
                // an isNull check.
                stmt.bindLong(10, value.local_resource_id);
                if (value.remote_resource_id == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.remote_resource_id);
                }
                // Dates are stored as the Long that Converters.dateToTimestamp returns, and NULL
                // when that Long is null. The readers rebuild them through
                // Converters.fromTimestamp, and all(int) sorts by this numeric value.
                final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
                if (_tmp_4 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_4);
                }
                final Long _tmp_5 = Converters.dateToTimestamp(value.attempted_at);
                if (_tmp_5 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_5);
                }
                // no_attempts is another column bound directly as a number with no null check, and
                // the readers fetch it with getInt.
                stmt.bindLong(14, value.no_attempts);
                if (value.last_error_message == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.last_error_message);
                }
                // finished_at being NULL is what every indexActive and countActive query treats as
                // an unfinished operation. Writing any timestamp here takes the row out of those
                // results.
                final Long _tmp_6 = Converters.dateToTimestamp(value.finished_at);
                if (_tmp_6 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_6);
                }
                // transaction_guid is the last of the seventeen placeholders. Adding a column
                // means extending both the SQL list above and this sequence of indexes.
                if (value.transaction_guid == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.transaction_guid);
                }
            }
        };
        this.__deletionAdapterOfPendingOperation = new EntityDeletionOrUpdateAdapter<PendingOperation>(__db) {
            @Override
            public String createQuery() {
                // A null id is bound as NULL, and id = NULL is never true in SQL. Deleting an
                // object that has no id therefore removes nothing and reports zero.
                return "DELETE FROM `pending_operation` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PendingOperation value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
            }
        };
        this.__updateAdapterOfPendingOperation = new EntityDeletionOrUpdateAdapter<PendingOperation>(__db) {
            @Override
            public String createQuery() {
                // id appears twice. It is the first SET value and also the WHERE key at
                // placeholder 18, so the matched row is rewritten while keeping the same id.
                return "UPDATE OR REPLACE `pending_operation` SET `id` = ?,`operation_type` = ?,`operation_weight` = ?,`friendly_description` = ?,`resource_type` = ?,`container_type` = ?,`container_remote_id` = ?,`container_local_id` = ?,`space_id` = ?,`local_resource_id` = ?,`remote_resource_id` = ?,`created_at` = ?,`attempted_at` = ?,`no_attempts` = ?,`last_error_message` = ?,`finished_at` = ?,`transaction_guid` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final PendingOperation value) {
                // Placeholders 1 to 17 repeat the insertion adapter's binding field for field.
                // Editing one binding without the other would make insert and update store the
                // same object differently.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                final String _tmp = Converters.ToString(value.operation_type);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final String _tmp_1 = Converters.ToString(value.operation_weight);
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                if (value.friendly_description == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.friendly_description);
                }
                final String _tmp_2 = Converters.fromClass(value.resource_type);
                if (_tmp_2 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_2);
                }
                final String _tmp_3 = Converters.fromClass(value.container_type);
                if (_tmp_3 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_3);
                }
                if (value.container_remote_id == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.container_remote_id);
                }
                if (value.container_local_id == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.container_local_id);
                }
                if (value.space_id == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.space_id);
                }
                // Like the insert path, local_resource_id and, further down, no_attempts are bound
                // unconditionally as numbers.
                stmt.bindLong(10, value.local_resource_id);
                if (value.remote_resource_id == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindLong(11, value.remote_resource_id);
                }
                final Long _tmp_4 = Converters.dateToTimestamp(value.created_at);
                if (_tmp_4 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_4);
                }
                final Long _tmp_5 = Converters.dateToTimestamp(value.attempted_at);
                if (_tmp_5 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_5);
                }
                stmt.bindLong(14, value.no_attempts);
                if (value.last_error_message == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.last_error_message);
                }
                final Long _tmp_6 = Converters.dateToTimestamp(value.finished_at);
                if (_tmp_6 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindLong(16, _tmp_6);
                }
                if (value.transaction_guid == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.transaction_guid);
                }
                // Placeholder 18 is the WHERE id. A null id matches no row, so the update changes
                // nothing and the caller gets no signal of it.
                if (value.id == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.id);
                }
            }
        };
        this.__preparedStmtOfChangeContainerByLocal = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET clause takes placeholders 1 to 3 (new type, new local id, new remote id)
                // and the WHERE clause takes 4 and 5 (old type, old local id). This differs from
                // the Java parameter order, so the binding method follows the SQL, not its
                // signature.
                final String _query = "UPDATE pending_operation SET  container_type      = ?,  container_local_id  = ?,  container_remote_id = ?  WHERE     container_type     = ? AND container_local_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfChangeContainerByRemote = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same layout as the local variant, except placeholder 5 is compared with
                // container_remote_id, so rows are matched by the old container's remote id.
                final String _query = "UPDATE pending_operation SET  container_type      = ?,  container_local_id  = ?,  container_remote_id = ?  WHERE     container_type     = ? AND container_remote_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfPropagateRemoteIdToContainers = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the value written. Placeholders 2 and 3 only select rows by
                // container type and container local id.
                final String _query = "UPDATE pending_operation SET container_remote_id = ? WHERE container_type = ? AND container_local_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfPropagateRemoteIdToResources = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With OR IGNORE, a row whose update would break a uniqueness constraint is left
                // unchanged, and the remaining matching rows are still updated, so one clash does
                // not abort the whole statement.
                final String _query = "UPDATE OR IGNORE pending_operation SET remote_resource_id = ? WHERE resource_type = ? AND local_resource_id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // AND binds tighter than OR, so this reads as (remote id equals ? 2 and ? 3 is
                // non-null) or (local id equals ? 4 and ? 5 is non-null). The remote id is bound
                // to both 2 and 3, and the local id to both 4 and 5.
                final String _query = "DELETE FROM pending_operation  WHERE resource_type = ?  AND (remote_resource_id = ? AND ? IS NOT NULL OR local_resource_id = ? AND ? IS NOT NULL ) ";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, declaring no converter instances this DAO needs from the database,
     * because every Converters call in this class is made statically on the class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Returns the row id SQLite reports for the written row. Because of INSERT OR REPLACE, a
     * conflicting old row is removed first rather than causing an error.
     */
    @Override
    public long insert(final PendingOperation operation) {
        // Room check that throws when the current thread is inside one of Room's suspending
        // transactions; the same guard precedes the other blocking single-statement methods.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId acquires the adapter's shared statement, binds the object through
            // bind above, runs it, and returns the id.
            long _result = __insertionAdapterOfPendingOperation.insertAndReturnId(operation);
            // Reached only when the insert returned normally. endTransaction in the finally then
            // commits, or rolls back when this mark was skipped by an exception.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of rows whose id matched and were removed. A row that is already gone, or
     * an object with a null id, gives 0 rather than an error.
     */
    @Override
    public int deleteOp(final PendingOperation pending) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // _total adds up the counts handle returns. With a single entity it is just that one
            // count, 0 when nothing matched.
            int _total = 0;
            _total += __deletionAdapterOfPendingOperation.handle(pending);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Writes the object over the row with the same id inside its own transaction. The affected-row
     * count from handle is discarded, so a caller cannot tell whether any row had that id.
     */
    @Override
    public void update(final PendingOperation pending) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfPendingOperation.handle(pending);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void completeOperation(final long id, final Runnable runnable) {
        // beginTransaction nests inside any transaction the calling thread already holds. On
        // Android, an inner transaction ending without the success mark makes the outermost one
        // roll back as well.
        __db.beginTransaction();
        try {
            // An exception from the inherited method skips the success mark below, so everything
            // it wrote through this database rolls back together before the exception propagates.
            super.completeOperation(id, runnable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void failOperation(final long id, final Throwable error) {
        // Same wrapping as completeOperation. The error argument is handed to the inherited method
        // untouched, and only an exception thrown by that method, not the error argument itself,
        // causes the rollback.
        __db.beginTransaction();
        try {
            // Whatever the inherited method records about the failure becomes visible to other
            // connections only once endTransaction commits after this call returns normally.
            super.failOperation(id, error);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void insertOperation(final PendingOperation operation, final Runnable runnable) {
        // Wraps the inherited insertOperation so its writes are committed together or not at all.
        // The operation and runnable pass through unchanged.
        __db.beginTransaction();
        try {
            // If this call throws, setTransactionSuccessful is never reached, and endTransaction
            // in the finally discards all writes made during it.
            super.insertOperation(operation, runnable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void propagateRemoteId(final BaseRepCloudModel model, final Runnable runnable) {
        // The model and runnable go to the inherited propagateRemoteId inside one transaction, so
        // an exception part-way leaves no partly propagated ids behind.
        __db.beginTransaction();
        try {
            // Calls this class's own single-statement methods make from inside this call open
            // inner transactions that join this one rather than committing on their own.
            super.propagateRemoteId(model, runnable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void reuse(final PendingOperation operation, final Runnable runnable) {
        // The inherited reuse runs between begin and end of one transaction and commits only if it
        // returns normally.
        __db.beginTransaction();
        try {
            // A throw here skips the success mark, so endTransaction rolls back and the exception
            // reaches the caller of reuse.
            super.reuse(operation, runnable);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Moves rows linked to one container, found by its type and local id, onto another container
     * and returns how many rows changed. Example: old (type A, local 5) to new (type B, local 7,
     * remote 42) rewrites each row with container_type A and container_local_id 5 to B, 7 and 42.
     */
    @Override
    public int changeContainerByLocal(final Class<? extends BaseRepCloudModel> oldContainerType,
                                      final Long oldContainerLocalId,
                                      final Class<? extends BaseRepCloudModel> newContainerType,
                                      final Long newContainerLocalId, final Long newContainerRemoteId) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. release in the finally below returns it
        // for the next caller even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeContainerByLocal.acquire();
        int _argIndex = 1;
        // The new type is bound first because the SET clause comes before WHERE in the SQL, even
        // though the parameter list starts with the old container.
        final String _tmp = Converters.fromClass(newContainerType);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // A null new local or remote id is written as NULL, which clears that reference on every
        // matched row.
        if (newContainerLocalId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, newContainerLocalId);
        }
        _argIndex = 3;
        if (newContainerRemoteId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, newContainerRemoteId);
        }
        _argIndex = 4;
        // The old type is converted with the same Converters.fromClass used when rows were stored,
        // so the comparison at placeholder 4 matches only rows written with the same string.
        final String _tmp_1 = Converters.fromClass(oldContainerType);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 5;
        // A null old local id is bound as NULL, and container_local_id = NULL never holds, so the
        // call then changes no rows and returns 0.
        if (oldContainerLocalId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, oldContainerLocalId);
        }
        // All five values are bound before the transaction opens, and the transaction then wraps
        // only the single executeUpdateDelete.
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows the UPDATE changed, which becomes the
            // method's result.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfChangeContainerByLocal.release(_stmt);
        }
    }

    /**
     * Same relinking as changeContainerByLocal, but the old container is found by type and remote
     * id. Example: old (type A, remote 300) to new (type B, local 7, remote 42) changes every row
     * whose container is A with remote id 300.
     */
    @Override
    public int changeContainerByRemote(final Class<? extends BaseRepCloudModel> oldContainerType,
                                       final Long oldContainerRemoteId,
                                       final Class<? extends BaseRepCloudModel> newContainerType,
                                       final Long newContainerLocalId, final Long newContainerRemoteId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfChangeContainerByRemote.acquire();
        int _argIndex = 1;
        // Bound to placeholder 1 because the SET values come first in the SQL; the old container's
        // values come last, at 4 and 5.
        final String _tmp = Converters.fromClass(newContainerType);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (newContainerLocalId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, newContainerLocalId);
        }
        _argIndex = 3;
        if (newContainerRemoteId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, newContainerRemoteId);
        }
        _argIndex = 4;
        final String _tmp_1 = Converters.fromClass(oldContainerType);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 5;
        // A null old remote id binds NULL, and no row satisfies container_remote_id = NULL, so
        // nothing changes and the result is 0.
        if (oldContainerRemoteId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, oldContainerRemoteId);
        }
        __db.beginTransaction();
        try {
            // The result counts rows actually changed, so 0 means no pending row referred to the
            // old container by that remote id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfChangeContainerByRemote.release(_stmt);
        }
    }

    /**
     * Sets container_remote_id to remoteResourceId on each row whose container_type equals the
     * resourceType string and whose container_local_id equals localResourceId, returning the
     * count. Example: type T, local 3, remote 90 sets container_remote_id to 90 on each row whose
     * container is T with local id 3.
     */
    @Override
    public int propagateRemoteIdToContainers(final Class<? extends BaseRepCloudModel> resourceType,
                                             final Long localResourceId, final Long remoteResourceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfPropagateRemoteIdToContainers.acquire();
        // Placeholders run remote id, then type, then local id, matching SET before WHERE; the
        // parameters arrive in a different order.
        int _argIndex = 1;
        // A null remote id writes NULL into container_remote_id on every matched row, which clears
        // it rather than skipping the update.
        if (remoteResourceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, remoteResourceId);
        }
        _argIndex = 2;
        // The resourceType argument is compared against the container_type column here, not
        // against resource_type.
        final String _tmp = Converters.fromClass(resourceType);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 3;
        // A null local id binds NULL, which no container_local_id equals, so the call then updates
        // nothing.
        if (localResourceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, localResourceId);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows updated, 0 when no row refers to that container by that
            // local id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfPropagateRemoteIdToContainers.release(_stmt);
        }
    }

    /**
     * Writes remoteResourceId into remote_resource_id on every row with the given resource_type
     * and local_resource_id. The count it returns excludes rows that OR IGNORE left unchanged
     * after a uniqueness conflict.
     */
    @Override
    public int propagateRemoteIdToResources(final Class<? extends BaseRepCloudModel> resourceType,
                                            final Long localResourceId, final Long remoteResourceId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfPropagateRemoteIdToResources.acquire();
        int _argIndex = 1;
        // Placeholder 1 is the value written. The type and local id at 2 and 3 only select which
        // rows receive it.
        if (remoteResourceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, remoteResourceId);
        }
        _argIndex = 2;
        // resource_type is matched against the Converters.fromClass string of the argument, so a
        // row is hit only when both produce the same string.
        final String _tmp = Converters.fromClass(resourceType);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 3;
        // Rows are found by local id. A null local id binds NULL, matches nothing, and the method
        // returns 0.
        if (localResourceId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, localResourceId);
        }
        __db.beginTransaction();
        try {
            // The count includes only rows that were actually updated, so a result smaller than
            // the number of matching rows means some were skipped by OR IGNORE.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfPropagateRemoteIdToResources.release(_stmt);
        }
    }

    /**
     * Deletes rows of one resource type whose remote id equals remoteId or whose local id equals
     * localId, skipping either test when its argument is null, and returns the count. Example:
     * remoteId null and localId 9 removes only rows with local_resource_id 9; both null removes
     * nothing.
     */
    @Override
    public int delete(final Class<? extends BaseRepCloudModel> resourceType, final Long remoteId,
                      final Long localId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        // The type goes to placeholder 1 and restricts both halves of the OR, so no row of another
        // resource type is removed even when its ids match.
        final String _tmp = Converters.fromClass(resourceType);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // remoteId is bound twice, to placeholder 2 for the equality test and to 3 for the ? IS
        // NOT NULL guard; both must carry the same value.
        if (remoteId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, remoteId);
        }
        _argIndex = 3;
        if (remoteId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, remoteId);
        }
        _argIndex = 4;
        // localId fills placeholders 4 and 5 in the same way. When it is null, the guard at 5 is
        // false and the local half of the condition drops out.
        if (localId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, localId);
        }
        _argIndex = 5;
        if (localId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, localId);
        }
        __db.beginTransaction();
        try {
            // Returns how many rows were deleted. Both ids given can remove rows matched by
            // either, so the count may exceed one.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Emits the whole table as a list, then re-runs the query and emits a fresh list each time
     * Room reports a change to pending_operation. With no ORDER BY, list order is whatever SQLite
     * returns.
     */
    @Override
    public Flowable<List<PendingOperation>> all() {
        final String _sql = "SELECT * FROM pending_operation";
        // The query has no arguments. This one acquired object is reused for every re-run and is
        // released only when the callable below is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // false means the read is not wrapped in a transaction. The table-name array is what Room
        // watches to decide when to re-run the callable.
        return RxRoom.createFlowable(__db, false, new String[]{"pending_operation"}, new Callable<List<PendingOperation>>() {
            @Override
            public List<PendingOperation> call() throws Exception {
                // Runs once per emission. The cursor is closed in the finally even if mapping a
                // row throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are found by name, so mapping does not depend on the column
                    // order SELECT * produces. A missing column throws instead of silently reading
                    // the wrong one.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    // Presized to the cursor's row count, so adding every row never grows the
                    // list.
                    final List<PendingOperation> _result = new ArrayList<PendingOperation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PendingOperation _item;
                        _item = new PendingOperation();
                        // Each nullable column is checked with isNull first, so SQL NULL becomes a
                        // Java null in the wrapper fields rather than a number read from an empty
                        // cell.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _item.id = null;
                        } else {
                            _item.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        // The stored text goes back through Converters.operationTypeFromString,
                        // and a NULL column passes null into it.
                        _item.operation_type = Converters.operationTypeFromString(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        _item.operation_weight = Converters.operationWeightFromString(_tmp_1);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _item.friendly_description = null;
                        } else {
                            _item.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        // Class columns are rebuilt through Converters.toClass, the reverse of the
                        // fromClass call used when binding.
                        _item.resource_type = Converters.toClass(_tmp_2);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _item.container_type = Converters.toClass(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _item.container_remote_id = null;
                        } else {
                            _item.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _item.container_local_id = null;
                        } else {
                            _item.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _item.space_id = null;
                        } else {
                            _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        // local_resource_id and, below, no_attempts are read without an isNull
                        // check, mirroring the insert path that binds them without a null branch.
                        _item.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _item.remote_resource_id = null;
                        } else {
                            _item.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        // Date columns come back as nullable Longs and are rebuilt through
                        // Converters.fromTimestamp, so a NULL timestamp passes null into it.
                        _item.created_at = Converters.fromTimestamp(_tmp_4);
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _item.attempted_at = Converters.fromTimestamp(_tmp_5);
                        _item.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _item.last_error_message = null;
                        } else {
                            _item.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        _item.finished_at = Converters.fromTimestamp(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _item.transaction_guid = null;
                        } else {
                            _item.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing here rather than after emission means each emission holds no open
                    // cursor once the list is built.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the pooled query object only when the callable is garbage-collected,
                // because the Flowable may re-run it on any later table change until then.
                _statement.release();
            }
        });
    }

    /**
     * Looks up one row by id. The Maybe emits it, or completes empty when the callable returns
     * null because no row matched. A null id binds NULL and therefore always completes empty.
     */
    @Override
    public Maybe<PendingOperation> get(final Long id) {
        final String _sql = "SELECT * FROM pending_operation WHERE id = ? LIMIT 1";
        // Arguments are bound now, at call time, while the query itself runs each time the
        // returned Maybe is subscribed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, id);
        }
        return Maybe.fromCallable(new Callable<PendingOperation>() {
            @Override
            public PendingOperation call() throws Exception {
                // Each subscription opens its own cursor on the calling thread of the
                // subscription, and it is closed in the finally.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    final PendingOperation _result;
                    // moveToFirst is false on an empty result, which leads to the null return in
                    // the else branch.
                    if (_cursor.moveToFirst()) {
                        // These temporaries are declared before any read and assigned only on the
                        // branch that found a row.
                        final String _tmp;
                        final String _tmp_1;
                        final String _tmp_2;
                        final String _tmp_3;
                        final Long _tmp_4;
                        final Long _tmp_5;
                        final Long _tmp_6;
                        _result = new PendingOperation();
                        // Same null-aware mapping as the list readers, applied to the single row
                        // that LIMIT 1 allows.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _result.id = null;
                        } else {
                            _result.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        _result.operation_type = Converters.operationTypeFromString(_tmp);
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        _result.operation_weight = Converters.operationWeightFromString(_tmp_1);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _result.friendly_description = null;
                        } else {
                            _result.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        _result.resource_type = Converters.toClass(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _result.container_type = Converters.toClass(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _result.container_remote_id = null;
                        } else {
                            _result.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _result.container_local_id = null;
                        } else {
                            _result.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _result.space_id = null;
                        } else {
                            _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        // local_resource_id is copied with no null check, as everywhere else in
                        // this class.
                        _result.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _result.remote_resource_id = null;
                        } else {
                            _result.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _result.created_at = Converters.fromTimestamp(_tmp_4);
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _result.attempted_at = Converters.fromTimestamp(_tmp_5);
                        _result.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _result.last_error_message = null;
                        } else {
                            _result.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        _result.finished_at = Converters.fromTimestamp(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _result.transaction_guid = null;
                        } else {
                            _result.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                    } else {
                        // Returning null from Maybe.fromCallable completes the Maybe without a
                        // value instead of emitting null.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The bound query object returns to the pool when the callable is collected; until
                // then, every new subscription reuses it with the same id.
                _statement.release();
            }
        });
    }

    /**
     * Live list of operations whose finished_at is NULL. A row leaves the next emission once a
     * finish time is written to it. A call with no arguments selects this overload over the two
     * varargs ones.
     */
    @Override
    public Flowable<List<PendingOperation>> indexActive() {
        // IS NULL is the only test, so operations of every type and weight are included.
        final String _sql = "SELECT * FROM pending_operation WHERE finished_at IS NULL";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Re-queried on each invalidation of pending_operation, including changes to rows that are
        // already finished.
        return RxRoom.createFlowable(__db, false, new String[]{"pending_operation"}, new Callable<List<PendingOperation>>() {
            @Override
            public List<PendingOperation> call() throws Exception {
                // The cursor is read fully into a new list and closed before the list is emitted.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    final List<PendingOperation> _result = new ArrayList<PendingOperation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PendingOperation _item;
                        _item = new PendingOperation();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _item.id = null;
                        } else {
                            _item.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        // Unknown or NULL type text is passed into operationTypeFromString as is,
                        // so how it maps depends on that converter.
                        _item.operation_type = Converters.operationTypeFromString(_tmp);
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        _item.operation_weight = Converters.operationWeightFromString(_tmp_1);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _item.friendly_description = null;
                        } else {
                            _item.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        _item.resource_type = Converters.toClass(_tmp_2);
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _item.container_type = Converters.toClass(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _item.container_remote_id = null;
                        } else {
                            _item.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _item.container_local_id = null;
                        } else {
                            _item.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _item.space_id = null;
                        } else {
                            _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        _item.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _item.remote_resource_id = null;
                        } else {
                            _item.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _item.created_at = Converters.fromTimestamp(_tmp_4);
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _item.attempted_at = Converters.fromTimestamp(_tmp_5);
                        _item.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _item.last_error_message = null;
                        } else {
                            _item.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        // finished_at is still mapped even though the WHERE clause guarantees it
                        // is NULL for every row here.
                        _item.finished_at = Converters.fromTimestamp(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _item.transaction_guid = null;
                        } else {
                            _item.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released when the callable is collected, because the live stream needs the
                // statement for as long as it may re-run.
                _statement.release();
            }
        });
    }

    /**
     * Live list of unfinished operations whose type is one of typeList. This overload is reached
     * only with at least one type or an explicit array, since a bare call resolves to
     * indexActive().
     */
    @Override
    public Flowable<List<PendingOperation>> indexActive(final PendingOperation.OperationType... typeList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // No space separates IN from the opening parenthesis appended next; SQLite accepts that
        // form.
        _stringBuilder.append("SELECT * FROM pending_operation WHERE finished_at IS NULL AND operation_type IN");
        _stringBuilder.append("(");
        final int _inputSize = typeList.length;
        // Appends one placeholder per type, separated by commas. Two types give IN(?,?). An empty
        // array gives IN(), which SQLite treats as matching no row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Every argument is a type string, so the argument count equals the array length.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (PendingOperation.OperationType _item : typeList) {
            // Each enum goes through the same Converters.ToString used when storing
            // operation_type, so the IN list compares like-encoded strings. A null element binds
            // NULL, which no row equals.
            final String _tmp = Converters.ToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // The type list is fixed when this method is called; later emissions re-run the same bound
        // query.
        return RxRoom.createFlowable(__db, false, new String[]{"pending_operation"}, new Callable<List<PendingOperation>>() {
            @Override
            public List<PendingOperation> call() throws Exception {
                // Each run opens and closes its own cursor, so concurrent emissions do not share
                // cursor state.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    final List<PendingOperation> _result = new ArrayList<PendingOperation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PendingOperation _item_1;
                        _item_1 = new PendingOperation();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _item_1.id = null;
                        } else {
                            _item_1.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        _item_1.operation_type = Converters.operationTypeFromString(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        _item_1.operation_weight = Converters.operationWeightFromString(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _item_1.friendly_description = null;
                        } else {
                            _item_1.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        _item_1.resource_type = Converters.toClass(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _item_1.container_type = Converters.toClass(_tmp_4);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _item_1.container_remote_id = null;
                        } else {
                            _item_1.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _item_1.container_local_id = null;
                        } else {
                            _item_1.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _item_1.space_id = null;
                        } else {
                            _item_1.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        _item_1.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _item_1.remote_resource_id = null;
                        } else {
                            _item_1.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _item_1.created_at = Converters.fromTimestamp(_tmp_5);
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _item_1.attempted_at = Converters.fromTimestamp(_tmp_6);
                        _item_1.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _item_1.last_error_message = null;
                        } else {
                            _item_1.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        _item_1.finished_at = Converters.fromTimestamp(_tmp_7);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _item_1.transaction_guid = null;
                        } else {
                            _item_1.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                        // Rows are appended in cursor order; no ORDER BY is given, so the order is
                        // not guaranteed.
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

    /**
     * Same live filter as the type overload, but over operation_weight. Rows are kept only if
     * their stored weight string equals one built from the given weights.
     */
    @Override
    public Flowable<List<PendingOperation>> indexActive(
            final PendingOperation.OperationWeight... weight) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // operation_weight holds strings from Converters.ToString on the weight enum, which is why
        // the bound values below come from the same call.
        _stringBuilder.append("SELECT * FROM pending_operation WHERE finished_at IS NULL AND operation_weight IN");
        _stringBuilder.append("(");
        final int _inputSize = weight.length;
        // Three weights produce IN(?,?,?) with three arguments. No weights produce IN() and
        // therefore an always-empty list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (PendingOperation.OperationWeight _item : weight) {
            // A weight that converts to null binds NULL, which no stored value equals, so it
            // contributes no rows.
            final String _tmp = Converters.ToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Observes the same table as the other live readers, so any write to pending_operation
        // triggers a new list here.
        return RxRoom.createFlowable(__db, false, new String[]{"pending_operation"}, new Callable<List<PendingOperation>>() {
            @Override
            public List<PendingOperation> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    final List<PendingOperation> _result = new ArrayList<PendingOperation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PendingOperation _item_1;
                        _item_1 = new PendingOperation();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _item_1.id = null;
                        } else {
                            _item_1.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        _item_1.operation_type = Converters.operationTypeFromString(_tmp_1);
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        // Weight text is turned back through Converters.operationWeightFromString;
                        // a NULL column hands it null.
                        _item_1.operation_weight = Converters.operationWeightFromString(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _item_1.friendly_description = null;
                        } else {
                            _item_1.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        _item_1.resource_type = Converters.toClass(_tmp_3);
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _item_1.container_type = Converters.toClass(_tmp_4);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _item_1.container_remote_id = null;
                        } else {
                            _item_1.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _item_1.container_local_id = null;
                        } else {
                            _item_1.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _item_1.space_id = null;
                        } else {
                            _item_1.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        _item_1.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _item_1.remote_resource_id = null;
                        } else {
                            _item_1.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _item_1.created_at = Converters.fromTimestamp(_tmp_5);
                        final Long _tmp_6;
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _item_1.attempted_at = Converters.fromTimestamp(_tmp_6);
                        _item_1.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _item_1.last_error_message = null;
                        } else {
                            _item_1.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        final Long _tmp_7;
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        _item_1.finished_at = Converters.fromTimestamp(_tmp_7);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _item_1.transaction_guid = null;
                        } else {
                            _item_1.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query object returns to the pool when the callable is collected.
                _statement.release();
            }
        });
    }

    /**
     * Finds one operation of a given type for a resource identified by its remote id, whether or
     * not it has finished. With several matches, the one LIMIT 1 picks is not fixed, since there
     * is no ORDER BY.
     */
    @Override
    public Maybe<PendingOperation> get(final PendingOperation.OperationType opType,
                                     final Class<? extends BaseRepCloudModel> resType,
                                     final long remoteId) {
        final String _sql = "SELECT * FROM pending_operation WHERE operation_type = ? AND resource_type = ? AND remote_resource_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The type argument is encoded with Converters.ToString like the stored column. If that
        // returns null, NULL is bound and the Maybe completes empty.
        final String _tmp = Converters.ToString(opType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.fromClass(resType);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // remoteId is a primitive long, so it is always bound as a number and never as NULL.
        _statement.bindLong(_argIndex, remoteId);
        return Maybe.fromCallable(new Callable<PendingOperation>() {
            @Override
            public PendingOperation call() throws Exception {
                // The query runs on each subscription; an empty result returns null and the Maybe
                // completes without a value.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    final PendingOperation _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp_2;
                        final String _tmp_3;
                        final String _tmp_4;
                        final String _tmp_5;
                        final Long _tmp_6;
                        final Long _tmp_7;
                        final Long _tmp_8;
                        _result = new PendingOperation();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _result.id = null;
                        } else {
                            _result.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        _result.operation_type = Converters.operationTypeFromString(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        _result.operation_weight = Converters.operationWeightFromString(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _result.friendly_description = null;
                        } else {
                            _result.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        _result.resource_type = Converters.toClass(_tmp_4);
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _result.container_type = Converters.toClass(_tmp_5);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _result.container_remote_id = null;
                        } else {
                            _result.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _result.container_local_id = null;
                        } else {
                            _result.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _result.space_id = null;
                        } else {
                            _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        _result.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _result.remote_resource_id = null;
                        } else {
                            _result.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _result.created_at = Converters.fromTimestamp(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _result.attempted_at = Converters.fromTimestamp(_tmp_7);
                        _result.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _result.last_error_message = null;
                        } else {
                            _result.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        _result.finished_at = Converters.fromTimestamp(_tmp_8);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _result.transaction_guid = null;
                        } else {
                            _result.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                    } else {
                        // No matching row leaves _result null, which ends the Maybe empty rather
                        // than with an error.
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
     * Blocking lookup that maps a remote id back to the local resource id stored on a pending row
     * of that type. It runs at once on the caller's thread and returns null when no row matches.
     */
    @Override
    public Long getLocalId(final Class<? extends BaseRepCloudModel> resType,
                           final long remoteId) {
        // Only one column is selected, so the single value read below sits at index 0.
        final String _sql = "SELECT local_resource_id FROM pending_operation WHERE resource_type = ? AND remote_resource_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = Converters.fromClass(resType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The remote id is primitive and always bound as a number.
        _statement.bindLong(_argIndex, remoteId);
        __db.assertNotSuspendingTransaction();
        // Query runs immediately, unlike the Rx readers that defer their query to subscription.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            // An empty cursor yields null, so callers must handle a missing mapping as null rather
            // than as 0.
            if (_cursor.moveToFirst()) {
                final Long _tmp_1;
                if (_cursor.isNull(0)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(0);
                }
                _result = _tmp_1;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is released right after this one use, since nothing can re-run it
            // later.
            _statement.release();
        }
    }

    /**
     * Blocking reverse lookup from a local id to a remote id. Rows that still lack a remote id are
     * filtered out, so null means no row of that type and local id has received one yet.
     */
    @Override
    public Long getRemoteId(final Class<? extends BaseRepCloudModel> resType,
                            final Long localId) {
        // The IS NOT NULL filter means any row found carries a remote id, so the isNull branch
        // below yields null only if a row somehow stores NULL after passing that filter.
        final String _sql = "SELECT remote_resource_id FROM pending_operation WHERE resource_type = ? AND remote_resource_id IS NOT NULL AND local_resource_id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = Converters.fromClass(resType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // A null local id binds NULL, matches no row, and the method returns null.
        if (localId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, localId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs at once on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Long _result;
            if (_cursor.moveToFirst()) {
                final Long _tmp_1;
                if (_cursor.isNull(0)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(0);
                }
                _result = _tmp_1;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Released with the cursor in the finally, so an exception while reading still returns
            // the query object to the pool.
            _statement.release();
        }
    }

    /**
     * Finds one operation of a resource, given by type and local id, whose operation type is in
     * opTypeList. The Maybe completes empty when none match or when the list is empty.
     */
    @Override
    public Maybe<PendingOperation> getByLocal(final Class<? extends BaseRepCloudModel> resType,
                                            final long localId, final PendingOperation.OperationType... opTypeList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The IN list comes first in the WHERE clause, so its placeholders take the lowest indexes
        // and the fixed arguments follow them.
        _stringBuilder.append("SELECT * FROM pending_operation WHERE operation_type IN");
        _stringBuilder.append("(");
        final int _inputSize = opTypeList.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" AND resource_type = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND local_resource_id = ");
        _stringBuilder.append("?");
        // LIMIT 1 with no ORDER BY returns one of possibly several matches, without a fixed
        // choice.
        _stringBuilder.append(" LIMIT 1");
        final String _sql = _stringBuilder.toString();
        // For n types there are n + 2 placeholders: the n types, then resource_type, then the
        // local id. _argCount is n + 1 and acquire adds one more. With two types, they sit at 1
        // and 2, resType at 3 and localId at 4.
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount + 1);
        int _argIndex = 1;
        // Each type is bound at the next index starting from 1, using the same Converters.ToString
        // as the stored column.
        for (PendingOperation.OperationType _item : opTypeList) {
            final String _tmp = Converters.ToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        // Sets the index to the slot right after the type list, n + 1, where the loop has already
        // left it.
        _argIndex = 1 + _inputSize;
        final String _tmp_1 = Converters.fromClass(resType);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = _argCount + 1;
        // localId is a primitive long and fills the last slot, n + 2.
        _statement.bindLong(_argIndex, localId);
        return Maybe.fromCallable(new Callable<PendingOperation>() {
            @Override
            public PendingOperation call() throws Exception {
                // The query runs on each subscription with the arguments bound when getByLocal was
                // called.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    final PendingOperation _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp_2;
                        final String _tmp_3;
                        final String _tmp_4;
                        final String _tmp_5;
                        final Long _tmp_6;
                        final Long _tmp_7;
                        final Long _tmp_8;
                        _result = new PendingOperation();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _result.id = null;
                        } else {
                            _result.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        _result.operation_type = Converters.operationTypeFromString(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        _result.operation_weight = Converters.operationWeightFromString(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _result.friendly_description = null;
                        } else {
                            _result.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        _result.resource_type = Converters.toClass(_tmp_4);
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _result.container_type = Converters.toClass(_tmp_5);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _result.container_remote_id = null;
                        } else {
                            _result.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _result.container_local_id = null;
                        } else {
                            _result.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _result.space_id = null;
                        } else {
                            _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        _result.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _result.remote_resource_id = null;
                        } else {
                            _result.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _result.created_at = Converters.fromTimestamp(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _result.attempted_at = Converters.fromTimestamp(_tmp_7);
                        _result.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _result.last_error_message = null;
                        } else {
                            _result.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        _result.finished_at = Converters.fromTimestamp(_tmp_8);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _result.transaction_guid = null;
                        } else {
                            _result.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                    } else {
                        // No row found means null, which completes the Maybe empty.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the bound query object to the pool once the callable is collected.
                _statement.release();
            }
        });
    }

    /**
     * Finds one unfinished operation of a type for a resource matched by remote id or by local id.
     * Example: remoteId 50 and localId null matches only remote_resource_id 50; both null matches
     * nothing, so the Maybe completes empty.
     */
    @Override
    public Maybe<PendingOperation> getActive(final PendingOperation.OperationType opType,
                                           final Class<? extends BaseRepCloudModel> resType,
                                           final Long remoteId, final Long localId) {
        // Here the IS NOT NULL tests check the columns, not the arguments, but a null argument
        // still fails its = comparison, so a null id argument disables its half of the OR just the
        // same.
        final String _sql = "SELECT *  FROM pending_operation WHERE operation_type = ? AND resource_type = ?  AND (remote_resource_id = ? AND remote_resource_id IS NOT NULL OR local_resource_id = ? AND local_resource_id IS NOT NULL )  AND finished_at IS NULL LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        // Type and class arguments are encoded exactly as the stored columns are, through
        // Converters.ToString and Converters.fromClass.
        final String _tmp = Converters.ToString(opType);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.fromClass(resType);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // remoteId and localId are nullable wrappers, each bound once, to placeholders 3 and 4.
        if (remoteId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, remoteId);
        }
        _argIndex = 4;
        if (localId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, localId);
        }
        return Maybe.fromCallable(new Callable<PendingOperation>() {
            @Override
            public PendingOperation call() throws Exception {
                // Runs on subscription; the finished_at IS NULL test means an operation that
                // finishes between the call and the subscription is no longer found.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
                    final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
                    final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
                    final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
                    final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
                    final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
                    final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
                    final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
                    final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
                    final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
                    final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
                    final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
                    final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
                    final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
                    final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
                    final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
                    final PendingOperation _result;
                    if (_cursor.moveToFirst()) {
                        final String _tmp_2;
                        final String _tmp_3;
                        final String _tmp_4;
                        final String _tmp_5;
                        final Long _tmp_6;
                        final Long _tmp_7;
                        final Long _tmp_8;
                        _result = new PendingOperation();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _result.id = null;
                        } else {
                            _result.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursor.isNull(_cursorIndexOfOperationType)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfOperationType);
                        }
                        _result.operation_type = Converters.operationTypeFromString(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperationWeight);
                        }
                        _result.operation_weight = Converters.operationWeightFromString(_tmp_3);
                        if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                            _result.friendly_description = null;
                        } else {
                            _result.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                        }
                        if (_cursor.isNull(_cursorIndexOfResourceType)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfResourceType);
                        }
                        _result.resource_type = Converters.toClass(_tmp_4);
                        if (_cursor.isNull(_cursorIndexOfContainerType)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfContainerType);
                        }
                        _result.container_type = Converters.toClass(_tmp_5);
                        if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                            _result.container_remote_id = null;
                        } else {
                            _result.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                        }
                        if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                            _result.container_local_id = null;
                        } else {
                            _result.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                        }
                        if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                            _result.space_id = null;
                        } else {
                            _result.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                        }
                        _result.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                        if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                            _result.remote_resource_id = null;
                        } else {
                            _result.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                        }
                        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                            _tmp_6 = null;
                        } else {
                            _tmp_6 = _cursor.getLong(_cursorIndexOfCreatedAt);
                        }
                        _result.created_at = Converters.fromTimestamp(_tmp_6);
                        if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                            _tmp_7 = null;
                        } else {
                            _tmp_7 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                        }
                        _result.attempted_at = Converters.fromTimestamp(_tmp_7);
                        _result.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                        if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                            _result.last_error_message = null;
                        } else {
                            _result.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                        }
                        if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getLong(_cursorIndexOfFinishedAt);
                        }
                        _result.finished_at = Converters.fromTimestamp(_tmp_8);
                        if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                            _result.transaction_guid = null;
                        } else {
                            _result.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                        }
                    } else {
                        // An empty result makes the Maybe complete without a value.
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
     * Blocking snapshot of at most maxRecords rows, newest created_at first. Rows with NULL
     * created_at come last, because SQLite sorts NULL as the smallest value. A maxRecords of 0
     * returns an empty list, and in SQLite a negative limit means no limit.
     */
    @Override
    public List<PendingOperation> all(final int maxRecords) {
        final String _sql = "SELECT * FROM pending_operation ORDER BY created_at DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The limit is bound as an argument rather than written into the SQL, so one statement
        // text serves every limit.
        _statement.bindLong(_argIndex, maxRecords);
        __db.assertNotSuspendingTransaction();
        // Runs at once on the caller's thread, unlike the Flowable overload all() that emits on
        // each change.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfOperationType = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_type");
            final int _cursorIndexOfOperationWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "operation_weight");
            final int _cursorIndexOfFriendlyDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_description");
            final int _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
            final int _cursorIndexOfContainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "container_type");
            final int _cursorIndexOfContainerRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_remote_id");
            final int _cursorIndexOfContainerLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "container_local_id");
            final int _cursorIndexOfSpaceId = CursorUtil.getColumnIndexOrThrow(_cursor, "space_id");
            final int _cursorIndexOfLocalResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_resource_id");
            final int _cursorIndexOfRemoteResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_resource_id");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
            final int _cursorIndexOfAttemptedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "attempted_at");
            final int _cursorIndexOfNoAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "no_attempts");
            final int _cursorIndexOfLastErrorMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error_message");
            final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finished_at");
            final int _cursorIndexOfTransactionGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "transaction_guid");
            // Presized to the cursor count, which is at most maxRecords when that is non-negative.
            final List<PendingOperation> _result = new ArrayList<PendingOperation>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PendingOperation _item;
                _item = new PendingOperation();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfOperationType)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfOperationType);
                }
                _item.operation_type = Converters.operationTypeFromString(_tmp);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfOperationWeight)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfOperationWeight);
                }
                _item.operation_weight = Converters.operationWeightFromString(_tmp_1);
                if (_cursor.isNull(_cursorIndexOfFriendlyDescription)) {
                    _item.friendly_description = null;
                } else {
                    _item.friendly_description = _cursor.getString(_cursorIndexOfFriendlyDescription);
                }
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfResourceType)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfResourceType);
                }
                _item.resource_type = Converters.toClass(_tmp_2);
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfContainerType)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfContainerType);
                }
                _item.container_type = Converters.toClass(_tmp_3);
                if (_cursor.isNull(_cursorIndexOfContainerRemoteId)) {
                    _item.container_remote_id = null;
                } else {
                    _item.container_remote_id = _cursor.getLong(_cursorIndexOfContainerRemoteId);
                }
                if (_cursor.isNull(_cursorIndexOfContainerLocalId)) {
                    _item.container_local_id = null;
                } else {
                    _item.container_local_id = _cursor.getLong(_cursorIndexOfContainerLocalId);
                }
                if (_cursor.isNull(_cursorIndexOfSpaceId)) {
                    _item.space_id = null;
                } else {
                    _item.space_id = _cursor.getLong(_cursorIndexOfSpaceId);
                }
                _item.local_resource_id = _cursor.getLong(_cursorIndexOfLocalResourceId);
                if (_cursor.isNull(_cursorIndexOfRemoteResourceId)) {
                    _item.remote_resource_id = null;
                } else {
                    _item.remote_resource_id = _cursor.getLong(_cursorIndexOfRemoteResourceId);
                }
                final Long _tmp_4;
                if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedAt);
                }
                _item.created_at = Converters.fromTimestamp(_tmp_4);
                final Long _tmp_5;
                if (_cursor.isNull(_cursorIndexOfAttemptedAt)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getLong(_cursorIndexOfAttemptedAt);
                }
                _item.attempted_at = Converters.fromTimestamp(_tmp_5);
                // no_attempts is read with getInt and no null check, matching how the insert binds
                // it.
                _item.no_attempts = _cursor.getInt(_cursorIndexOfNoAttempts);
                if (_cursor.isNull(_cursorIndexOfLastErrorMessage)) {
                    _item.last_error_message = null;
                } else {
                    _item.last_error_message = _cursor.getString(_cursorIndexOfLastErrorMessage);
                }
                final Long _tmp_6;
                if (_cursor.isNull(_cursorIndexOfFinishedAt)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getLong(_cursorIndexOfFinishedAt);
                }
                _item.finished_at = Converters.fromTimestamp(_tmp_6);
                if (_cursor.isNull(_cursorIndexOfTransactionGuid)) {
                    _item.transaction_guid = null;
                } else {
                    _item.transaction_guid = _cursor.getString(_cursorIndexOfTransactionGuid);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor and the query object are both freed in the finally, since this method
            // returns a plain list and nothing re-runs the query.
            _statement.release();
        }
    }

    /**
     * Blocking total row count, finished operations included. COUNT(*) always yields exactly one
     * non-null row, so the empty-cursor and NULL branches do not occur for this query and the
     * result is 0 or more.
     */
    @Override
    public Integer countAll() {
        final String _sql = "SELECT COUNT(*) FROM pending_operation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    // COUNT(*) is read with getInt, which holds any row count below the int range.
                    _tmp = _cursor.getInt(0);
                }
                _result = _tmp;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts unfinished operations whose type is in typeList. The Maybe emits that count, 0
     * included, because COUNT(*) always returns a row, so it does not complete empty for this
     * query.
     */
    @Override
    public Maybe<Integer> countActive(final PendingOperation.OperationType... typeList) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT COUNT(*) FROM pending_operation WHERE finished_at IS NULL AND operation_type IN");
        _stringBuilder.append("(");
        final int _inputSize = typeList.length;
        // Two types give IN(?,?). An empty array gives IN(), so the count is 0.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (PendingOperation.OperationType _item : typeList) {
            // Each type is encoded with Converters.ToString, the same form operation_type is
            // stored in.
            final String _tmp = Converters.ToString(_item);
            if (_tmp == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _tmp);
            }
            _argIndex++;
        }
        return Maybe.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Runs at each subscription and returns the count at that moment, not a live
                // stream; re-subscribe to get a fresh count.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp_1;
                        if (_cursor.isNull(0)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getInt(0);
                        }
                        _result = _tmp_1;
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
                // Releases the pooled query object once the callable is garbage-collected, because
                // every subscription before then reuses it.
                _statement.release();
            }
        });
    }
}
