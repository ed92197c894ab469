/*
 * Store for User that reads by remote id and updates through UserService, either with a multipart
 * part or with the whole model, through the protected update overloads of its
 * RemoteStoreWithImages base. Search, create and delete throw UnsupportedOperationException.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.UserService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import okhttp3.MultipartBody;

public class UserRemoteStore extends RemoteStoreWithImages<User> {
    private final UserService userService;

    public UserRemoteStore(String transactionGUID,
                           UserService userService) {
        super(transactionGUID);
        // Every working call goes through this service; get sends no GUID, while both updates do.
        this.userService = userService;
    }

    @Override
    public Maybe<User> get(SharedResourceId id) {
        return userService.get(id.getRemoteId());
    }

    @Override
    public Flowable<List<User>> search(Query query) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Single<User> create(User model, Object... args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Completable delete(User model, boolean delete_children) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Single<User> update(long id, MultipartBody.Part body) {
        // Multipart path: sends one part for user id with the transaction GUID.
        return userService.update(id, body, getTransactionGUID());
    }

    @Override
    protected Single<User> update(long id, User model) {
        // Model path for the same id, also sent with the GUID.
        return userService.update(id, model, getTransactionGUID());
    }
}
