/*
 * Sends a move request for one report item to the server and, once the server accepts it,
 * repositions that item in the local database and clears the refresh state of its report and, if
 * it has one, its group. The item, its predecessor and the position fields they hold are shared by
 * the three steps that apply chains in order. A null predecessor means the item moves to the front
 * of its report.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.ReportItemDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemMoveRequest;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.IDataContext;

import io.reactivex.Completable;

/**
 * Moves a report item behind a predecessor on the server and updates the local database.
 */
public class MoveReportItemService {

    private final ReportItem resource;
    private final ReportItem predecessor;
    private final LocalDatabase db;
    private final RepCloudAPI api;

    MoveReportItemService(RepCloudAPI api, LocalDatabase db, ReportItem resource, ReportItem predecessor) {
        this.resource = resource;
        this.predecessor = predecessor;
        this.db = db;
        this.api = api;
    }

    public static MoveReportItemService from(IDataContext context, ReportItem resource,
                                             ReportItem predecessor) {
        return new MoveReportItemService(context.getRemoteRepository().getApi(),
                context.getLocalDatabase(), resource, predecessor);
    }

    /**
     * The request is built when apply is called, but nothing runs until the Completable is
     * subscribed; if the remote move fails, neither local step runs.
     */
    public Completable apply() {
        ReportItemMoveRequest req = getMoveRequest();
        return api.getReportItems().move(resource.id, req)
                .toCompletable()
                .andThen(Completable.fromAction(this::updateLocalReportItem))
                .andThen(Completable.fromAction(this::clearRefreshStatus));
    }

    void clearRefreshStatus() {
        // The report's refresh state is always cleared, while the group's is cleared only when the
        // item belongs to a group.
        db.getRefreshOperationDAO().clearContainer(Report.class, resource.report_id);
        if (resource.report_item_group_id != null) {
            db.getRefreshOperationDAO().clearContainer(ReportItemGroup.class, resource.report_item_group_id);
        }
    }

    ReportItemMoveRequest getMoveRequest() {
        ReportItemMoveRequest request = new ReportItemMoveRequest();
        // With no predecessor, isFirst is true and predecessorId stays null; otherwise the
        // predecessor's id is sent.
        request.isFirst = predecessor == null;
        request.predecessorId = request.isFirst ? null : predecessor.id;
        return request;
    }

    void updateLocalReportItem() {
        ReportItemDAO itemRepo = db.getReportItemDAO();

        if (predecessor != null) {
            // The position from before the move is kept because the local reads below overwrite
            // resource.position, and the final branch compares against it.
            Long originalResourcePosition = resource.position;

            // unstack around the predecessor, then reload the resource's position
            itemRepo.unstackReportItems(predecessor);
            // Unstacking can shift stored positions, so the item's position is read again from the
            // database; blockingGet blocks the calling thread until the read finishes.
            resource.position = itemRepo.get(resource.getSharedResourceId())
                    .blockingGet()
                    .position;

            // and the second time, pull the record from the database so we have the correct position
            // since it may have changed during the unstack
            if (resource.position != null) {
                itemRepo.unstackReportItems(resource);
                predecessor.position = itemRepo.get(predecessor.getSharedResourceId())
                        .blockingGet()
                        .position;
            }

            // assign the new position based on the position of the predecessor
            if (predecessor.position != null) {
                // For example, with a predecessor now at 3, an item that started at 7 (or had no
                // position) gets 4, while an item that started at 2 under a predecessor at 5 takes
                // 5.
                if (originalResourcePosition == null
                        || originalResourcePosition >= predecessor.position) {
                    resource.position = predecessor.position + 1;
                } else {
                    resource.position = predecessor.position;
                }
            }
        } else {
            // Moving to the front takes the report's minimum position, looked up by both the
            // remote and the local report id.
            resource.position = itemRepo.minPosition(resource.report_id, resource.report_local_id);
        }

        // Writes the whole item record, not only its position.
        itemRepo.update(resource);
    }
}
