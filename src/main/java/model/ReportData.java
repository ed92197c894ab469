package model;

import java.util.Date;

/**
 * The content of a report document: its header data and its items in report order. Builders fill
 * the fields of their vocabulary; {@link #normalize()} copies them to the names the layout reads.
 */
public class ReportData {
    // Fields the builders fill.
    public String description;
    public boolean groupEnabled;
    public String documentId;
    public Date modified;

    // Fields the cloud converter fills.
    public String groupName;
    public String reportTitle;
    public String shortTitle;
    public Date createdAt;
    public boolean enabledGroups;
    public String footerText;
    public Date updatedAt;

    // Fields the layout reads.
    public String title;
    public String location;
    public String introduction;
    public Date created;
    public boolean showGroups;
    /** Document id shown in the footer. */
    public String id;
    /** Number of the first item; item captions count from it plus one. */
    public int firstNumber;
    public Date modifiedDate;
    public ReportItem2[] items = new ReportItem2[0];

    /** Copies each builder field to the field of the same meaning, and normalizes the items. */
    public ReportData normalize() {
        if (description == null) description = reportTitle;
        if (location == null) location = groupName;
        if (created == null) created = createdAt;
        groupEnabled = groupEnabled || enabledGroups;
        if (documentId == null) documentId = footerText;
        if (modified == null) modified = updatedAt;
        if (title == null) title = description != null ? description : "";
        if (description == null) description = title;
        if (id == null) id = documentId != null ? documentId : "";
        if (documentId == null) documentId = id;
        showGroups = showGroups || groupEnabled;
        groupEnabled = showGroups;
        if (modifiedDate == null) modifiedDate = modified != null ? modified : created != null ? created : new Date(0);
        if (modified == null) modified = modifiedDate;
        if (location == null) location = "";
        if (items == null) items = new ReportItem2[0];
        for (ReportItem2 item : items) {
            item.normalize();
        }
        return this;
    }
}
