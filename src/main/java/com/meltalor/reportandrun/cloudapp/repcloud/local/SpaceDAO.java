/*
 * Declares the Space data-access contract, narrowing getOnce to Maybe<Space> and adding delete.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.local;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;

import io.reactivex.Maybe;

public interface SpaceDAO extends LocalDatabaseDAO<Space> {
    @Override
    Maybe<Space> getOnce(long id);

    void delete(Space space);
}
