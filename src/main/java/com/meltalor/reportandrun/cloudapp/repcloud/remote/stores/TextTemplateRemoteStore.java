/*
 * Base store for TextTemplate that sends get, delete and update by id to TextTemplateService. It
 * throws UnsupportedOperationException for search and create, which subclasses such as the
 * space-scoped store override. Delete accepts only delete_children equal to true and rejects false
 * before any request.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.TextTemplateService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * This is the base store for dealing with text templates
 * Searching and creating are handled by subclasses
 */
public class TextTemplateRemoteStore extends RemoteStore<TextTemplate> {

    /**
     * Protected so the space-scoped subclass can call index and create on the same service.
     */
    protected final TextTemplateService service;

    public TextTemplateRemoteStore(String transactionGUID, TextTemplateService service) {
        super(transactionGUID);
        this.service = service;
    }

    @Override
    public Maybe<TextTemplate> get(SharedResourceId id) {
        return service.get(id.getRemoteId());
    }

    @Override
    public Flowable<List<TextTemplate>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<TextTemplate> create(TextTemplate model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(TextTemplate model, boolean delete_children) {
        // Checked before the request is built, so false throws IllegalArgumentException
        // synchronously and nothing is sent.
        if (!delete_children) throw new IllegalArgumentException("delete_children must be true");
        return service.delete(model.id, getTransactionGUID()).toCompletable();
    }

    @Override
    public Single<ModelDeletionResult> deleteWithResult(TextTemplate model) {
        // Has no children check: it sends the same delete request as delete and returns the
        // ModelDeletionResult.
        return service.delete(model.id, getTransactionGUID());
    }

    @Override
    public Single<TextTemplate> update(TextTemplate model, Object... args) {
        return service.update(model.id, model, getTransactionGUID());
    }
}
