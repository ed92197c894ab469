/*
 * Models a comment with its text, author name and author icon URL, on top of the shared base
 * fields.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

public class Comment extends BaseRepCloudModel {

    public String content;

    public String author;

    public String author_icon_url;

    @Override
    public String toString() {
        // Prints the three fields declared here first, then all ten base-class fields.
        return "Comment{" +
                "content='" + content + '\'' +
                ", author='" + author + '\'' +
                ", author_icon_url='" + author_icon_url + '\'' +
                ", id=" + id +
                ", space_id=" + space_id +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", local_id=" + local_id +
                ", is_local_version=" + is_local_version +
                ", local_created_at=" + local_created_at +
                ", is_deleted=" + is_deleted +
                ", will_be_deleted=" + will_be_deleted +
                ", delete_children=" + delete_children +
                '}';
    }
}
