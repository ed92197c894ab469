/*
 * Reads, updates and deletes single report groups through the report-group service and tags writes
 * with the transaction GUID. It supplies the two update calls that RemoteStoreWithImages
 * dispatches to, so image uploads and removals go out as multipart updates. search and create
 * throw here; the container-scoped subclasses provide them.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import okhttp3.MultipartBody;

public class ReportGroupsRemoteStore extends RemoteStoreWithImages<ReportGroup> {
    /**
     * Protected so that container-scoped subclasses reach the same service.
     */
    protected final ReportGroupService reportGroupService;

    public ReportGroupsRemoteStore(String transaction_guid, ReportGroupService reportGroupService) {
        super(transaction_guid);
        this.reportGroupService = reportGroupService;
    }

    @Override
    public Maybe<ReportGroup> get(SharedResourceId id) {
        return reportGroupService.get(id.getRemoteId());
    }

    @Override
    public Flowable<List<ReportGroup>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportGroup> create(ReportGroup model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(ReportGroup model, boolean cascade) {
        // Uses the same service call as deleteWithResult but drops the ModelDeletionResult and
        // keeps only success or failure; the caller's cascade flag is passed through.
        return reportGroupService.delete(model.id, cascade, getTransactionGUID()).toCompletable();
    }

    @Override
    public Single<ModelDeletionResult> deleteWithResult(ReportGroup model) {
        // Always cascades, whatever a caller would pass to delete, and returns the server's
        // result.
        return reportGroupService.delete(model.id, true, getTransactionGUID());
    }

    @Override
    protected Single<ReportGroup> update(long id, MultipartBody.Part photoPart) {
        // Target of the image uploads and image removals built by the base update.
        return reportGroupService.update(id, photoPart, getTransactionGUID());
    }

    @Override
    protected Single<ReportGroup> update(long id, ReportGroup model) {
        // Target of plain updates, when update does not get exactly one extra argument.
        return reportGroupService.update(id, model, getTransactionGUID());
    }
}
