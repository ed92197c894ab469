/*
 * Retrofit interface for property assignments: list and create them under a space, and patch one
 * by its own id. These paths lack a leading slash, so Retrofit resolves them against the full base
 * URL, path included.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.PropertyAssignment;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PropertyAssignmentService {
    @GET("spaces/{space_id}/properties.json")
    Maybe<List<PropertyAssignment>> indexInSpace(@Path("space_id") long id, @Query("page") long page, @Query("per_page") long perPage, @Query("since") long since, @Query("until") long until);

    /**
     * A null transactionGuid is left out of the query string, since Retrofit skips null query
     * values.
     */
    @POST("spaces/{space_id}/properties.json")
    Single<PropertyAssignment> createInSpace(@Path("space_id") long id, @Body PropertyAssignment propertyAssignment, @Query("transaction_guid") String transactionGuid);

    @PATCH("properties/{id}.json")
    Single<PropertyAssignment> update(@Path("id") long id, @Body PropertyAssignment propertyAssignment, @Query("transaction_guid") String transactionGuid);
}
