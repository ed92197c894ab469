/*
 * Declares a delete that reports what the remote side removed as a ModelDeletionResult, rather
 * than only completing.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;

import io.reactivex.Single;

public interface IDeletesWithResult<T extends BaseRepCloudModel> {
    Single<ModelDeletionResult> deleteWithResult(T model);
}
