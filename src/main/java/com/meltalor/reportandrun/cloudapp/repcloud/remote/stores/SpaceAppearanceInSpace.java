/*
 * Read-only store for SpaceAppearance. Get fetches it from SpaceService with the remote id of the
 * given SharedResourceId, and search, create, delete and update all throw
 * UnsupportedOperationException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class SpaceAppearanceInSpace extends RemoteStore<SpaceAppearance> {

    private final SpaceService spaceService;

    public SpaceAppearanceInSpace(SpaceService spaceService) {
        // Nothing is written, so the store is built with RemoteStore.NO_TRANSACTION_GUID instead
        // of taking a GUID from the caller.
        super(RemoteStore.NO_TRANSACTION_GUID);
        this.spaceService = spaceService;
    }

    @Override
    public Maybe<SpaceAppearance> get(SharedResourceId model_id) {
        // Passes only the remote id; a null model_id throws NullPointerException before any
        // request.
        return spaceService.getAppearance(model_id.getRemoteId());
    }

    @Override
    public Flowable<List<SpaceAppearance>> search(Query query) {
        // These throws happen at call time, so no stream is ever created for a caller to subscribe
        // to.
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceAppearance> create(SpaceAppearance model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(SpaceAppearance model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceAppearance> update(SpaceAppearance model, Object... args) {
        throw new UnsupportedOperationException();
    }
}
