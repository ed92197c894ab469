/*
 * Records the deletion of a space, report group, report, item group, item, text template or
 * property assignment, with its status, schedule and target. TargetType maps these model classes
 * to enum values and back. from() builds a new record from a resource: it stamps all three
 * creation times with one Date and copies the resource's space and its remote and local ids as the
 * target.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.models;

import java.util.Date;

public class Deletion extends BaseRepCloudModel {

    public enum Status {
        cancelled,
        in_progress,
        completed,
        failed
    }

    public enum TargetType {
        Space, ReportGroup, Report, ReportItemGroup, ReportItem, TextTemplate, PropertyAssignment;

        /**
         * Matches on the exact class, so a subclass of a listed model is rejected with
         * IllegalArgumentException, just as an unlisted class is.
         */
        public static TargetType from(Class<? extends BaseRepCloudModel> resourceClass) {
            if (resourceClass == Space.class) return Space;
            if (resourceClass == ReportGroup.class) return ReportGroup;
            if (resourceClass == Report.class) return Report;
            if (resourceClass == ReportItemGroup.class) return ReportItemGroup;
            if (resourceClass == ReportItem.class) return ReportItem;
            if (resourceClass == TextTemplate.class) return TextTemplate;
            if (resourceClass == PropertyAssignment.class) return PropertyAssignment;
            throw new IllegalArgumentException();
        }

        /**
         * Checks the same seven classes as from(), so a true result means from() will not throw
         * for that class.
         */
        public static boolean valid(Class<? extends BaseRepCloudModel> resourceClass) {
            return resourceClass == Space.class || resourceClass == ReportGroup.class || resourceClass == Report.class
                    || resourceClass == ReportItemGroup.class || resourceClass == ReportItem.class
                    || resourceClass == TextTemplate.class || resourceClass == PropertyAssignment.class;
        }

        /**
         * Reverses from(). Every constant has a case, so the default branch throws only for a
         * constant added without one.
         */
        public Class<? extends BaseRepCloudModel> toResourceClass() {
            switch (this) {
                case Space:
                    return Space.class;
                case ReportGroup:
                    return ReportGroup.class;
                case Report:
                    return Report.class;
                case ReportItemGroup:
                    return ReportItemGroup.class;
                case ReportItem:
                    return ReportItem.class;
                case TextTemplate:
                    return TextTemplate.class;
                case PropertyAssignment:
                    return PropertyAssignment.class;
                default:
                    throw new IllegalStateException();
            }
        }
    }

    public long user_id;

    public String parameters;

    public Date deleted_at;

    public Status status;

    public Date delete_on;

    public TargetType target_type;

    public long target_local_id;

    public Long target_id;

    public String short_title;

    /**
     * Throws IllegalArgumentException through TargetType.from when the resource's class is not one
     * of the seven deletable types. The new record's status, delete_on, deleted_at and parameters
     * stay null, and user_id stays 0.
     */
    public static Deletion from(BaseRepCloudModel resource) {
        Deletion deletion = new Deletion();
        // Sharing one Date keeps updated_at, created_at and local_created_at exactly equal.
        Date now = new Date();
        deletion.updated_at = now;
        deletion.created_at = now;
        deletion.local_created_at = now;

        deletion.space_id = resource.space_id;
        deletion.target_type = TargetType.from(resource.getClass());
        // Copied as-is, so this is null for a resource that has no remote id.
        deletion.target_id = resource.id;
        deletion.target_local_id = resource.local_id;
        deletion.short_title = Utils.extractFriendlyDescription(resource);

        return deletion;
    }
}
