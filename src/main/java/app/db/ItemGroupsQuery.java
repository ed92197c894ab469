/*
 * Returns a cursor over the distinct item_group values in the items table, filtered by the
 * caller's selection and sorted by its sort order.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class ItemGroupsQuery {
    public static Cursor queryItemGroups(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("items");
        qb.setDistinct(true);
        // Only item_group is selected, so setDistinct collapses all rows that share a group into
        // one.
        String[] cols = new String[]{"item_group"};
        Cursor c = qb.query(db, cols, selection, selectionArgs, null, null, sortOrder);
        return c;
    }

}
