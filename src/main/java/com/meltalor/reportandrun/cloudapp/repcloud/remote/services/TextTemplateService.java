/*
 * Retrofit interface for text templates: listing and creation are scoped to a space id, while get,
 * update and delete address a single template by its own id under templates/text.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;

import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Service for text templates
 */
public interface TextTemplateService {
    /**
     * Since and until are primitive longs, so they are always sent, a zero included.
     */
    @GET("spaces/{space_id}/templates/text.json")
    Maybe<List<TextTemplate>> index(@Path("space_id") long spaceId, @Query("page") long page, @Query("per_page") long perPage, @Query("since") long since, @Query("until") long until);

    @GET("templates/text/{id}.json")
    Maybe<TextTemplate> get(@Path("id") long id);

    /**
     * A null transactionGuid drops that query parameter from the request.
     */
    @POST("spaces/{space_id}/templates/text.json")
    Single<TextTemplate> create(@Path("space_id") long spaceId, @Body TextTemplate textTemplate, @Query("transaction_guid") String transactionGuid);

    @PATCH("templates/text/{id}.json")
    Single<TextTemplate> update(@Path("id") long id, @Body TextTemplate textTemplate, @Query("transaction_guid") String transactionGuid);

    /**
     * Deletion replies with a ModelDeletionResult rather than completing empty.
     */
    @DELETE("templates/text/{id}.json")
    Single<ModelDeletionResult> delete(@Path("id") long id, @Query("transaction_guid") String transactionGuid);
}
