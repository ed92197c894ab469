/*
 * Keeps report items in local storage and maintains their positions within a report, which is
 * identified by a remote and a local id pair. Concrete insert and update call the abstract
 * shiftDown and shiftUp queries before the raw _insert and _update writes. loadChildrenInto uses
 * the shared LocalDatabase to fetch each item's group, last image and, at full depth, the image's
 * annotations from their own DAOs, blocking on every query. getChildren then lists whichever of
 * these are attached.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceIdHelpers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.util.EqualityUtils;

public abstract class ReportItemDAO implements LocalDatabaseDAO<ReportItem> {
    private final LocalDatabase db;

    public ReportItemDAO(LocalDatabase db) {
        this.db = db;
    }

    public abstract long _insert(ReportItem reportItem);

    /**
     * Shifts items down when more than one item shares this item's position.
     */
    public ReportItem unstackReportItems(ReportItem reportItem) {
        // Counts items of the same report at this position; only a count above 1 triggers the
        // shift and a rewrite of this item with its own position value.
        long countAt = countAt(reportItem.report_id, reportItem.report_local_id, reportItem.position);
        if (countAt > 1) {
            shiftDown(reportItem.report_id, reportItem.report_local_id, reportItem.position);
            _update(reportItem);
        }

        // Reads the item back, blocking, so the caller sees the stored state after any shift
        // rather than the passed-in object.
        return get(reportItem.getSharedResourceId()).blockingGet();
    }

    public abstract long countAt(Long reportId, Long reportLocalId, long position);

    public abstract long minPosition(Long reportId, Long reportLocalId);

    public abstract long maxPosition(Long reportId, Long reportLocalId);

    public abstract int shiftUp(Long reportId, Long reportLocalId, long position);

    public abstract int shiftDown(Long reportId, Long reportLocalId, long position);

    public abstract int _update(ReportItem reportItem);

    @Override
    public abstract void delete(ReportItem reportItem);

    @Override
    public List<? extends BaseRepCloudModel> getChildren(ReportItem reportItem) {
        List<BaseRepCloudModel> children = new ArrayList<>();

        // The image comes before the group in the result; a null link is left out, so the list may
        // be empty.
        if (reportItem.last_report_image != null) {
            children.add(reportItem.last_report_image);
        }
        if (reportItem.report_item_group != null) {
            children.add(reportItem.report_item_group);
        }

        return children;
    }

    @Override
    public abstract Maybe<ReportItem> getFromLocalId(long localId);

    public abstract Flowable<List<ReportItem>> indexWithinReportFlowable(Long reportId, Long reportLocalId);

    public abstract Maybe<List<ReportItem>> indexWithinReport(Long reportId, Long reportLocalId);

    public abstract Flowable<List<ReportItem>> indexWithinReportItemGroupFlowable(Long reportItemGroupId,
                                                                            Long reportItemGroupLocalId);

    public abstract Maybe<List<ReportItem>> indexWithinReportItemGroup(Long reportItemGroupId,
                                                                    Long reportItemGroupLocalId);

    @Override
    public long[] insert(List<ReportItem> reportItems) {
        long[] inserted = new long[reportItems.size()];

        for (int i = 0, insertedLength = inserted.length; i < insertedLength; i++) {
            ReportItem item = reportItems.get(i);
            // Only items with a position and no remote id trigger a shift, so records that already
            // carry a server id are stored at their positions as given.
            if (item.position != null && item.id == null) {
                shiftDown(item.report_id, item.report_local_id, item.position);
            }
            inserted[i] = _insert(item);
        }

        return inserted;
    }

    @Override
    public List<ReportItem> loadChildrenInto(List<ReportItem> reportItems, Query.ResponseDepth depth) {
        for (ReportItem reportItem : reportItems) {
            loadChildrenInto(reportItem, depth);
        }

        return reportItems;
    }

    @Override
    public int update(ReportItem reportItem) {
        // Deleted items are written straight through with no position shifting.
        if (reportItem.is_deleted) {
            return _update(reportItem);
        }

        // The stored copy, found by local id, supplies the old position to compare against.
        ReportItem prev = getFromLocalId(reportItem.local_id).blockingGet();

        Long prevPosition = prev.position;
        Long newPosition = reportItem.position;

        // For a move from 3 to 5, shiftUp runs at 3 and then shiftDown at 5 before the write; from
        // null to 2 only shiftDown at 2 runs, and equal positions, including both null, cause no
        // shift.
        if (!EqualityUtils.equalsLongs(prevPosition, newPosition)) {
            if (prevPosition != null) {
                shiftUp(reportItem.report_id, reportItem.report_local_id, prevPosition);
            }

            if (newPosition != null) {
                shiftDown(reportItem.report_id, reportItem.report_local_id, newPosition);
            }
        }

        int updated = _update(reportItem);

        return updated;
    }

    @Override
    public ReportItem loadChildrenInto(ReportItem reportItem, Query.ResponseDepth depth) {
        SharedResourceId reportItemGroupResourceId = SharedResourceIdHelpers.reportItemGroupId(reportItem);
        SharedResourceId lastReportImageResourceId = SharedResourceIdHelpers.lastReportImageId(reportItem);
        // Maybe.blockingGet returns null when nothing is found, so a missing group or image clears
        // the field instead of failing.
        ReportItemGroup reportItemGroup = db.getReportItemGroupDAO().getOnce(reportItemGroupResourceId).blockingGet();
        reportItem.report_item_group = reportItemGroup;

        ReportImage reportImage = db.getReportImageDAO().getOnce(lastReportImageResourceId).blockingGet();
        reportItem.last_report_image = reportImage;

        // Annotations are fetched with both ids of the image reference and attached to the image
        // just stored on the item, so this step must follow the image assignment.
        if (depth == Query.ResponseDepth.full && reportImage != null) {
            List<Annotation> annotations = db.getAnnotationDAO()
                    .indexWithinReportImage(lastReportImageResourceId.getRemoteId(), lastReportImageResourceId.getLocalId())
                    .blockingGet();

            reportItem.last_report_image.annotations = annotations;
        }

        return reportItem;
    }
}
