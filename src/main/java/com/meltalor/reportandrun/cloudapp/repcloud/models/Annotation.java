/*
 * Models an annotation on a report image, holding its content as a JSON string and the remote and
 * local ids of its image, its user and a parent. FULL_PROJECTION lists the annotation table's
 * columns, each prefixed with the table name, so a query that joins other tables can still select
 * every field of this model.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class Annotation extends BaseRepCloudModel {

    /**
     * Names seventeen columns: the seven fields declared here and the ten fields inherited from
     * BaseRepCloudModel.
     */
    public static final String FULL_PROJECTION = "annotation.id, annotation.space_id, annotation.created_at, " +
            "annotation.updated_at, annotation.local_id, annotation.is_local_version, " +
            "annotation.local_created_at, annotation.json, " +
            "annotation.report_image_id, annotation.report_image_local_id, " +
            "annotation.user_id, annotation.user_local_id, annotation.is_deleted, " +
            "annotation.will_be_deleted, annotation.delete_children, " +
            " annotation.iteration, annotation.parent_local_id";

    public String json;

    public Long report_image_id;

    public Long report_image_local_id;

    public Long user_id;

    public Long user_local_id;

    public Long parent_local_id;

    public Long iteration;

    @Override
    public String toString() {
        // Prints all seventeen column fields, with json in quotes, in an order that differs from
        // FULL_PROJECTION.
        return "Annotation{" +
                "id=" + id +
                ", space_id=" + space_id +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", local_id=" + local_id +
                ", json='" + json + '\'' +
                ", report_image_id=" + report_image_id +
                ", is_local_version=" + is_local_version +
                ", report_image_local_id=" + report_image_local_id +
                ", local_created_at=" + local_created_at +
                ", user_id=" + user_id +
                ", user_local_id=" + user_local_id +
                ", is_deleted=" + is_deleted +
                ", iteration=" + iteration +
                ", will_be_deleted=" + will_be_deleted +
                ", delete_children=" + delete_children +
                ", parent_local_id=" + parent_local_id +
                '}';
    }
}
