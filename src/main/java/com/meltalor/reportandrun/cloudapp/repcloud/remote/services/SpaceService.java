/*
 * Retrofit interface for spaces: fetch, create and patch a space, read its contact, branding,
 * appearance, status and subscription, upgrade or cancel that subscription, and list or create the
 * report groups and reports inside it. Each method maps to one HTTP request that runs when its
 * RxJava type is subscribed; Maybe lookups may complete without a value, while Single and
 * Completable calls signal one result or an error.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.NewSpaceRequest;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceAppearance;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceBranding;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceContact;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceSubscription;
import com.meltalor.reportandrun.cloudapp.repcloud.models.UpgradeSpaceRequest;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Service for dealing with spaces
 */
public interface SpaceService {
    @GET("/spaces/{id}.json")
    Maybe<Space> get(@Path("id") long id);

    /**
     * Unlike the other create calls, this one takes a request model rather than the model itself
     * and sends no transaction id.
     */
    @POST("spaces.json")
    Single<Space> createSpace(@Body NewSpaceRequest newSpaceRequest);

    /**
     * This path has no .json suffix and no leading slash, so it resolves under the base URL's
     * path.
     */
    @POST("spaces/{id}/groups")
    Single<ReportGroup> createReportGroup(@Path("id") long id, @Body ReportGroup reportGroup, @Query("transaction_guid") String transactionGuid);

    @POST("spaces/{id}/reports")
    Single<Report> createReport(@Path("id") long id, @Body Report report, @Query("transaction_guid") String transactionGuid);

    /**
     * Two update overloads share this path: this one sends the Space as a body, the next sends
     * only an avatar file part as multipart.
     */
    @PATCH("/spaces/{id}.json")
    Single<Space> update(@Path("id") long id, @Body Space space, @Query("transaction_guid") String transactionGuid);

    @Multipart
    @PATCH("/spaces/{id}.json")
    Single<Space> update(@Path("id") long id, @Part MultipartBody.Part avatar, @Query("transaction_guid") String transactionGuid);

    @GET("/spaces/{id}/contact.json")
    Maybe<SpaceContact> getContact(@Path("id") long id);

    @GET("/spaces/{id}/branding.json")
    Maybe<SpaceBranding> getBranding(@Path("id") long id);

    @GET("/spaces/{id}/appearance.json")
    Maybe<SpaceAppearance> getAppearance(@Path("id") long id);

    /**
     * Get a space's subscription status
     */
    @GET("/spaces/{id}/status.json")
    Maybe<SpaceStatus> getStatus(@Path("id") long id);

    /**
     * Gets a space's current subscription
     */
    @GET("/spaces/{space_id}/current_subscription.json")
    Single<SpaceSubscription> getCurrentSubscription(@Path("space_id") long id);

    /**
     * Upgrades a space
     */
    @POST("spaces/{space_id}/subscriptions.json")
    Single<Space> upgradeSpace(@Path("space_id") long spaceId, @Body UpgradeSpaceRequest request);

    /**
     * Cancels an active subscription
     */
    @POST("spaces/{space_id}/cancel")
    Completable cancelSubscription(@Path("space_id") long spaceId);

    /**
     * Paged listing bounded by page, per_page and the since/until window.
     */
    @GET("/spaces/{id}/groups.json")
    Maybe<List<ReportGroup>> getReportGroups(@Path("id") long id, @Query("page") long page, @Query("per_page") long per_page, @Query("since") long since, @Query("until") long until);
    /**
     * Overload on the same path that passes short_title, the exact flag and per_page instead of a
     * page window.
     */
    @GET("/spaces/{id}/groups.json")
    Maybe<List<ReportGroup>> getReportGroups(@Path("id") long id, @Query("short_title") String shortTitle, @Query("exact") boolean exact, @Query("per_page") long per_page);

    /**
     * The ungrouped flag is sent on every call as true or false, since a primitive boolean cannot
     * be omitted; since and until likewise always go out, a zero included.
     */
    @GET("/spaces/{id}/reports.json")
    Maybe<List<Report>> getReports(@Path("id") long id, @Query("page") long page, @Query("per_page") long per_page, @Query("since") long since, @Query("until") long until, @Query("ungrouped") boolean ungrouped);
}
