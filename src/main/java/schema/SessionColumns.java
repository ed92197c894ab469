package schema;

/**
 * The sessions table: one row per report. A location groups reports; folder is the report's folder
 * in the legacy (v1) store. created and modified are text in {@link DateFormats#DATE_TIME}.
 */
public final class SessionColumns {

    public static final String CREATE_TABLE = "CREATE TABLE sessions (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "location TEXT, " +
            "description TEXT, " +
            "introduction TEXT, " +
            "designation TEXT, " +
            "folder TEXT, " +
            "created TEXT, " +
            "modified TEXT, " +
            "groups_enabled INTEGER DEFAULT 1, " +
            "add_to_top INTEGER DEFAULT 0, " +
            "version_count INTEGER DEFAULT 0)";

    /**
     * Every column, as the stores read them back into a Session.
     */
    public static final String[] PROJECTION = {
            "_id", "location", "description", "introduction", "designation", "folder", "created",
            "modified", "groups_enabled", "add_to_top", "version_count"};

    public static final String[] DEFAULT_PROJECTION = PROJECTION;

    private SessionColumns() {
    }
}
