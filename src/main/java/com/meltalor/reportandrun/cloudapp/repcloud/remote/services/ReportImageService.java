/*
 * Retrofit interface for a single report image: fetch it, patch its fields, or post annotation
 * changes to it, each addressed by the image id in the path.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.AnnotationSyncRequest;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AnnotationSyncResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;

import io.reactivex.Maybe;
import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Report image service
 */
public interface ReportImageService {
    /**
     * The id is a boxed Long; Retrofit rejects a null path value rather than sending the request.
     */
    @GET("report_images/{id}.json")
    Maybe<ReportImage> get(@Path("id") Long id);

    /**
     * The strict flag is always sent as a true or false query value alongside the transaction id.
     */
    @POST("report_images/{id}/annotations.json")
    Single<AnnotationSyncResult> syncAnnotations(@Path("id") long reportItemId, @Body AnnotationSyncRequest request,
                                                 @Query("transaction_guid") String txid,
                                                 @Query("strict") boolean strict);

    @PATCH("report_images/{id}.json")
    Single<ReportImage> update(@Path("id") long id, @Body ReportImage reportImage, @Query("transaction_guid") String transactionGuid);
}
