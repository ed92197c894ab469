/*
 * Turns an annotation diff for one report image into a single pending AnnotationSync operation and
 * applies the diff to the local annotation table. sync does nothing for a clean diff. Otherwise,
 * on an IO thread, it touches the image and looks up an active sync operation for that image,
 * creating or reusing one. It then inserts the operation, passing queueAndResolve as the step that
 * writes the diff. Completion is delivered on the Android main thread.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.services;

import com.meltalor.reportandrun.cloudapp.repcloud.helpers.BaseRepCloudModelHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.local.AnnotationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations.AnnotationDiff;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SharedAnnotationSyncService {

    private final LocalDatabase db;

    public SharedAnnotationSyncService(LocalDatabase db) {
        this.db = db;
    }

    public Completable sync(AnnotationDiff diff) {
        // A clean diff completes at once, without touching the database or switching threads.
        if (!diff.isDirty()) {
            return Completable.complete();
        }

        return Completable.fromAction(() -> {
            db.touch(ReportImage.class, diff.getReportImageId());

            PendingOperation operation = db.getPendingOperationDAO()
                    .getActive(PendingOperation.OperationType.AnnotationSync, ReportImage.class,
                            diff.getReportImageId()
                                    .getRemoteId(),
                            diff.getReportImageId()
                                    .getLocalId())
                    .blockingGet();
            // The lookup uses both the remote and the local image id; if no active operation
            // exists, a new one with normal weight is built.
            if (operation == null) {
                operation = new PendingOperation();
                operation.space_id = diff.getSpaceId();
                operation.operation_type = PendingOperation.OperationType.AnnotationSync;
                operation.resource_type = ReportImage.class;
                operation.remote_resource_id = diff.getReportImageId()
                        .getRemoteId();
                operation.local_resource_id = diff.getReportImageId()
                        .getLocalId();
                operation.operation_weight = PendingOperation.OperationWeight.normal;
            } else {
                db.getPendingOperationDAO()
                        .reuse(operation);
            }

            // Set in both branches, so a reused operation also carries this description.
            operation.friendly_description = "Annotations";

            db.getPendingOperationDAO()
                    .insertOperation(operation, () -> queueAndResolve(db.getAnnotationDAO(), diff));
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void queueAndResolve(AnnotationDAO dao, AnnotationDiff diff) {
        dao.deleteAll(diff.getForLocalDeletion());
        // Annotations marked for remote deletion are touched and updated rather than deleted, so
        // their rows stay in the table.
        BaseRepCloudModelHelpers.touch(diff.getForRemoteDeletion());
        dao.update(diff.getForRemoteDeletion());

        // Ids come back by index and are copied onto the matching added annotations; for example,
        // additions [a, b] with ids [10, 11] give a.local_id 10 and b.local_id 11.
        long[] ids = dao.insertWithReturn(diff.getForAddition());
        for (int i = 0; i < ids.length; i++) {
            diff.getForAddition()
                    .get(i).local_id = ids[i];
        }
        // This runs after the insert so that a parent added in this same diff already has its
        // local_id when a note is linked to it.
        List<Annotation> notesToUpdate = new ArrayList<>();
        for (AnnotationDiff.AnnotationLink link : diff.getLocalNoteLinks()) {
            link.note.parent_local_id = link.parent.local_id;
            notesToUpdate.add(link.note);
        }
        dao.update(notesToUpdate);
        BaseRepCloudModelHelpers.touch(diff.getForUpdate());
        dao.update(diff.getForUpdate());
    }
}
