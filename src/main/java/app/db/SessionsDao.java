package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import schema.SessionColumns;

public class SessionsDao {

    /**
     * Delete local session from database
     */
    public static int deleteSession(SQLiteDatabase db, long session_id) {
        int del_count = 0;
        try {
            db.beginTransaction();
            del_count = db.delete(
                    "sessions",
                    "_id = ?",  // selection
                    new String[]{String.valueOf(session_id)} // selection args
            );
            // Anything but exactly one deleted row rolls back and returns -1, so an unknown id
            // gives -1, not 0.
            if (del_count != 1) {
                throw new Exception();
            }
            db.setTransactionSuccessful();
            Log.i("SessionsDAO", String.format("deleted session_id = %d", session_id));
        } catch (Exception e) {
            Log.e("SessionsDAO", "update: ", e);
            del_count = -1;
        } finally {
            db.endTransaction();
        }
        return del_count;
    }

    /**
     * Query one session by session_id
     */
    public static Cursor querySession(SQLiteDatabase db, long session_id) {
        return querySessions(
                db,
                SessionColumns.PROJECTION,
                SqlUtils.byIdClause("_id"),// selection omits the WHERE keyword
                new String[]{String.valueOf(session_id)}, // value to substitute for the selection
                null
        );
    }

    /**
     * Query for sessions
     */
    public static Cursor querySessions(SQLiteDatabase db, String projection[], String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("sessions");
        return qb.query(
                db,  // The database to query
                projection,  // The columns to return from the query
                selection,   // The columns for the WHERE clause
                selectionArgs,  // The values for the WHERE clause
                null,              // don't group the rows
                null,              // don't filter by row groups
                sortOrder          // sort order
        );
    }

    /**
     * Insert a new session from the contentValues, and return its row id
     *
     * @return row id (or -1 on error)
     */
    public static long insertSession(SQLiteDatabase db, ContentValues contentValues) {

        // Insert the new row, returning the primary key value of the new row
        return db.insertWithOnConflict(
                "sessions",
                null,
                contentValues,
                SQLiteDatabase.CONFLICT_IGNORE
        );
    }

    /**
     * Update an existing session by  _id, and return the number of rows updated
     */
    public static int updateSession(SQLiteDatabase db, long session_id, ContentValues contentValues) {
        // Returns 0 when no session has this id.
        return db.update(
                "sessions",
                contentValues,
                "_id = ?",  // selection
                new String[]{String.valueOf(session_id)} // selectionArgs
        );
    }

    public static int updateSessions(SQLiteDatabase db, ContentValues values, String selection, String[] selectionArgs) {
        // A null selection updates every session row.
        return db.update(
                "sessions",
                values,
                selection,
                selectionArgs
        );
    }
}
