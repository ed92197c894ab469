/*
 * Read-only store for SpaceBranding that serves get through SpaceService.getBranding with the
 * SharedResourceId's remote id. Every other overridden operation throws
 * UnsupportedOperationException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class SpaceBrandingInSpace extends RemoteStore<SpaceBranding> {

    private final SpaceService spaceService;

    public SpaceBrandingInSpace(SpaceService spaceService) {
        // Uses NO_TRANSACTION_GUID because its only working call, get, sends no transaction GUID.
        super(RemoteStore.NO_TRANSACTION_GUID);
        this.spaceService = spaceService;
    }

    @Override
    public Maybe<SpaceBranding> get(SharedResourceId model_id) {
        // Passes only the remote id; a null model_id throws NullPointerException before any
        // request is made.
        return spaceService.getBranding(model_id.getRemoteId());
    }

    @Override
    public Flowable<List<SpaceBranding>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceBranding> create(SpaceBranding model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(SpaceBranding model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceBranding> update(SpaceBranding model, Object... args) {
        throw new UnsupportedOperationException();
    }
}
