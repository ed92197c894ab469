package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Deletion for trash
 */
public interface DeletionService {
    /**
     * Gets the trash for a space
     * @return A data single with list of deletions
     */
    @GET("/spaces/{space_id}/trash.json")
    Maybe<List<Deletion>> getDeletions(@Path("space_id") long space_id, @Query("page") long page, @Query("per_page") long per_page, @Query("since") long since, @Query("until") long until);

    /**
     * Deletes a deletion
     */
    @DELETE("/spaces/{space_id}/trash/items/{deletion_id}.json")
    Completable delete(@Path("space_id") long spaceId, @Path("deletion_id") long deletionId);

    /**
     * Restores a deletion from the trash
     */
    @POST("/spaces/{space_id}/trash/items/{deletion_id}/restore.json")
    Completable restore(@Path("space_id") long spaceId, @Path("deletion_id") long deletionId);
}
