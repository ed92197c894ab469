/*
 * A model holding a string value and a purpose for one scope, which scope_type and scope_id name
 * together.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

/**
 * Assigns a property value to a space, report group or report.
 */
public class PropertyAssignment extends BaseRepCloudModel {

    public static enum Scope {

        Space,
        ReportGroup,
        Report
    }

    public String value;

    public String purpose;

    public long scope_id;

    public Scope scope_type;

    @Override
    public String toString() {
        // Prints only the four fields declared here, so the ids and deletion flags from the base
        // class do not appear.
        return "PropertyAssignment{" +
                "value='" + value + '\'' +
                ", purpose='" + purpose + '\'' +
                ", scope_id=" + scope_id +
                ", scope_type=" + scope_type +
                '}';
    }
}
