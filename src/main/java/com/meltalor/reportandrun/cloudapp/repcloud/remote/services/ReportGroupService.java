package com.meltalor.reportandrun.cloudapp.repcloud.remote.services;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ModelDeletionResult;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroupContact;

import java.util.List;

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
 * A service for ReportGroup items
 */
public interface ReportGroupService {
    /**
     * JSON-body update. The path is relative, so it resolves under the base URL's path, while the
     * multipart overload below starts with a slash and resolves from the host root.
     */
    @PATCH("report_groups/{id}.json")
    Single<ReportGroup> update(@Path("id") long id, @Body ReportGroup reportGroup, @Query("transaction_guid") String transactionGuid);

    @Multipart
    @PATCH("/report_groups/{id}.json")
    Single<ReportGroup> update(@Path("id") long id, @Part MultipartBody.Part avatar, @Query("transaction_guid") String transactionGuid);

    /**
     * Gets a report group
     * @param id the id of the report group
     * @return a data single for a report group
     */
    @GET("/report_groups/{id}.json")
    Maybe<ReportGroup> get(@Path("id") long id);

    /**
     * Gets the report group contact
     */
    @GET("/report_groups/{id}/contact.json")
    Maybe<ReportGroupContact> getContact(@Path("id") long id);

    /**
     * Gets all children reports within a group
     * @param id - id of the group
     * @param page - page number
     * @param perPage - number of records per page
     * @param since - since an update date ms
     * @param until - until an update date ms
     * @return all children reports in the group
     */
    @GET("/report_groups/{id}/reports.json")
    Maybe<List<Report>> getReports(@Path("id") long id, @Query("page") long page, @Query("per_page") long perPage, @Query("since") long since, @Query("until") long until);

    /**
     * Gets all children report groups within given report group
     * @param id - id of the parent group
     * @param page - page number
     * @param perPage - number of records per page
     * @param since - since an update date ms
     * @param until - until an update date ms
     * @return all children report groups in the parent group
     */
    @GET("/report_groups/{id}/report_groups.json")
    Maybe<List<ReportGroup>> getReportGroups(@Path("id") long id, @Query("page") long page, @Query("per_page") long perPage, @Query("since") long since, @Query("until") long until);

    /**
     * Creates a nested report within the report group
     * @param id - report group id
     * @param report - the report to create
     * @param transactionGuid - optional
     * @return - the nested report
     */
    @POST("report_groups/{id}/reports")
    Single<Report> createReport(@Path("id") long id, @Body Report report, @Query("transaction_guid") String transactionGuid);

    /**
     * Creates a child group inside group id. Like createReport, the path has no .json suffix and
     * no leading slash.
     */
    @POST("report_groups/{id}/report_groups")
    Single<ReportGroup> createReportGroup(@Path("id") long id, @Body ReportGroup reportGroup, @Query("transaction_guid") String transactionGuid);

    /**
     * deleteChildren is a primitive, so it is never null and the choice to keep or remove nested
     * items is stated explicitly on every call.
     */
    @DELETE("report_groups/{id}")
    Single<ModelDeletionResult> delete(@Path("id") long id, @Query("delete_children") boolean deleteChildren, @Query("transaction_guid") String transactionGuid);
}
