/*
 * Base store for Reports that supports only id-based operations: get by remote id, delete and
 * update, each sent to ReportService. Searching and creating need a parent, so this class throws
 * UnsupportedOperationException for them, and the container-scoped subclasses override both.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * This class is the base for handling Reports in general.
 * Subclasses search and create Reports through their parent.
 */
public class ReportsRemoteStore extends RemoteStore<Report> {
    /**
     * Public so callers and subclasses can reach the same ReportService used for the id-based
     * calls.
     */
    public final ReportService reportService;

    public ReportsRemoteStore(String transactionGUID, ReportService reportService) {
        super(transactionGUID);
        this.reportService = reportService;
    }

    @Override
    public Maybe<Report> get(SharedResourceId id) {
        return reportService.get(id.getRemoteId());
    }

    @Override
    public Flowable<List<Report>> search(Query query) {
        // Thrown synchronously, so callers get the exception from search itself, not through
        // onError.
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<Report> create(Report model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(Report model, boolean delete_children) {
        // delete_children is not forwarded because the service delete takes only the id and the
        // GUID. toCompletable discards the ModelDeletionResult.
        return reportService.delete(model.id, getTransactionGUID()).toCompletable();
    }

    @Override
    public Single<ModelDeletionResult> deleteWithResult(Report model) {
        // Sends the same request as delete, but hands the ModelDeletionResult back to the caller.
        return reportService.delete(model.id, getTransactionGUID());
    }

    @Override
    public Single<Report> update(Report model, Object... args) {
        return reportService.update(model.id, model, getTransactionGUID());
    }
}
