package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;

import java.util.List;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Offers.
 */
public interface OfferService {
    /**
     * Gets the offers for a space.
     * @param spaceId
     * @param maxVersion
     */
    @GET("spaces/{space_id}/offers.json")
    Single<List<Offer>> index(@Path("space_id") long spaceId, @Query("max_version") int maxVersion);

    /**
     * Gets the offers for no space.
     * @param maxVersion
     * @return a list of offers
     */
    @GET("/offers.json")
    Single<List<Offer>> index(@Query("max_version") int maxVersion);
}
