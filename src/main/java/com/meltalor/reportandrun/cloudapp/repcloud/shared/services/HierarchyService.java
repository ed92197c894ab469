/*
 * Walks the local containment tree of models upward. getParentRx maps each model type to the DAO
 * and id of its container. getHierarchy repeats that lookup from a resource up to the top, giving
 * a list ordered from the resource itself to its root. isResourceActive scans that list for
 * deleted or pending-deletion entries. The static helpers rank the main types by hierarchyNumber
 * and trim lower-ranked entries from the front of such a list.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Maybe;

import app.util.EqualityUtils;

public class HierarchyService {

    private final LocalDatabase db;

    public HierarchyService(LocalDatabase db) {
        this.db = db;
    }

    //region PARENT

    public BaseRepCloudModel getParent(BaseRepCloudModel child) {
        // blockingGet returns null when there is no parent, as for a Space or when the lookup
        // finds nothing.
        return this.getParentRx(child).blockingGet();
    }

    private Maybe<? extends BaseRepCloudModel> getParentRx(BaseRepCloudModel child) {
        if (child instanceof Space) {
            return Maybe.empty();
        }
        if (child instanceof ReportGroup) {
            final ReportGroup group = (ReportGroup) child;
            // A ReportGroup with either parent id set resolves to its parent group; a top-level
            // group falls through to the Space branch below.
            if (group.parent_group_id != null || group.parent_group_local_id != null)
                return this.db.getReportGroupDAO().get(SharedResourceIdHelpers.parentGroupId(group));
        }
        if (child instanceof ReportGroup
                || child instanceof PropertyAssignment
                || child instanceof SpaceBranding
                || child instanceof SpaceAppearance
                || child instanceof TextTemplate
                || child instanceof SpaceStatus) {
            // These types hang directly under a Space, looked up by the child's space id.
            return this.db.getSpaceDAO().get(SharedResourceIdHelpers.spaceId(child));
        }
        if (child instanceof Report) {
            final Report report = (Report) child;
            // A Report sits under its report group when one is set, otherwise under its Space,
            // which is looked up by remote space_id only.
            return SharedResourceIdHelpers.reportGroupId(report).hasId()
                    ? this.db.getReportGroupDAO().get(SharedResourceIdHelpers.reportGroupId(report))
                    : this.db.getSpaceDAO().get(SharedResourceId.remoteId(child.space_id));
        }
        if (child instanceof ReportItemGroup) {
            return this.db.getReportDAO().get(SharedResourceIdHelpers.reportId((ReportItemGroup) child));
        }
        if (child instanceof ReportItem) {
            final ReportItem item = (ReportItem) child;
            // A ReportItem sits under its item group when one is set, otherwise directly under its
            // Report.
            return SharedResourceIdHelpers.reportItemGroupId(item).hasId()
                    ? this.db.getReportItemGroupDAO().get(SharedResourceIdHelpers.reportItemGroupId(item))
                    : this.db.getReportDAO().get(SharedResourceIdHelpers.reportId(item));
        }
        if (child instanceof ReportImage) {
            return this.db.getReportItemDAO().get(SharedResourceIdHelpers.reportItemId((ReportImage) child));
        }
        if (child instanceof Annotation) {
            return this.db.getReportImageDAO().get(SharedResourceIdHelpers.reportImageId((Annotation) child));
        }
        // Any type not handled above throws, and that also ends getHierarchy with this exception.
        throw new IllegalArgumentException();
    }

    //endregion

    //region ANCESTORS

    public List<BaseRepCloudModel> getHierarchy(BaseRepCloudModel resource) {
        // A null resource gives an empty, mutable list.
        if (resource == null) {
            return new ArrayList<>();
        }
        // The list starts with the resource itself. For example, an item in an item group gives
        // [item, itemGroup, report, …, space].
        ArrayList<BaseRepCloudModel> hierarchy = new ArrayList<>(Collections.singletonList(resource));
        return this.getHierarchy(resource, hierarchy);
    }

    public List<BaseRepCloudModel> getHierarchy(Class<? extends BaseRepCloudModel> resourceType,
                                                SharedResourceId id) {
        // An id with no stored row yields null here, and so an empty list.
        final BaseRepCloudModel resource = (BaseRepCloudModel) this.db.getDAO(resourceType).get(id).blockingGet();
        return getHierarchy(resource);
    }

    private List<BaseRepCloudModel> getHierarchy(BaseRepCloudModel child, ArrayList<BaseRepCloudModel> hierarchy) {
        // Recursion ends at the first missing parent, so the last entry is the highest ancestor
        // found.
        if (child == null)
            return hierarchy;

        final BaseRepCloudModel parent = this.getParent(child);
        if (parent == null)
            return hierarchy;

        hierarchy.add(parent);
        return this.getHierarchy(parent, hierarchy);
    }

    //endregion

    //region CHECKS

    public boolean isResourceActive(Class<? extends BaseRepCloudModel> resourceType, SharedResourceId id) {
        // The resource itself is checked too. If no row has that id the list is empty and the
        // result is true.
        final List<BaseRepCloudModel> hierarchy = this.getHierarchy(resourceType, id);

        for (BaseRepCloudModel resource : hierarchy) {
            if (resource.is_deleted || resource.will_be_deleted)
                return false;
        }
        return true;
    }

    public static boolean isInHierarchy(Class<? extends BaseRepCloudModel> resourceClass,
                                        final long id,
                                        List<BaseRepCloudModel> hierarchy) {
        for (BaseRepCloudModel other : hierarchy) {
            // The class must match exactly, so a subclass instance does not count as the given
            // class.
            if (other.getClass() == resourceClass && EqualityUtils.equalsLongs(id, other.id))
                return true;
        }
        return false;
    }

    //endregion

    //region HIERARCHY & TREE

    public static int hierarchyNumber(Class<? extends BaseRepCloudModel> c) {
        // Ranks run from the root at 6000 down to Annotation at 0, so a higher number means closer
        // to the top; any other class throws.
        if (c == Space.class) {
            return 6000;
        } else if (c == ReportGroup.class) {
            return 5000;
        } else if (c == Report.class) {
            return 4000;
        } else if (c == ReportItemGroup.class) {
            return 3000;
        } else if (c == ReportItem.class) {
            return 2000;
        } else if (c == ReportImage.class) {
            return 1000;
        } else if (c == Annotation.class) {
            return 0;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Removes the leading entries of the hierarchy whose hierarchy number is below that of the given class.
     *
     * @param resourceClass Use for Hierarchy Number
     * @param hierarchy     List to check against
     * @return Trimmed List
     */
    public static List<BaseRepCloudModel> trim(Class<? extends BaseRepCloudModel> resourceClass,
                                               List<BaseRepCloudModel> hierarchy) {
        // Works on a copy, so the caller's list is unchanged. For example, trim(Report.class,
        // [item 2000, itemGroup 3000, report 4000, space 6000]) drops the first two entries and
        // returns [report, space]. It stops at the first entry not ranked below, so later entries
        // are never checked.
        List<BaseRepCloudModel> clone = new ArrayList<>(hierarchy);
        int num = HierarchyService.hierarchyNumber(resourceClass);
        while (clone.size() > 0 && num > HierarchyService.hierarchyNumber(clone.get(0).getClass())) {
            clone.remove(0);
        }
        return clone;
    }

    //endregion
}
