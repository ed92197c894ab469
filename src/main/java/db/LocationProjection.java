package db;

/**
 * The columns of the locations list: one row per location with its latest report.
 */
public final class LocationProjection {

    public static final String[] PROJECTION = {"_id", "location", "latest", "count", "description"};

    private LocationProjection() {
    }
}
