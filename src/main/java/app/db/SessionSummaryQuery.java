/*
 * Builds one summary row per session location by joining each session to its location's session
 * count and latest modified time. The session with that latest time supplies the row's id and
 * description. searchSessionSummaries runs the same query with a LIKE filter, or falls back to the
 * plain query when the search term is blank.
 */
package app.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.util.StringUtils;

public class SessionSummaryQuery {
    public static Cursor querySessionSummaries(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Example: two Park sessions modified at 10 and 20 give t2 count 2 and latest 20. The join
        // then keeps the t1 row modified at 20. GROUP BY t1.location leaves one row even if two
        // sessions tie on that time.
        String pattern = " SELECT\n" +
                "  t1._id,\n" +
                "  t1.location,\n" +
                "  t1.modified as latest,\n" +
                "  t2.count,\n" +
                "  t1.description\n" +
                " FROM (\n" +
                " SELECT\n" +
                "  COUNT(location) as count, \n" +
                " MAX(modified) as latest,\n" +
                " location \n" +
                "   FROM sessions \n" +
                "   GROUP BY location ) t2, sessions t1 \n" +
                " WHERE t2.latest = t1.modified \n" +
                " AND t2.location = t1.location\n" +
                " GROUP BY t1.location \n" +
                " ORDER BY %s ";

        // The sort order is inserted verbatim into the ORDER BY clause, and the query has no bind
        // arguments.
        String sql = String.format(pattern, sortOrder);
        return db.rawQuery(sql, null);
    }

    public static Cursor searchSessionSummaries(SQLiteDatabase db, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // A missing, empty or blank first argument means no search term, so all summaries are
        // returned.
        if (selectionArgs == null || selectionArgs.length == 0 || StringUtils.isBlankString(selectionArgs[0])) {
            return querySessionSummaries(db, projection, selection, selectionArgs, sortOrder);
        }

        String pattern = " SELECT\n" +
                "  t1._id,\n" +
                "  t1.location,\n" +
                "  t1.modified as latest,\n" +
                "  t2.count,\n" +
                "  t1.description\n" +
                " FROM (\n" +
                " SELECT\n" +
                "  COUNT(location) as count, \n" +
                " MAX(modified) as latest,\n" +
                " location \n" +
                "   FROM sessions \n" +
                "   GROUP BY location ) t2, sessions t1 \n" +
                " WHERE t2.latest = t1.modified \n" +
                " AND ( t2.location like %s \n" +
                "   OR t1.description like %s )\n" +
                " AND t2.location = t1.location\n" +
                " GROUP BY t1.location \n" +
                " ORDER BY %s ";

        // Example: "oak" becomes "%oak%" and is then quoted as the literal '%oak%'. Quoting is
        // needed because the term is formatted into the SQL text rather than bound.
        String like = SqlUtils.likePattern(selectionArgs[0]);
        String safe_like = DatabaseUtils.sqlEscapeString(like);

        // The same quoted literal fills both LIKE slots, and the sort order goes in last.
        String sql = String.format(pattern, safe_like, safe_like, sortOrder);
        return db.rawQuery(sql, null);
    }
}
