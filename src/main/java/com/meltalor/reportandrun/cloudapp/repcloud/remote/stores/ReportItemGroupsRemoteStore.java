package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemGroupService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

/**
 * Remote store for dealing with ReportItemGroups in multiple ways
 * This store is capable of handling ReportItemGroups
 */
public class ReportItemGroupsRemoteStore extends RemoteStore<ReportItemGroup> {
    protected final ReportItemGroupService service;

    public ReportItemGroupsRemoteStore(String transactionGUID, ReportItemGroupService service) {
        super(transactionGUID);
        this.service = service;
    }

    @Override
    public l_2<ReportItemGroup> get(SharedResourceId id) {
        return service.get(id.getRemoteId());
    }

    /**
     * Searching and creating are not offered by this store and throw
     * UnsupportedOperationException.
     */
    @Override
    public h_2<List<ReportItemGroup>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<ReportItemGroup> create(ReportItemGroup model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public b_2 delete(ReportItemGroup model, boolean delete_children) {
        // The delete_children flag is passed through unchanged, so false reaches the service as
        // false.
        return service.delete(model.id, delete_children, getTransactionGUID()).w();
    }

    @Override
    public u_2<ModelDeletionResult> deleteWithResult(ReportItemGroup model) {
        // Unlike delete, this always asks the service to remove children as well, so a group's
        // items cannot be kept through this path.
        return service.delete(model.id, true, getTransactionGUID());
    }

    @Override
    public u_2<ReportItemGroup> update(ReportItemGroup model, Object... args) {
        return service.update(model.id, model, getTransactionGUID());
    }
}
