/*
 * Holds one report session as public mutable fields, with its Item objects in items; toString
 * renders every field and each item on one line.
 */
package data.model;

import java.util.Arrays;
import java.util.Date;

/**
 * Class that represents a report session
 */
public class Session {

    public long id;

    public String location;

    /**
     * Starts as an empty string rather than null, as does introduction below.
     */
    public String description = "";

    public String introduction = "";

    public String designation;

    public String folder;

    public Date created;

    public Date modified;

    /**
     * Starts as an empty array; toString still checks for null because the public field can be
     * reassigned.
     */
    public Item[] items = {};

    public boolean groupEnabled;

    public boolean addToTop;

    public int versionCount;

    @Override
    public String toString() {

        // Arrays.toString calls each Item's toString and gives [] for an empty array.
        return "Session{" +
                "id=" + id +
                ", location='" + location + '\'' +
                ", description='" + description + '\'' +
                ", introduction='" + introduction + '\'' +
                ", designation='" + designation + '\'' +
                ", folder='" + folder + '\'' +
                ", created=" + created +
                ", modified=" + modified +
                ", items=" + (items == null ? "null" : Arrays.toString(items)) +
                ", group_enabled=" + groupEnabled +
                ", add_to_top=" + addToTop +
                ", version_count=" + versionCount +
                '}';
    }
}
