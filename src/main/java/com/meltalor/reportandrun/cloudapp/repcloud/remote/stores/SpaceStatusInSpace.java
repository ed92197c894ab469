/*
 * Read-only store for SpaceStatus. Get calls SpaceService.getStatus with the given
 * SharedResourceId's remote id, and search, create, delete and update throw
 * UnsupportedOperationException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class SpaceStatusInSpace extends RemoteStore<SpaceStatus> {

    private final SpaceService spaceService;

    public SpaceStatusInSpace(SpaceService spaceService) {
        // No transaction GUID is needed because the store never writes.
        super(RemoteStore.NO_TRANSACTION_GUID);
        this.spaceService = spaceService;
    }

    @Override
    public Maybe<SpaceStatus> get(SharedResourceId model_id) {
        // Passes only the remote id; a null model_id throws NullPointerException before any
        // request.
        return spaceService.getStatus(model_id.getRemoteId());
    }

    @Override
    public Flowable<List<SpaceStatus>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceStatus> create(SpaceStatus model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(SpaceStatus model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceStatus> update(SpaceStatus model, Object... args) {
        throw new UnsupportedOperationException();
    }
}
