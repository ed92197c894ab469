/*
 * Models one user's membership in a scope, which is the space, report group, report or item group
 * named by scope_type and scope_id. It also holds a validity window, permission flags and display
 * details. ScopeType converts a scope kind to the model class that scope_id refers to, and the
 * transient scope field can hold that loaded object. The permission and status flags are boxed
 * Booleans, so each can be null as well as true or false. Unboxing a null one throws
 * NullPointerException, so code reading them has to handle null.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Date;

public class Member extends BaseRepCloudModel {

    /**
     * Has no constant for items, text templates or property assignments, so those classes cannot
     * be a scope here, although Deletion.TargetType covers them.
     */
    public static enum ScopeType {
        Space,
        ReportGroup,
        Report,
        ReportItemGroup;


        /**
         * Every constant has a case, so the default branch throws IllegalStateException only for a
         * constant added without one.
         */
        public Class<? extends BaseRepCloudModel> toModelClass() {
            switch (this) {
                case Space:
                    return Space.class;

                case ReportGroup:
                    return ReportGroup.class;

                case Report:
                    return Report.class;

                case ReportItemGroup:
                    return ReportItemGroup.class;

                default:
                    throw new IllegalStateException();
            }
        }
    }

    public String short_title;

    public String long_title;

    public String icon_url;

    public String user_name;

    public ScopeType scope_type;

    /**
     * A primitive, so it reads 0 rather than null when it has not been set, and its meaning
     * depends on scope_type.
     */
    public long scope_id;

    public Date commences;

    public Date expires;

    /**
     * A primitive, unlike the remote ids in the base class, so an unset value reads as 0.
     */
    public long user_id;

    public Boolean can_view_all;

    public Boolean can_create;

    public Boolean can_comment_all;

    public Boolean can_comment_own;

    public Boolean can_edit_all;

    public Boolean can_edit_own;

    public Boolean can_delete_all;

    public Boolean can_delete_own;

    public Boolean can_invite;

    public Boolean can_export;

    public Boolean is_active;

    public Boolean is_admin;

    public Boolean revoked;

    public Boolean is_space_owner;

    public int authorisation_id;

    public int admin_number;

    public Boolean can_be_active;

    public String email;

    public Date accepted;

    public Boolean _has_been_cleared;

    /**
     * The space, report group, report or item group named by scope_type and scope_id, when a DAO
     * has loaded it. Not a column, and transient so Gson neither reads nor writes it.
     */
    public transient BaseRepCloudModel scope;

    @Override
    public String toString() {
        // Prints every field except can_export, _has_been_cleared and scope.
        return "Member{" +
                "short_title='" + short_title + '\'' +
                ", long_title='" + long_title + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", user_name='" + user_name + '\'' +
                ", id=" + id +
                ", space_id=" + space_id +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", scope_type=" + scope_type +
                ", scope_id=" + scope_id +
                ", user_id=" + user_id +
                ", commences=" + commences +
                ", expires=" + expires +
                ", can_view_all=" + can_view_all +
                ", can_create=" + can_create +
                ", can_comment_all=" + can_comment_all +
                ", can_comment_own=" + can_comment_own +
                ", can_edit_all=" + can_edit_all +
                ", can_edit_own=" + can_edit_own +
                ", local_id=" + local_id +
                ", can_delete_all=" + can_delete_all +
                ", can_delete_own=" + can_delete_own +
                ", can_invite=" + can_invite +
                ", is_admin=" + is_admin +
                ", revoked=" + revoked +
                ", is_local_version=" + is_local_version +
                ", is_space_owner=" + is_space_owner +
                ", local_created_at=" + local_created_at +
                ", authorisation_id=" + authorisation_id +
                ", admin_number=" + admin_number +
                ", is_deleted=" + is_deleted +
                ", is_active=" + is_active +
                ", can_be_active=" + can_be_active +
                ", email='" + email + '\'' +
                ", will_be_deleted=" + will_be_deleted +
                ", accepted=" + accepted +
                ", delete_children=" + delete_children +
                '}';
    }
}
