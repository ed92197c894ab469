package com.meltalor.reportandrun.cloudapp.repcloud.models;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Utility class to convert an {@link IIdentifiable} model into a {@link SharedResourceId}
 */
public final class SharedResourceIdConverter {

	/**
	 * Passes on both the remote id and the local id, so either can identify the object.
	 */
	public static SharedResourceId toSharedResourceId(IIdentifiable repCloudObject) {
		return SharedResourceId.from(repCloudObject.getRemoteId(), repCloudObject.getLocalId());
	}

}
