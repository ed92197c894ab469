/*
 * Holds one session item as public mutable fields that any caller may read or set, with no checks;
 * owner links the item to the Session that lists it, and toString renders every field on one line.
 */
package data.model;

import app.annotation.AnnotationCollection;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import java.util.Date;

/**
 * Class that represents a session item
 */
public class Item {

    public long itemId;

    /**
     * Starts as an empty string rather than null, so toString shows '' until it is replaced.
     */
    public String description = "";

    public Date created;

    public Date modified;

    public String imageUri;

    /**
     * Nothing in this class keeps this in step with the owning Session's items array.
     */
    public Session owner;

    public String designation;

    public int rotation;

    public int position;

    public String group;

    public String uuid;

    public String imageUuid;

    public ReportItem.ItemType itemType;

    /**
     * Starts as an empty collection, so callers and toString get a non-null value until the field
     * is reassigned.
     */
    public AnnotationCollection annotations = new AnnotationCollection();

    @Override
    public String toString() {

        // owner may still be null when this is called. Printing only owner.id keeps this and
        // Session.toString from calling each other endlessly.
        return "Item{" +
                "id=" + itemId +
                ", description='" + description + '\'' +
                ", created=" + created +
                ", modified=" + modified +
                ", imageUri='" + imageUri + '\'' +
                ", owner=" + (owner == null ? "null" : String.valueOf(owner.id)) +
                ", designation='" + designation + '\'' +
                ", rotation=" + rotation +
                ", position=" + position +
                ", group='" + group + '\'' +
                ", UUID='" + uuid + '\'' +
                ", imageUUID='" + imageUuid + '\'' +
                ", itemType=" + itemType +
                ", annotations=" + annotations +
                '}';
    }
}
