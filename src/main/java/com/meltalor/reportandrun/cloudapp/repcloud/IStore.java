package com.meltalor.reportandrun.cloudapp.repcloud;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * Store contract for one model type T. create and update take the containing resources as a
 * variable-length path, and delete can ask for an immediate sync.
 */
public interface IStore<T extends BaseRepCloudModel> {
    /**
     * Looks up a resource by resource id
     */
    Maybe<T> get(SharedResourceId sharedResourceId);

    /**
     * Searches for resources based on query conditions
     */
    Flowable<List<T>> search(Query query);

    /**
     * Creates a resource
     */
    Single<T> create(T resource, Object... containerResourcePath);

    /**
     * Updates a resource
     */
    Single<T> update(T resource, Object... containerResourcePath);

    /**
     * Deletes a resource
     */
    Completable delete(T resource, boolean syncImmediately);
}
