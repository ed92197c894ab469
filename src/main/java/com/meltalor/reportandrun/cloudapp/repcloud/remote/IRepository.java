/*
 * Gives access to the remote store for a model class, and to repositories nested inside one member
 * resource named by a SharedResourceId.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote;

import com.meltalor.reportandrun.cloudapp.repcloud.IStore;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public interface IRepository {
	<T extends BaseRepCloudModel> IStore<T> getStore(Class<T> resourceClass);
	
	<T extends BaseRepCloudModel> IRepository within(Class<T> resourceClass, SharedResourceId memberContainingResourceId);
}
