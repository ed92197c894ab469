package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

import okhttp3.MultipartBody;

/**
 * Report groups with image support. search and create throw here and are provided by the
 * container-scoped subclasses.
 */
public class ReportGroupsRemoteStore extends RemoteStoreWithImages<ReportGroup> {
    protected final ReportGroupService reportGroupService;

    public ReportGroupsRemoteStore(String transaction_guid, ReportGroupService reportGroupService) {
        super(transaction_guid);
        this.reportGroupService = reportGroupService;
    }

    @Override
    public l_2<ReportGroup> get(SharedResourceId id) {
        return reportGroupService.get(id.getRemoteId());
    }

    @Override
    public h_2<List<ReportGroup>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<ReportGroup> create(ReportGroup model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    /**
     * Passes the caller's cascade flag to the same service call that deleteWithResult uses.
     */
    @Override
    public b_2 delete(ReportGroup model, boolean cascade) {
        return reportGroupService.delete(model.id, cascade, getTransactionGUID()).w();
    }

    /**
     * Always deletes with cascade true, whatever the caller would pass to delete.
     */
    @Override
    public u_2<ModelDeletionResult> deleteWithResult(ReportGroup model) {
        return reportGroupService.delete(model.id, true, getTransactionGUID());
    }

    /**
     * Multipart form of update, reached through the image upload and removal paths in
     * RemoteStoreWithImages.
     */
    @Override
    protected u_2<ReportGroup> update(long id, MultipartBody.Part photoPart) {
        return reportGroupService.update(id, photoPart, getTransactionGUID());
    }

    @Override
    protected u_2<ReportGroup> update(long id, ReportGroup model) {
        return reportGroupService.update(id, model, getTransactionGUID());
    }
}
