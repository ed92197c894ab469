package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

/**
 * Only single contacts can be read; listing, creating, deleting and updating contacts all throw
 * UnsupportedOperationException.
 */
public class SpaceContactsInSpaceRemoteStore extends RemoteStore<SpaceContact> {

    private final SpaceService spaceService;

    public SpaceContactsInSpaceRemoteStore(SpaceService spaceService) {
        // NO_TRANSACTION_GUID suffices because get, the only working call, passes just the remote
        // id.
        super(RemoteStore.NO_TRANSACTION_GUID);
        this.spaceService = spaceService;
    }

    @Override
    public l_2<SpaceContact> get(SharedResourceId id) {
        // Contacts come from the space service, not a separate contact service.
        return spaceService.getContact(id.getRemoteId());
    }

    @Override
    public h_2<List<SpaceContact>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<SpaceContact> create(SpaceContact model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public b_2 delete(SpaceContact model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<SpaceContact> update(SpaceContact model, Object... args) {
        throw new UnsupportedOperationException();
    }
}
