package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.UserService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import observer.b_2;
import observer.h_2;
import observer.l_2;
import observer.u_2;

import okhttp3.e0_2;

/**
 * Users can only be read and updated here; search, create and delete throw
 * UnsupportedOperationException.
 */
public class UserRemoteStore extends RemoteStoreWithImages<User> {
    private final UserService userService;

    public UserRemoteStore(String transactionGUID,
                           UserService userService) {
        super(transactionGUID);
        this.userService = userService;
    }

    @Override
    public l_2<User> get(SharedResourceId id) {
        // Fetched by remote id alone.
        return userService.get(id.getRemoteId());
    }

    @Override
    public h_2<List<User>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public u_2<User> create(User model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public b_2 delete(User model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    /**
     * Both update overloads override protected methods of RemoteStoreWithImages and send the id
     * with this store's transaction GUID.
     */
    @Override
    protected u_2<User> update(long id, e0_2.b_2 body) {
        return userService.update(id, body, getTransactionGUID());
    }

    @Override
    protected u_2<User> update(long id, User model) {
        return userService.update(id, model, getTransactionGUID());
    }
}
