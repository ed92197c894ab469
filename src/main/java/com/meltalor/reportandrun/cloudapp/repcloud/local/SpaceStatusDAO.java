/*
 * Data-access contract for SpaceStatus rows that joins the LocalDatabaseDAO and IndexWithinSpace
 * contracts and redeclares getOnce to return a Maybe of SpaceStatus.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;

import io.reactivex.Maybe;

public interface SpaceStatusDAO extends LocalDatabaseDAO<SpaceStatus>, IndexWithinSpace<SpaceStatus> {
    @Override
	Maybe<SpaceStatus> getOnce(long primaryKey);
}
