/*
 * Declares local storage access for annotations: abstract reads, writes and deletions scoped to a
 * report image by its remote and local ids. The generic LocalDatabaseDAO operations are filled in
 * by handing this DAO to shared RepCloudDaoUtils helpers, so concrete subclasses only need to
 * supply the abstract queries.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Annotation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Maybe;

import app.cloud.RepCloudDaoUtils;

public abstract class AnnotationDAO implements LocalDatabaseDAO<Annotation> {
    /**
     * Bulk insert that returns a long array for the inserted annotations, unlike the varargs
     * insert below, which is routed through RepCloudDaoUtils.
     */
    public abstract long[] insertWithReturn(List<Annotation> annotation);

    public abstract void delete(Annotation annotation);

    public abstract void deleteAll(List<Annotation> annotation);

    public abstract int update(Annotation annotation);

    public abstract int update(List<Annotation> annotation);

    /**
     * Delete the annotations scoped within a particular report image.
     */
    public abstract void deleteWithinReportImage(Long reportImageRemoteId, Long reportImageLocalId);

    /**
     * Load all annotations belonging to the supplied report image,
     * identified by remote and local ids.
     */
    public abstract Maybe<List<Annotation>> indexWithinReportImage(Long reportImageRemoteId, Long reportImageLocalId);

    /**
     * Load all annotations belonging to local versions of the supplied report image.
     */
    public abstract Maybe<List<Annotation>> indexLocalVersionsForReportImage(Long reportImageRemoteId, Long reportImageLocalId);


    /**
     * Single-resource lookup is not implemented here; RepCloudDaoUtils.loadResource resolves the
     * SharedResourceId using this DAO.
     */
    @Override
    public Maybe get(SharedResourceId id) {
        return RepCloudDaoUtils.loadResource(this, id);
    }

    @Override
    public Maybe index(String searchTerm, boolean allowCache, int count) {
        return RepCloudDaoUtils.queryUnsupported(this, searchTerm, allowCache, count);
    }

    @Override
    public long[] insert(Object... models) {
        return RepCloudDaoUtils.insertAll(this, models);
    }

    /**
     * Child handling for annotations is delegated: the single-resource, list and getChildren
     * variants each pass this DAO and their arguments to a different RepCloudDaoUtils helper, so
     * changing that behaviour means changing the helper.
     */
    @Override
    public Annotation loadChildrenInto(Annotation resource, Query.ResponseDepth depth) {
        return RepCloudDaoUtils.loadChild(this, resource, depth);
    }

    @Override
    public List loadChildrenInto(List resources, Query.ResponseDepth depth) {
        return RepCloudDaoUtils.passThrough(this, resources, depth);
    }

    @Override
    public List getChildren(Annotation model) {
        return RepCloudDaoUtils.queryNone(this, model);
    }

}
