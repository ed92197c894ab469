package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import schema.ItemColumns;

import java.util.Locale;

public class ItemsDao {

    /**
     * Delete local item from database
     */
    public static int deleteItem(SQLiteDatabase db, long item_id) {
        // Returns the number of rows deleted, 0 when no row has this id, or -1 on an exception.
        int del_count = 0;
        try {
            db.beginTransaction();

            // find the item
            Cursor cursor = ItemsDao.queryItem(db, item_id);
            cursor.moveToFirst();
            cursor.close();

            // delete item
            del_count = db.delete(
                    "items",
                    "_id= ?",  // selection
                    new String[]{String.valueOf(item_id)} // selection args
            );
            Log.i("ItemsDAO", String.format("deleted item_id = %d, and %d items", item_id, del_count));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("ItemsDAO", "update: ", e);
            del_count = -1;
        } finally {
            db.endTransaction();
        }
        return del_count;
    }

    /**
     * Query one item by item_id
     */
    public static Cursor queryItem(SQLiteDatabase db, long item_id) {
        return queryItems(
                db,
                ItemColumns.PROJECTION,
                SqlUtils.byIdClause("_id"),// selection omits the WHERE keyword
                new String[]{String.valueOf(item_id)}, // value to substitute for the selection
                null
        );
    }

    /**
     * Query for max list position.  If none, return 0.
     */
    public static int getMaxPosition(SQLiteDatabase db, long id) {
        // The MAX aggregate always returns one row, even for a session with no items; that row's
        // value is then NULL.
        int position = 0;
        Cursor cursor = db.rawQuery(
                String.format(Locale.US, "SELECT MAX(%S) FROM %s WHERE %s = ?",
                        "position", "items", "session_id"),
                new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            position = cursor.getInt(0);
        }
        cursor.close();
        return position;
    }

    /**
     * Query for items
     */
    public static Cursor queryItems(
            SQLiteDatabase db,
            String projection[],
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("items");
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
     * Insert a new Item from the contentValues, and return the new item_id
     *
     * @return item_id (or -1 on error)
     */
    public static long insertItem(SQLiteDatabase db, ContentValues contentValues) {

        long rowId = -1;
        try {
            // Shift and insert share one transaction, so an exception rolls back the shift too.
            db.beginTransaction();

            // A missing session_id fails on unboxing below and returns -1.
            Long session_id = contentValues.getAsLong("session_id");
            if (!contentValues.containsKey("position")) {
                int maxPosition = ItemsDao.getMaxPosition(db, session_id);
                // Appends after the last item. With positions 1..3 this gives 4, and the shift
                // below then moves nothing.
                contentValues.put("position", maxPosition + 1);
            }
            // Shifts existing items at and after the target so the new row can take it. Inserting
            // at 2 among 1,2,3 moves 2,3 to 3,4.
            ItemsDao.makePositionRoom(db, session_id, 1, contentValues.getAsLong("position"));

            // Insert the new row, returning the primary key value of the new row
            rowId = db.insertWithOnConflict(
                    "items",
                    null,
                    contentValues,
                    SQLiteDatabase.CONFLICT_IGNORE
            );
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e("ItemsDAO", "insert: ", e);
            rowId = -1;
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Room is made at and after goes_before for new Item
     */
    public static void makePositionRoom(SQLiteDatabase db, Long session_id, int delta, long goes_before) {
        db.execSQL(
                " UPDATE items " +
                        " SET position " +
                        " = position + ? " +
                        " WHERE position" +
                        " >= ? " +
                        "AND session_id " +
                        " = ?;",
                new String[]{
                        /*  1 */ String.valueOf(delta),
                        /*  2 */ String.valueOf(goes_before),
                        /* 3. */ String.valueOf(session_id),
                }
        );
    }

    /**
     * Adjust all positions in the indicated range by delta
     */
    public static void shiftPositionRange(SQLiteDatabase db, Long session_id, int delta, long fm, long to) {
        // A range of zero width needs no update.
        if (fm == to) {
            return;
        }

        db.execSQL(
                " UPDATE items " +
                        " SET position " +
                        " = position + ? " +
                        " WHERE session_id " +
                        " = ? " +
                        "   AND position" +
                        " >= ? " +
                        "   AND position" +
                        " <= ?;",
                new String[]{
                        /*  1 */ String.valueOf(delta),
                        /* 2. */ String.valueOf(session_id),
                        /*  3*/ String.valueOf(fm),
                        /*. 4 */ String.valueOf(to),
                }
        );
    }

    /**
     * Shift by minus 1 or plus 1
     */
    public static void movePosition(SQLiteDatabase db, Long session_id, long fm, long to) {
        // Moving an item onto its own position leaves all other items where they are.
        if (fm == to) {
            return;
        }

        // The moved item is inside the shifted range too, but updateItem overwrites its position
        // afterwards. From 5 to 2: 2,3,4 become 3,4,5. From 2 to 5: 3,4,5 become 2,3,4.
        if (fm > to)
            shiftPositionRange(db, session_id, 1, to, fm);
        else
            shiftPositionRange(db, session_id, -1, fm, to);
    }

    /**
     * Update an existing item by  _id, and return item_id, or -1 if error
     *
     * @return item_id
     */
    public static long updateItem(SQLiteDatabase db, long item_id, ContentValues contentValues) {
        try {
            db.beginTransaction();
            // The neighbours must be shifted before the update. Otherwise the new position would
            // be shifted along with them.
            if (contentValues.containsKey("position")) {
                // needs to make room

                // find the item
                Cursor cursor = ItemsDao.queryItem(db, item_id);
                // If no row has this id, reading the position throws and the method returns -1.
                cursor.moveToFirst();
                int item_pos;
                try {
                    int item_pos_index = cursor.getColumnIndex("position");
                    item_pos = cursor.getInt(item_pos_index);
                } finally {
                    cursor.close();
                }
                Long session_id = contentValues.getAsLong("session_id");
                ItemsDao.movePosition(db, session_id, item_pos, contentValues.getAsLong("position"));
            }
            db.update(
                    "items",
                    contentValues,
                    "_id= ?",  // selection
                    new String[]{String.valueOf(item_id)} // selection args
            );
            db.setTransactionSuccessful();
            Log.i("ItemsDAO", "update: " + contentValues);
        } catch (Exception e) {
            Log.e("ItemsDAO", "update: ", e);
            item_id = -1;
        } finally {
            db.endTransaction();
        }
        return item_id;
    }
}
