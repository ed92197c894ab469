/*
 * Wraps a DAO for resources that belong to a parent container so that index() lists only that
 * container's resources. The container's ids are fixed at construction; index() passes them to a
 * supplied ContainerIndex and then fills children into every result through the inner DAO at the
 * configured depth. Most other calls go straight to the inner DAO, while get, the search index,
 * varargs insert and the public loadChildrenInto overloads go through RepCloudDaoUtils with the
 * wrapper itself.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import app.cloud.RepCloudDaoUtils;

/**
 * This is an extremely specific case of wrapping a DAO - where there is an entity,
 * and multiple kinds of resources associated under this entity. Since only the parent
 * entity has a unique query to find the container attachments, it must be used to load
 * the container attachments in the container index query.
 */

public class ContainerWrapper<ResourceType> implements LocalDatabaseDAO<ResourceType> {

    private final LocalDatabaseDAO<ResourceType> dao;

    /**
     * Identifies the parent container; its remote and local ids are the arguments to every
     * containerIndex lookup.
     */
    private final SharedResourceId containerId;

    /**
     * Depth used whenever the wrapper fills children through the inner DAO; shallow unless the
     * four-argument constructor supplies another.
     */
    private final Query.ResponseDepth depth;

    /**
     * Loads the resources held by a container, given the container's remote and local ids.
     */
    public interface ContainerIndex<ResourceType> {
        Flowable<List<ResourceType>> index(Long remoteId, Long localId);
    }

    private final ContainerIndex<ResourceType> containerIndex;

    /**
     * Rejects a container id carrying no id at all, since index() could not locate the container;
     * a null containerId fails with a NullPointerException on the hasId call.
     */
    public ContainerWrapper(LocalDatabaseDAO<ResourceType> dao, SharedResourceId containerId,
            ContainerIndex<ResourceType> containerIndex) {
        if (!containerId.hasId()) {
            throw new IllegalArgumentException("the container id must have at least one id");
        }
        this.dao = dao;
        this.containerId = containerId;
        this.containerIndex = containerIndex;
        this.depth = Query.ResponseDepth.shallow;
    }

    public ContainerWrapper(LocalDatabaseDAO<ResourceType> dao, SharedResourceId containerId,
            ContainerIndex<ResourceType> containerIndex, Query.ResponseDepth depth) {
        if (!containerId.hasId()) {
            throw new IllegalArgumentException("the container id must have at least one id");
        }
        this.dao = dao;
        this.containerId = containerId;
        this.containerIndex = containerIndex;
        this.depth = depth;
    }

    private ResourceType resolveLoadChildren(ResourceType resource) {
        return this.dao.loadChildrenInto(resource, this.depth);
    }

    private List<ResourceType> resolveLoadChildren(List<ResourceType> resources) {
        return this.dao.loadChildrenInto(resources, this.depth);
    }

    @Override
    public void delete(ResourceType report) {
        this.dao.delete(report);
    }

    @Override
    public Maybe get(SharedResourceId id) {
        return RepCloudDaoUtils.loadResource(this, id);
    }

    @Override
    public List<? extends BaseRepCloudModel> getChildren(ResourceType model) {
        return this.dao.getChildren(model);
    }

    @Override
    public Maybe<ResourceType> getFromLocalId(long localId) {
        return this.dao.getFromLocalId(localId);
    }

    /**
     * Only this single-id lookup fills children; the list overload below returns the inner DAO's
     * results as they are.
     */
    @Override
    public Maybe<ResourceType> getOnce(long localId) {
        return dao.getOnce(localId)
                .map(resource -> this.resolveLoadChildren(resource));
    }

    @Override
    public Maybe<List<ResourceType>> getOnce(List<Long> localIds) {
        return dao.getOnce(localIds);
    }

    /**
     * Each emitted list is passed whole to the inner DAO's list loadChildrenInto at the stored
     * depth, so every emission of the container query yields resources with children filled.
     */
    @Override
    public Flowable<List<ResourceType>> index() {
        return containerIndex.index(containerId.getRemoteId(), containerId.getLocalId())
                .map(list -> this.resolveLoadChildren(list));
    }

    @Override
    public Maybe index(String s, boolean b, int i) {
        return RepCloudDaoUtils.queryUnsupported(this, s, b, i);
    }

    @Override
    public long[] insert(Object... objs) {
        return RepCloudDaoUtils.insertAll(this, objs);
    }

    @Override
    public long[] insert(List<ResourceType> list) {
        return this.dao.insert(list);
    }

    /**
     * Unlike the private resolveLoadChildren helpers, which use the inner DAO and the stored
     * depth, this public overload goes through RepCloudDaoUtils with the wrapper and the caller's
     * depth.
     */
    @Override
    public ResourceType loadChildrenInto(ResourceType o, Query.ResponseDepth responseDepth) {
        return RepCloudDaoUtils.loadChild(this, o, responseDepth);
    }

    @Override
    public List loadChildrenInto(List list, Query.ResponseDepth responseDepth) {
        return RepCloudDaoUtils.passThrough(this, list, responseDepth);
    }

    @Override
    public int update(ResourceType list) {
        return this.dao.update(list);
    }

}
