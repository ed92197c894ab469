/*
 * Removes shared resources and their local data from the device database and image storage. The
 * public delete looks at the exact runtime class and hands off to a type-specific helper. Spaces,
 * reports, report items and their groups cascade downward through the DAOs, while flat types go
 * through deleteSimple. Each removed record first has its pending operations, refresh operations
 * and trash entries cleared by clearSyncMeta. An optional filter is tested again at each node, so
 * a child it rejects stays in the database while its parent is still removed.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import android.util.Log;

import androidx.annotation.Nullable;

import com.meltalor.reportandrun.cloudapp.repcloud.local.IndexWithinSpace;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalImageEntryDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

import java.util.List;

import app.util.Predicate;

public class SharedResourceDeletionService {

    // ==============================================================================================
    // Fields
    // ==============================================================================================

    private final LocalDatabase db;
    /**
     * Passed to each image-file deletion so the image DAO can locate files on disk for the
     * resource being removed.
     */
    private final LocalImageEntryDAO.IDirectoryProvider directoryProvider;

    // ==============================================================================================
    // Constructor
    // ==============================================================================================

    public SharedResourceDeletionService(LocalDatabase db,
                                         LocalImageEntryDAO.IDirectoryProvider directoryProvider) {
        this.db = db;
        this.directoryProvider = directoryProvider;
    }

    // ==============================================================================================
    // Public Methods
    // ==============================================================================================

    public void delete(BaseRepCloudModel sharedResource, boolean deleteChildren) {
        // Same as the three-argument form with no filter, so every record reached by the cascade
        // is removed.
        delete(sharedResource, deleteChildren, null);
    }

    /**
     * The class is matched with ==, so a subclass of any listed model falls through to the final
     * IllegalArgumentException. Most types require deleteChildren to be true; only report groups
     * and report item groups act on false, and the three contact types ignore the flag.
     */
    public void delete(BaseRepCloudModel sharedResource, boolean deleteChildren, @Nullable final Predicate<BaseRepCloudModel> filter) {
        // A filter that rejects the root stops the whole call; the helpers repeat this test on the
        // same object.
        if (filter != null) {
            if (!filter.test(sharedResource))
                return;
        }

        Class<? extends BaseRepCloudModel> resourceType = sharedResource.getClass();

        if (resourceType == Space.class) {
            if (!deleteChildren)
                throw new IllegalArgumentException("must delete children when deleting spaces.");

            // deleteSpaceLocally takes no filter, so once a space passes the check above every
            // record inside it is deleted regardless of the filter.
            deleteSpaceLocally((Space)sharedResource);
        } else if (resourceType == ReportGroup.class) {
            deleteReportGroup((ReportGroup)sharedResource, deleteChildren, filter);
        } else if (resourceType == Report.class) {
            if (!deleteChildren) {
                throw new IllegalArgumentException("must delete the children of the report when the report is deleted.");
            }

            deleteReport((Report)sharedResource, filter);
        } else if (resourceType == ReportItemGroup.class) {
            deleteReportItemGroup((ReportItemGroup)sharedResource, deleteChildren, filter);
        } else if (resourceType == ReportItem.class) {
            if (!deleteChildren) {
                throw new IllegalArgumentException("must delete the children of a report item when it is deleted.");
            }

            deleteReportItem((ReportItem)sharedResource, filter);
        } else if (resourceType == TextTemplate.class) {
            if (!deleteChildren) {
                throw new IllegalArgumentException("must delete the children of a text template when it is deleted.");
            }

            deleteSimple(TextTemplate.class, (TextTemplate)sharedResource, filter);
        } else if (resourceType == PropertyAssignment.class) {
            if (!deleteChildren) {
                throw new IllegalArgumentException("must delete the children of a property when it is deleted.");
            }

            deleteSimple(PropertyAssignment.class, (PropertyAssignment)sharedResource, filter);
        } else if (resourceType == SpaceBranding.class) {
            if (!deleteChildren) {
                throw new IllegalArgumentException("must delete the children when it is deleted.");
            }

            deleteSimple(SpaceBranding.class, (SpaceBranding)sharedResource, filter);
        } else if (resourceType == SpaceAppearance.class) {
            if (!deleteChildren) {
                throw new IllegalArgumentException("must delete the children when it is deleted.");
            }

            deleteSimple(SpaceAppearance.class, (SpaceAppearance)sharedResource, filter);
        } else if (resourceType == SpaceStatus.class) {
            if (!deleteChildren) {
                throw new IllegalArgumentException("must delete the children when it is deleted.");
            }

            deleteSimple(SpaceStatus.class, (SpaceStatus)sharedResource, filter);
        } else if (resourceType == ReportContact.class) {
            // Contacts are removed whatever deleteChildren says.
            deleteSimple(ReportContact.class, (ReportContact)sharedResource, filter);
        } else if (resourceType == ReportGroupContact.class) {
            deleteSimple(ReportGroupContact.class, (ReportGroupContact)sharedResource, filter);
        } else if (resourceType == SpaceContact.class) {
            deleteSimple(SpaceContact.class, (SpaceContact)sharedResource, filter);
        } else {
            throw new IllegalArgumentException();
        }
    }

    // ==============================================================================================
    // Methods
    // ==============================================================================================

    void deleteReport(Report report, @Nullable final Predicate<BaseRepCloudModel> filter) {
        // Order: items with their images first, then item groups, then contacts, and finally the
        // report row and its image files.
        if (filter != null && !filter.test(report))
            return;

        // Example: with a filter that rejects one report item, that item and its images stay in
        // the database while the report row itself is deleted.
        logDeletion(report, true);
        clearSyncMeta(report);

        List<ReportItem> reportItems = db.getReportItemDAO().indexWithinReport(report.id, report.local_id).blockingGet();
        for (ReportItem reportItem: reportItems) {
            deleteReportItem(reportItem, filter);
        }

        List<ReportItemGroup> reportItemGroups = db.getReportItemGroupDAO().indexWithinReport(report.id, report.local_id).blockingGet();
        // Items were already handled above, so groups are removed without deleting children again.
        for (ReportItemGroup group: reportItemGroups) {
            deleteReportItemGroup(group, false, filter);
        }

        // Contacts are looked up by remote id only, so a report without one skips this step; they
        // are deleted with no filter, even when the caller passed one.
        if (report.id != null) {
            List<ReportContact> contacts = db.getReportContactDAO().indexInReport(report.id).blockingGet();
            for (ReportContact contact: contacts) {
                deleteSimple(ReportContact.class, contact, null);
            }
        }

        db.getReportDAO().delete(report);
        db.getLocalImageEntryDAO().deleteImages(directoryProvider, report);
    }

    /**
     * With deleteChildren true, reports and nested groups are removed depth-first by recursion.
     * With false, the child rows remain and only the group's pending operations are moved to its
     * space.
     */
    void deleteReportGroup(ReportGroup reportGroup, boolean deleteChildren, @Nullable final Predicate<BaseRepCloudModel> filter) {
        if (filter != null && !filter.test(reportGroup))
            return;

        logDeletion(reportGroup, deleteChildren);
        clearSyncMeta(reportGroup);

        List<Report> reports = db.getReportDAO().indexWithinReportGroup(reportGroup.id, reportGroup.local_id).blockingGet();
        List<ReportGroup> childReportGroups = db.getReportGroupDAO().indexWithinReportGroup(reportGroup.id, reportGroup.local_id).blockingGet();

        if (deleteChildren) {
            for (Report report : reports) {
                deleteReport(report, filter);
            }

            for (ReportGroup group : childReportGroups) {
                deleteReportGroup(group, true, filter);
            }
        }
        else {
            // Requires the group's space_id to resolve to a stored space, whose local id is needed
            // to re-parent the pending operations; the DAO call blocks until it returns.
            Space parentSpace = db.getSpaceDAO().getOnce(reportGroup.space_id).blockingGet();

            // children stay: move their pending operations to the parent space
            db.getPendingOperationDAO().changeContainer(
                    ReportGroup.class, reportGroup.local_id, reportGroup.id,
                    Space.class, parentSpace.local_id, reportGroup.space_id);
        }

        db.getReportGroupDAO().delete(reportGroup);
        db.getLocalImageEntryDAO().deleteImages(directoryProvider, reportGroup);

        // As with reports, contacts are found only through a remote id; here they are removed
        // after the group row, and without the filter.
        if (reportGroup.id != null) {
            List<ReportGroupContact> contacts = db.getReportGroupContactDAO().indexInReportGroup(reportGroup.id).blockingGet();
            for (ReportGroupContact contact: contacts) {
                deleteSimple(ReportGroupContact.class, contact, null);
            }
        }
    }

    /**
     * Deletes the image's annotations, files and row, and only then clears its sync metadata,
     * whereas the other helpers clear it first.
     */
    void deleteReportImage(ReportImage reportImage, @Nullable final Predicate<BaseRepCloudModel> filter) {
        if (filter != null && !filter.test(reportImage))
            return;

        logDeletion(reportImage, true);
        db.getAnnotationDAO().deleteWithinReportImage(reportImage.id, reportImage.local_id);
        db.getLocalImageEntryDAO().deleteImages(directoryProvider, reportImage);
        db.getReportImageDAO().delete(reportImage);
        clearSyncMeta(reportImage);
    }

    /**
     * Each image goes through the filter on its own before the item row and its files are removed.
     */
    void deleteReportItem(ReportItem reportItem, @Nullable final Predicate<BaseRepCloudModel> filter) {
        if (filter != null && !filter.test(reportItem))
            return;

        logDeletion(reportItem, true);
        clearSyncMeta(reportItem);

        List<ReportImage> reportImages = db.getReportImageDAO().indexWithinReportItem(reportItem.id, reportItem.local_id).blockingGet();
        for (ReportImage reportImage: reportImages) {
            deleteReportImage(reportImage, filter);
        }

        db.getReportItemDAO().delete(reportItem);
        db.getLocalImageEntryDAO().deleteImages(directoryProvider, reportItem);
    }

    /**
     * Items are looked up by both the remote and the local group id, so a group without a remote
     * id can still find its items.
     */
    void deleteReportItemGroup(ReportItemGroup reportItemGroup, boolean deleteChildren, @Nullable final Predicate<BaseRepCloudModel> filter) {
        if (filter != null && !filter.test(reportItemGroup))
            return;

        logDeletion(reportItemGroup, true);
        clearSyncMeta(reportItemGroup);

        List<ReportItem> reportItems = db.getReportItemDAO().indexWithinReportItemGroup(reportItemGroup.id, reportItemGroup.local_id).blockingGet();

        if (deleteChildren) {
            for (ReportItem reportItem : reportItems) {
                deleteReportItem(reportItem, filter);
            }
        }
        else {
            // children stay: move their pending operations to the parent report
            db.getPendingOperationDAO().changeContainer(
                    ReportItemGroup.class, reportItemGroup.local_id, reportItemGroup.id,
                    Report.class, reportItemGroup.report_local_id, reportItemGroup.report_id);
        }

        db.getReportItemGroupDAO().delete(reportItemGroup);
        db.getLocalImageEntryDAO().deleteImages(directoryProvider, reportItemGroup);
    }

    <T extends BaseRepCloudModel> void deleteSimple(Class<T> type, T itemToDelete, @Nullable final Predicate<BaseRepCloudModel> filter) {
        // type selects the table through db.getDAO and must match itemToDelete's class; no
        // children are looked up or removed.
        if (filter != null && !filter.test(itemToDelete))
            return;

        logDeletion(itemToDelete, true);
        clearSyncMeta(itemToDelete);

        db.getDAO(type).delete(itemToDelete);
    }

    /**
     * The DAO registered for cls must implement IndexWithinSpace, otherwise this cast throws
     * ClassCastException. Each item found is deleted without a filter.
     */
    private <T extends BaseRepCloudModel> void simpleDeleteWithinSpace(Class<T> cls, long spaceId) {
        IndexWithinSpace<T> dao = (IndexWithinSpace<T>)db.getDAO(cls);
        List<T> items = dao.indexInSpace(spaceId).blockingGet();
        for (T item: items) {
            deleteSimple(cls, item, null);
        }
    }

    /**
     * Ignores any filter and requires space.id to be set, because it is unboxed for
     * simpleDeleteWithinSpace. Report groups cascade first, then the reports indexed in the space,
     * then each flat space-level type in turn.
     */
    public void deleteSpaceLocally(Space space) {
        logDeletion(space, true);
        clearSyncMeta(space);

        List<ReportGroup> reportGroups = db.getReportGroupDAO().indexInSpace(space.id).blockingGet();
        for (ReportGroup group: reportGroups) {
            deleteReportGroup(group, true, null);
        }

        List<Report> reports = db.getReportDAO().indexInSpace(space.id).blockingGet();
        for (Report report: reports) {
            deleteReport(report, null);
        }

        simpleDeleteWithinSpace(TextTemplate.class, space.id);
        simpleDeleteWithinSpace(SpaceAppearance.class, space.id);
        simpleDeleteWithinSpace(SpaceStatus.class, space.id);
        simpleDeleteWithinSpace(SpaceBranding.class, space.id);
        simpleDeleteWithinSpace(PropertyAssignment.class, space.id);
        simpleDeleteWithinSpace(SpaceContact.class, space.id);

        // Removes every remaining trash record filed under this space id, not only those for
        // records deleted above.
        db.getDeletionDAO().deleteAll(space.id);
        db.getLocalImageEntryDAO().deleteImages(directoryProvider, space);
        db.getSpaceDAO().delete(space);
    }

    /**
     * Used by every helper. The trash record is cleared only when Deletion.TargetType accepts the
     * resource's class; the pending and refresh operations are cleared for every class.
     */
    private void clearSyncMeta(BaseRepCloudModel sharedResource) {
        db.getPendingOperationDAO().delete(sharedResource);
        db.getRefreshOperationDAO().clear(sharedResource);

        if (Deletion.TargetType.valid(sharedResource.getClass())) {
            db.getDeletionDAO().clear(Deletion.TargetType.from(sharedResource.getClass()), sharedResource.id, sharedResource.local_id);
        }
    }

    // ==============================================================================================
    // Methods - Support
    // ==============================================================================================

    protected void logDeletion(BaseRepCloudModel sharedResource, boolean queued) {
        // Writes an info-level line tagged OffDeleteServ with the resource's simple class name,
        // its shared resource id and the passed flag.
        Log.i(
                "OffDeleteServ",
                String.format("delete[CHILDREN=%s, QUEUED= %s]: %s with id = %s",
                        queued, false, sharedResource.getClass().getSimpleName(),
                        sharedResource.getSharedResourceId().toString()));
    }

}
