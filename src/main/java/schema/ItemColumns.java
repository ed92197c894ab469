package schema;

/**
 * The items table: one row per report item (image or paragraph), ordered by position within its
 * session. created and modified are text in {@link DateFormats#DATE_TIME}, stamped by triggers.
 */
public final class ItemColumns {

    public static final String CREATE_TABLE = "CREATE TABLE items (" +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "session_id INTEGER, " +
            "position INTEGER, " +
            "description TEXT, " +
            "photo_uri TEXT, " +
            "designation TEXT, " +
            "rotation INTEGER DEFAULT 0, " +
            "created TEXT, " +
            "modified TEXT, " +
            "item_group TEXT, " +
            "uuid TEXT, " +
            "image_uuid TEXT, " +
            "item_type TEXT DEFAULT 'Image', " +
            "annotations TEXT)";

    /**
     * Every column, as the stores read them back into an Item.
     */
    public static final String[] PROJECTION = {
            "_id", "session_id", "designation", "position", "uuid", "image_uuid", "item_type",
            "photo_uri", "rotation", "description", "item_group", "annotations", "created",
            "modified"};

    public static final String[] DEFAULT_PROJECTION = PROJECTION;

    private ItemColumns() {
    }
}
