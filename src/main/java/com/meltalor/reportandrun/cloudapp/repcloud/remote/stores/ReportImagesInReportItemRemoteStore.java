/*
 * Creates a report image under one report item by uploading the image file and the model's JSON
 * together as one multipart request. The file is checked before the report item id, so a missing
 * file is reported even when the id is missing too. get and update are inherited and go through
 * the report-image service, not the report-item service.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.remote.stores;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudAPI;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportImageService;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.services.ReportItemService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.MissingRemoteIdException;

import java.io.File;
import java.io.FileNotFoundException;

import io.reactivex.Single;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReportImagesInReportItemRemoteStore extends ReportImagesRemoteStore {
    private final ReportItemService containerService;
    private final long containerId;

    public ReportImagesInReportItemRemoteStore(String transaction_guid,
                                               ReportImageService reportImageService,
                                               ReportItemService containerService,
                                               long containerId) {
        super(transaction_guid, reportImageService);
        this.containerService = containerService;
        this.containerId = containerId;
    }

    @Override
    public Single<ReportImage> create(ReportImage model, Object... additionalParams) {
        //one additional param is required
        File f = (File) additionalParams[0];
        // A missing, non-File or null first argument throws at the cast or at this check instead
        // of giving an error Single.
        if (!f.exists()) {
            return Single.error(new FileNotFoundException("cannot create a report image without an image"));
        }

        //need a report item id or else cannot create a report image
        if (containerId <= 0) {
            // A containerId of zero or less is treated as no remote report item id, so nothing is
            // sent.
            return Single.error(new MissingRemoteIdException("cannot create a report image without a remote report item id"));
        }

        RequestBody photoBody = RequestBody.create(MediaType.parse("image/*"), f);

        // The image field name is fixed to report_image[image], unlike the names
        // RemoteStoreWithImages derives from the class name.
        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData(
                "report_image[image]",
                f.getName(),
                photoBody);

        // The model's own fields travel as a separate form field, serialized with the shared Gson
        // instance.
        MultipartBody.Part jsonPart = MultipartBody.Part.createFormData("report_image_json", RepCloudAPI.GSON.toJson(model));

        // Both parts and the transaction GUID go to the report-item service under containerId.
        return containerService.createReportImage(containerId, bodyPart, jsonPart, getTransactionGUID());
    }
}
