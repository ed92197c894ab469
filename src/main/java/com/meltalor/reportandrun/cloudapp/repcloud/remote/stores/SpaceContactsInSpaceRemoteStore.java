/*
 * Read-only store for SpaceContact that fetches a single contact through SpaceService.getContact
 * by the remote id of a SharedResourceId. Search, create, delete and update throw
 * UnsupportedOperationException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class SpaceContactsInSpaceRemoteStore extends RemoteStore<SpaceContact> {

    private final SpaceService spaceService;

    public SpaceContactsInSpaceRemoteStore(SpaceService spaceService) {
        // Built with NO_TRANSACTION_GUID, since get, its only working call, sends no GUID.
        super(RemoteStore.NO_TRANSACTION_GUID);
        this.spaceService = spaceService;
    }

    @Override
    public Maybe<SpaceContact> get(SharedResourceId id) {
        return spaceService.getContact(id.getRemoteId());
    }

    @Override
    public Flowable<List<SpaceContact>> search(Query query) {
        // A caller that wants all contacts cannot use search here; it fails at once instead of
        // returning an empty list.
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceContact> create(SpaceContact model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(SpaceContact model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<SpaceContact> update(SpaceContact model, Object... args) {
        throw new UnsupportedOperationException();
    }
}
