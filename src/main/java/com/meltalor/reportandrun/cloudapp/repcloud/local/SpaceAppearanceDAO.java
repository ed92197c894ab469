/*
 * Local storage contract for space appearances: shared DAO operations, listing within a space, and
 * one-shot lookup by remote id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;

import io.reactivex.Maybe;

public interface SpaceAppearanceDAO extends LocalDatabaseDAO<SpaceAppearance>,
        IndexWithinSpace<SpaceAppearance> {
    @Override
    Maybe<SpaceAppearance> getOnce(long remoteId);
}
