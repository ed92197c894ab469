package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemMoveRequest;

import io.reactivex.Maybe;
import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * update and move both PATCH report_items/{id}.json. They differ only in body type, and move sends
 * no transaction guid. Those two paths are relative and resolve under the base URL's path, while
 * get, delete and createReportImage start with a slash and resolve from the host root.
 * createReportImage expects two ready-built parts, image and metadata, and each must carry its own
 * form name.
 */
public interface ReportItemService {
    /**
     * Gets a report item every field filled out if exists
     * @param id
     * @return a data single of a report item with every detail
     */
    @GET("/report_items/{id}.json")
    Maybe<ReportItem> get(@Path("id") long id);

    /**
     * Update a report item.
     *
     * @param reportItemId   The id of the report item to update
     * @param reportItem    The report item to update
     */
    @PATCH("report_items/{id}.json")
    Single<ReportItem> update(@Path("id") long reportItemId, @Body ReportItem reportItem, @Query("transaction_guid") String transactionGuid);

    /**
     * Delete a ReportItem.
     * @param reportItemId   The id of the report item to delete
     */
    @DELETE("/report_items/{id}")
    Single<ModelDeletionResult> delete(@Path("id") long reportItemId, @Query("transaction_guid") String transactionGuid);

    /**
     * Create a nested report image.
     * @param reportItemId The id of the report item to create a report image in
     * @param image the bytes of the image
     * @param metadata the metadata of the image
     * @param transactionGuid Transaction guid to assist in deduplication operations
     * @return a ReportImage single
     */
    @Multipart
    @POST("/report_items/{id}/report_images.json")
    Single<ReportImage> createReportImage(@Path("id") long reportItemId, @Part MultipartBody.Part image,
                                          @Part MultipartBody.Part metadata,
                                          @Query("transaction_guid") String transactionGuid);

    /**
     * Move a report item to a new parent.
     * @param id - the id of the existing item
     * @param request - the move request containing the new target
     */
    @PATCH("report_items/{id}.json")
    Single<ReportItem> move(@Path("id") long id, @Body ReportItemMoveRequest request);

}
