package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * One implementation per model class, looked up by LocalDatabase.getDAO. get takes a shared id,
 * while getOnce and getFromLocalId take a local id.
 */
public interface LocalDatabaseDAO<T> {

  Maybe<T> get( SharedResourceId sharedResourceId);
  Maybe<T> getOnce(long localId);
  Maybe<T> getFromLocalId(long localId);
  Maybe<List<T>> getOnce(List<Long> localIds);
  Maybe<List<T>> index(String searchTerms, boolean caseSensitive, int maxCount);
  /**
   * The container wrappers in LocalDatabase build their search results from this form.
   */
  Flowable<List<T>> index();
  long[] insert(T... items);
  long[] insert(List<T> items);
  int update(T item);
  void delete(T item);
  T loadChildrenInto(T item, Query.ResponseDepth depth);
  List<T> loadChildrenInto(List<T> item, Query.ResponseDepth depth);
  List<? extends BaseRepCloudModel> getChildren(T item);
}
