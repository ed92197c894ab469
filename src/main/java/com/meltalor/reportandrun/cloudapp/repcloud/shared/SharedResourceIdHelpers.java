/*
 * Builds SharedResourceId values from model and record fields and works out where each model sits
 * in the container hierarchy. containerType and containerId must agree, because the scoped
 * SharedRepository constructor rejects a class without a usable id and an id without a class.
 * Spaces have no container. Report groups and property assignments sit in a space, reports in
 * their group or else their space, item groups in a report, and items in their group or else their
 * report. Images sit in an item and annotations in an image. Most getters pair a remote and a
 * local field through SharedResourceId.from, so non-positive values count as absent.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;

public final class SharedResourceIdHelpers {

    public static SharedResourceId containerId(PendingOperation pendingOperation) {
        // Takes the container's ids stored on the pending operation itself rather than from a
        // model.
        return SharedResourceId.from(pendingOperation.container_remote_id, pendingOperation
                .container_local_id);
    }

    public static Class<? extends BaseRepCloudModel> containerType(BaseRepCloudModel model) {
        // Returns null for Space, matching the noId that containerId gives, so the pair passes the
        // container check; unrecognised model types throw IllegalArgumentException.
        if (model instanceof Space) {
            return null;
        }
        if (model instanceof ReportGroup) {
            return Space.class;
        }
        if (model instanceof Report) {
            Report report = (Report) model;
            // A report whose group ids are both absent or non-positive belongs straight to its
            // space; for example, report_group_id 0 with a null local id gives Space.
            return reportGroupId(report).hasId() ? ReportGroup.class : Space.class;
        }
        if (model instanceof ReportItemGroup) {
            return Report.class;
        }
        if (model instanceof ReportItem) {
            ReportItem item = (ReportItem) model;
            // Same rule as for reports: an item without a usable item-group id sits directly in
            // its report.
            return reportItemGroupId(item).hasId() ? ReportItemGroup.class : Report.class;
        }
        if (model instanceof ReportImage) {
            return ReportItem.class;
        }
        if (model instanceof Annotation) {
            return ReportImage.class;
        }
        if (model instanceof PropertyAssignment) {
            return Space.class;
        } else throw new IllegalArgumentException();
    }

    private static SharedResourceId firstId(SharedResourceId first, SharedResourceId second) {
        // Falls back to second whenever first has no positive id, even if second is empty as well.
        return first.hasId() ? first : second;
    }

    public static SharedResourceId lastReportImageId(ReportItem item) {
        return SharedResourceId.from(item.last_report_image_id, item.last_report_image_local_id);
    }

    public static SharedResourceId parentGroupId(ReportGroup reportGroup) {
        return SharedResourceId.from(reportGroup.parent_group_id, reportGroup.parent_group_local_id);
    }

    public static SharedResourceId reportGroupId(Report report) {
        return SharedResourceId.from(report.report_group_id, report.report_group_local_id);
    }

    public static SharedResourceId reportId(ReportItemGroup reportItemGroup) {
        return SharedResourceId.from(reportItemGroup.report_id, reportItemGroup.report_local_id);
    }

    public static SharedResourceId reportId(ReportItem reportItem) {
        return SharedResourceId.from(reportItem.report_id, reportItem.report_local_id);
    }

    public static SharedResourceId reportImageId(Annotation annotation) {
        return SharedResourceId.from(annotation.report_image_id, annotation.report_image_local_id);
    }

    public static SharedResourceId reportItemId(ReportImage reportImage) {
        return SharedResourceId.from(reportImage.report_item_id, reportImage.report_item_local_id);
    }

    public static SharedResourceId reportItemGroupId(ReportItem reportItem) {
        return SharedResourceId.from(reportItem.report_item_group_id, reportItem
                .report_item_group_local_id);
    }

    public static SharedResourceId spaceId(BaseRepCloudModel model) {
        // A Space is keyed by its own id, and every other model by its space_id. Both go through
        // remoteId, so the value is not filtered and no local id is kept.
        return model instanceof Space ? SharedResourceId.remoteId(model.id) :
                SharedResourceId.remoteId(model.space_id);
    }

    public static SharedResourceId resourceId(PendingOperation pendingOperation) {
        return SharedResourceId.from(pendingOperation.remote_resource_id, pendingOperation
                .local_resource_id);
    }

    public static SharedResourceId targetId(Deletion deletion) {
        return SharedResourceId.from(deletion.target_id, deletion.target_local_id);
    }

    /**
     * Mirrors containerType case by case, so a change to the hierarchy in one method needs the
     * same change in the other.
     */
    public static SharedResourceId containerId(BaseRepCloudModel model) {
        if (model instanceof Space) {
            return SharedResourceId.noId();
        }
        if (model instanceof ReportGroup) {
            return spaceId(model);
        }
        if (model instanceof Report) {
            // Uses the same hasId test as containerType, so a report gets its group's id when it
            // has one and its space's id otherwise.
            return firstId(reportGroupId((Report) model), spaceId(model));
        }
        if (model instanceof ReportItemGroup) {
            return reportId((ReportItemGroup) model);
        }
        if (model instanceof ReportItem) {
            ReportItem reportItem = (ReportItem) model;
            return firstId(reportItemGroupId(reportItem), reportId(reportItem));
        }
        if (model instanceof ReportImage) {
            return reportItemId((ReportImage) model);
        }
        if (model instanceof Annotation) {
            return reportImageId((Annotation) model);
        }
        if (model instanceof PropertyAssignment) {
            // Property assignments take their space_id, the same value spaceId would return.
            return SharedResourceId.remoteId(model.space_id);
        } else throw new IllegalArgumentException();
    }

    public static SharedResourceId resourceId(LocalImageEntry localImageEntry) {
        return SharedResourceId.from(localImageEntry.resource_id, localImageEntry.resource_local_id);
    }

    public static SharedResourceId scopeId(Member m) {
        // Members carry only a remote scope id; no local id is kept.
        return SharedResourceId.remoteId(m.scope_id);
    }


}
