package com.meltalor.reportandrun.cloudapp.repcloud;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

/**
 * Store contract for one model type T. create and update take the containing resources as a
 * variable-length path, and delete can ask for an immediate sync.
 */
public interface IStore<T extends BaseRepCloudModel> {
    /**
     * Looks up a resource by resource id
     */
    l_2<T> get(SharedResourceId sharedResourceId);

    /**
     * Searches for resources based on query conditions
     */
    h_2<List<T>> search(Query query);

    /**
     * Creates a resource
     */
    u_2<T> create(T resource, Object... containerResourcePath);

    /**
     * Updates a resource
     */
    u_2<T> update(T resource, Object... containerResourcePath);

    /**
     * Deletes a resource
     */
    b_2 delete(T resource, boolean syncImmediately);
}
