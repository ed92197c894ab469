/*
 * Abstract data-access class for TextTemplate rows. Delete, update and the per-space Flowable
 * listing stay abstract for a subclass to supply. The other LocalDatabaseDAO and IndexWithinSpace
 * methods are implemented by passing this DAO and the call's arguments to static RepCloudDaoUtils
 * helpers and returning their result unchanged.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import app.cloud.RepCloudDaoUtils;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

public abstract class TextTemplateDAO implements LocalDatabaseDAO<TextTemplate>, IndexWithinSpace<TextTemplate> {

	public abstract void delete(TextTemplate item);

	/**
	 * Scope-based indexing is routed to queryUnsupported; listing by space goes through
	 * indexInSpaceFlowable instead.
	 */
	@Override
	public Maybe index(String scope, boolean include_deleted, int limit) {
		return RepCloudDaoUtils.queryUnsupported(this, scope, include_deleted, limit);
	}

	public abstract Flowable<List<TextTemplate>> indexInSpaceFlowable(long spaceId);

	@Override
	public Maybe get(SharedResourceId localId) {
		return RepCloudDaoUtils.loadResource(this, localId);
	}

	@Override
	public TextTemplate loadChildrenInto(TextTemplate containerObject, Query.ResponseDepth containerQueryDepth) {
		return RepCloudDaoUtils.loadChild(this, containerObject, containerQueryDepth);
	}

	@Override
	public List getChildren(TextTemplate parentItem) {
		return RepCloudDaoUtils.queryNone(this, parentItem);
	}

	@Override
	public List loadChildrenInto(List list, Query.ResponseDepth containerQueryDepth) {
		return RepCloudDaoUtils.passThrough(this, list, containerQueryDepth);
	}

	public abstract int update(TextTemplate item);

	/**
	 * The varargs objects go to insertAll together with this DAO, and its long array is returned
	 * as is.
	 */
	@Override
	public long[] insert(Object... objects) {
		return RepCloudDaoUtils.insertAll(this, objects);
	}
}
