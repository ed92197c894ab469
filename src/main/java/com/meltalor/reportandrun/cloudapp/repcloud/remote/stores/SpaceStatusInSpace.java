package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

/**
 * Read-only store for a space's status; every call except get throws
 * UnsupportedOperationException.
 */
public class SpaceStatusInSpace extends RemoteStore<SpaceStatus> {

    private final SpaceService spaceService;

    public SpaceStatusInSpace(SpaceService spaceService) {
        // Built with NO_TRANSACTION_GUID, which is enough since get sends no GUID.
        super(RemoteStore.NO_TRANSACTION_GUID);
        this.spaceService = spaceService;
    }

    @Override
    public l_2<SpaceStatus> get(SharedResourceId model_id) {
        // Status is read through the space service by remote id.
        return spaceService.getStatus(model_id.getRemoteId());
    }

    @Override
    public h_2<List<SpaceStatus>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<SpaceStatus> create(SpaceStatus model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public b_2 delete(SpaceStatus model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<SpaceStatus> update(SpaceStatus model, Object... args) {
        throw new UnsupportedOperationException();
    }
}
