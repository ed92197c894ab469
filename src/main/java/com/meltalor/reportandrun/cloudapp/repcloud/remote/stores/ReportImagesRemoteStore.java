/*
 * Reads and updates single report images through the report-image service; search, create and
 * delete throw UnsupportedOperationException. The report-item subclass adds create, while get and
 * update here stay shared.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportImageService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class ReportImagesRemoteStore extends RemoteStore<ReportImage> {
    /**
     * Private, so the subclass cannot reach it and uses its own container service for create.
     */
    private final ReportImageService service;

    public ReportImagesRemoteStore(String transaction_guid, ReportImageService reportImageService) {
        super(transaction_guid);
        this.service = reportImageService;
    }

    @Override
    public Maybe<ReportImage> get(SharedResourceId id) {
        // Looks up by the remote part of the shared id and returns the service's Maybe unchanged.
        return service.get(id.getRemoteId());
    }

    @Override
    public Flowable<List<ReportImage>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportImage> create(ReportImage model, Object... additionalParams) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(ReportImage model, boolean cascade) {
        //cannot remove a report image right now
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<ReportImage> update(ReportImage model, Object... additionalParams) {
        // Sends the model's fields under its id with the transaction GUID; extra arguments, such
        // as a new image file, are ignored.
        return service.update(model.id, model, getTransactionGUID());
    }
}
