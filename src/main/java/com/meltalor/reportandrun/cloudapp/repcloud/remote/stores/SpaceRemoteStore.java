package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.SpaceService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

import okhttp3.e0_2;

/**
 * This store handles Spaces only
 * It has no parent container store
 */
public class SpaceRemoteStore extends RemoteStoreWithImages<Space> {
    private final SpaceService service;

    public SpaceRemoteStore(String transactionGUID,
                            SpaceService service) {
        super(transactionGUID);
        this.service = service;
    }

    @Override
    public l_2<Space> get(SharedResourceId id) {
        return service.get(id.getRemoteId());
    }

    /**
     * Spaces cannot be searched, created or deleted through this store; those calls throw
     * UnsupportedOperationException.
     */
    @Override
    public h_2<List<Space>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<Space> create(Space model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public b_2 delete(Space model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both update overloads override protected methods of RemoteStoreWithImages; each forwards the
     * store's transaction GUID with the id.
     */
    @Override
    protected u_2<Space> update(long id, e0_2.b_2 body) {
        return service.update(id, body, getTransactionGUID());
    }

    /**
     * This overload sends the model rather than a prebuilt body.
     */
    @Override
    protected u_2<Space> update(long id, Space model) {
        return service.update(id, model, getTransactionGUID());
    }
}
