/*
 * Retrofit interface for users: fetch, patch or delete a user by id, plus a separate call that
 * reads /now.json.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.TimeResponse;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserService {
    @GET("/users/{id}.json")
    Maybe<User> get(@Path("id") long id);

    /**
     * Multipart overload that uploads only the avatar part; the next overload patches the same
     * path with a User body.
     */
    @Multipart
    @PATCH("/users/{id}.json")
    Single<User> update(@Path("id") long id, @Part MultipartBody.Part avatar, @Query("transaction_guid") String transactionGuid);

    @PATCH("/users/{id}.json")
    Single<User> update(@Path("id") long id, @Body User user, @Query("transaction_guid") String transactionGuid);

    /**
     * Deletes a user.
     */
    @DELETE("/users/{id}.json")
    Completable delete(@Path("id") long id, @Query("email_confirmation") String emailConfirmation, @Query("entire_account") boolean entireAccount);

    /**
     * The leading slash resolves /now.json from the host root, ignoring any path in the base URL.
     */
    @GET("/now.json")
    Single<TimeResponse> getUpdateToDate();
}
