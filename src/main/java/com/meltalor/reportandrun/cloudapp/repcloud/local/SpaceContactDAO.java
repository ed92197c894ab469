/*
 * Local storage contract for space contacts: shared DAO operations, listing within a space and
 * one-shot lookup by remote id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact;

import io.reactivex.Maybe;

public interface SpaceContactDAO extends LocalDatabaseDAO<SpaceContact>,
        IndexWithinSpace<SpaceContact> {
    @Override
    Maybe<SpaceContact> getOnce(long remoteId);
}
