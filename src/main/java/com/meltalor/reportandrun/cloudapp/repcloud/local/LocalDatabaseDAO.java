package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import app.cloud.RepCloudDaoUtils;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * One implementation per model class, looked up by LocalDatabase.getDAO. get takes a shared id,
 * while getOnce and getFromLocalId take a local id.
 */
public interface LocalDatabaseDAO<T> {

  default Maybe<T> get( SharedResourceId sharedResourceId) { return RepCloudDaoUtils.loadResource(this, sharedResourceId); }
  Maybe<T> getOnce(long localId);
  Maybe<T> getFromLocalId(long localId);
  Maybe<List<T>> getOnce(List<Long> localIds);
  default Maybe<List<T>> index(String searchTerms, boolean caseSensitive, int maxCount) { return RepCloudDaoUtils.queryUnsupported(this, searchTerms, caseSensitive, maxCount); }
  /**
   * The container wrappers in LocalDatabase build their search results from this form.
   */
  Flowable<List<T>> index();
  /**
   * Varargs of Object, not T: a caller holding a LocalDatabaseDAO<T> for a type variable T passes
   * an array of T's bound, which a T[] parameter in an implementation would reject.
   */
  default long[] insert(Object... items) { return RepCloudDaoUtils.insertAll(this, items); }
  long[] insert(List<T> items);
  int update(T item);
  void delete(T item);
  default T loadChildrenInto(T item, Query.ResponseDepth depth) { return RepCloudDaoUtils.loadChild(this, item, depth); }
  default List<T> loadChildrenInto(List<T> item, Query.ResponseDepth depth) { return RepCloudDaoUtils.passThrough(this, item, depth); }
  default List<? extends BaseRepCloudModel> getChildren(T item) { return RepCloudDaoUtils.queryNone(this, item); }
}
