package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.Query.ResponseDepth;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;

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
 * Routes here start with a slash and resolve from the host root. Groups are read, changed and
 * deleted by their own id; creating one goes through ReportService under its parent report.
 */
public interface ReportItemGroupService {
    /**
     * Gets a report item group
     * @param id
     * @return a data single of a report item group
     */
    @GET("/item/groups/{id}.json")
    Maybe<ReportItemGroup> get(@Path("id") long id);

    /**
     * Same URL as get. The guid travels in the query, separate from the body.
     */
    @PATCH("/item/groups/{id}.json")
    Single<ReportItemGroup> update(@Path("id") long id, @Body ReportItemGroup reportItemGroup, @Query("transaction_guid") String transactionGuid);

    /**
     * Gets every report item in the report item group
     * @param id
     * @return gets every child report item
     */
    @GET("/item/groups/{id}/report_items.json")
    Maybe<List<ReportItem>> getReportItems(@Path("id") long id, @Query("page") long page, @Query("per_page") long perPage, @Query("since") long since, @Query("until") long until, @Query("depth") ResponseDepth respDepth);

    /**
     * Create a nested report item.
     *
     * @param reportItemGroupId          The id of the report item group to create a report item in
     * @param reportItem                 The report item to create
     * @param transactionGuid (optional) Transaction guid to assist in deduplication operations
     */
    @POST("/item/groups/{id}/report_items.json")
    Single<ReportItem> createReportItem(@Path("id") long reportItemGroupId, @Body ReportItem reportItem, @Query("transaction_guid") String transactionGuid);

    /**
     * Unlike get and update, this path has no .json suffix. deleteChildren is primitive and always
     * sent, so callers must decide whether nested report items go too.
     */
    @DELETE("/item/groups/{id}")
    Single<ModelDeletionResult> delete(@Path("id") long id, @Query("delete_children") boolean deleteChildren, @Query("transaction_guid") String transactionGuid);
}
