/*
 * Describes one refresh, either a collection of a resource type inside a container or one resource
 * by id, and turns it into a key string and a new RefreshOperation record. Each constructor fixes
 * the count and leaves the other mode's fields null. getRefreshOperation builds its refresh_hash
 * from getRefreshHash, so two metas with equal fields give operations with equal keys.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared.pull;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.RefreshOperation;

import java.util.Date;

/**
 * Meta data about a particular refresh replicate
 */
public class RefreshMeta {
    public final Long spaceId;
    public final RefreshOperation.Count count;
    public final Class<?> resource;
    public final Class<?> containerResource;
    public final Long containerId;
    public final Long resourceId;
    public final Query.ResponseDepth depth;

    /**
     * Represents meta data around a multi-resource refresh.
     */
    public RefreshMeta(Long spaceId, Class<?> resource, Class<?> containerResource, Long containerId, Query.ResponseDepth depth) {
        // A collection refresh needs a container type, but containerId may still be null.
        if (containerResource == null) throw new IllegalArgumentException();
        this.spaceId = spaceId;
        this.resource = resource;
        this.count = RefreshOperation.Count.Collection;
        this.containerResource = containerResource;
        this.containerId = containerId;
        // With no resourceId, the hash starts straight with the resource's simple name.
        this.resourceId = null;
        this.depth = depth;
    }

    /**
     * Represents meta data around a single resource refresh.
     */
    public RefreshMeta(Long spaceId, Class<?> resource, long resourceId, Query.ResponseDepth depth) {
        this.spaceId = spaceId;
        this.resource = resource;
        // resourceId comes in as a primitive long, so in this mode it is never null and always
        // leads the hash.
        this.count = RefreshOperation.Count.Single;
        this.containerResource = null;
        this.containerId = null;
        this.resourceId = resourceId;
        this.depth = depth;
    }

    /**
     * Returns the refresh hash that represents this refresh meta
     */
    public String getRefreshHash() {
        // Example: single refresh, resourceId 7, resource class Foo, spaceId null, shallow depth
        // gives "7;" then "Foo", "#", nothing for the absent container, "#", nothing for space or
        // depth, so "7;Foo##".
        StringBuilder builder = new StringBuilder();
        if (resourceId != null) {
            builder.append(resourceId).append(";");
        }
        if (resource != null) {
            builder.append(resource.getSimpleName());
        }
        builder.append("#");
        if (containerId != null) {
            builder.append(containerId).append(";");
        }
        if (containerResource != null) {
            builder.append(containerResource.getSimpleName());
        }
        builder.append("#");
        if (spaceId != null) {
            builder.append(containerId);
        }
        // Shallow and null depth add nothing, so they yield the same hash; any other depth appends
        // its name plus "#".
        if (depth != null && depth != Query.ResponseDepth.shallow) {
            builder.append(depth).append("#");
        }
        return builder.toString();
    }

    /**
     * Returns a fresh refresh operation that represents this refresh meta
     */
    public RefreshOperation getRefreshOperation() {
        RefreshOperation operation = new RefreshOperation();
        operation.refresh_hash = getRefreshHash();
        operation.container_id = containerId;
        operation.container_type = containerResource;
        operation.resource_count = count;
        //noinspection unchecked
        operation.resource_type = (Class<? extends BaseRepCloudModel>) resource;
        operation.refresh_start = new Date();
        // A fresh operation starts neither cancelled nor finished, with its start time taken at
        // creation.
        operation.is_cancelled = false;
        operation.is_finished = false;
        operation.resource_id = resourceId;
        return operation;
    }
}
