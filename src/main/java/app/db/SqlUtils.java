/*
 * SQL string helpers that build a substring LIKE pattern and a one-placeholder equality selection.
 */
package app.db;

import java.util.Locale;

public class SqlUtils {
    public static String likePattern(CharSequence cs) {
        return "%" + cs.toString() + "%";
    }

    static String byIdClause(String id_name) {
        String clause = "%s = ?";  // selection omits the WHERE keyword
        // For example, "_id" gives "_id = ?".
        clause = String.format(Locale.ENGLISH, clause, id_name);
        return clause;
    }
}
