package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.Query.ResponseDepth;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportContact;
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
 * Retrofit service to interact with reports
 */
public interface ReportService {
    /**
     * Gets a report, every field filled out if exists
     * @param id
     * @return a data single of a report with every detail
     */
    @GET("/reports/{id}.json")
    Maybe<Report> get(@Path("id") long id);

    /**
     * Gets a report contact
     */
    @GET("/reports/{id}/contact.json")
    Maybe<ReportContact> getContact(@Path("id") long id);


    /**
     * Gets every report item in a report
     * @return a data single list with each report item
     */
    @GET("/reports/{id}/report_items.json")
    Maybe<List<ReportItem>> getReportItems(@Path("id") long id, @Query("page") long page, @Query("per_page") long per_page, @Query("since") long since, @Query("until") long until, @Query("depth") ResponseDepth depth);

    /**
     * Gets all ReportItemGroups in the Report
     */
    @GET("/reports/{id}/groups.json")
    Maybe<List<ReportItemGroup>> getReportItemGroups(@Path("id") long id,@Query("page") long page, @Query("per_page") long per_page, @Query("since") long since, @Query("until") long until);

    /**
     * Gets the ReportItemGroups in the Report matching a short title
     */
    @GET("/reports/{id}/groups.json")
    Maybe<List<ReportItemGroup>> getReportItemGroups(@Path("id") long id,@Query("short_title") String shortTitle, @Query("exact") boolean exact, @Query("per_page") long perPage);

    /**
     * Update a report.
     *
     * @param reportId             The id of the report to update
     * @param report         The report to update
     */
    @PATCH("reports/{id}.json")
    Single<Report> update(@Path("id") long reportId,
                       @Body Report report,
                       @Query("transaction_guid") String transactionGuid);

    /**
     * Delete a report
     * @param id
     * @param transactionGuid Optional transaction guid
     * @return a ModelDeletionResult single
     */
    @DELETE("/reports/{id}")
    Single<ModelDeletionResult> delete(@Path("id") long id, @Query("transaction_guid") String transactionGuid);

    /**
     * Create a nested report item.
     * @param reportId The id of the report to create a report item in
     * @param reportItem The report item to create
     * @param transactionGuid Transaction guid to assist in deduplication operations
     * @return a report item Single
     */
    @POST("/reports/{id}/report_items.json")
    Single<ReportItem> createReportItem(@Path("id") long reportId, @Body ReportItem reportItem, @Query("transaction_guid") String transactionGuid);


 /**
  * Create a nested report item group.
  *
  * @param reportId           The id of the report to create the report item group in
  * @param reportItemGroup    The report item group to create
  * @param transactionGuid    Transaction guid to assist in deduplication operations
  */
    @POST("/reports/{id}/groups.json")
    Single<ReportItemGroup> createReportItemGroup(@Path("id") long reportId, @Body ReportItemGroup reportItemGroup, @Query("transaction_guid") String transactionGuid);
}
