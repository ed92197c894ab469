package com.meltalor.reportandrun.cloudapp.repcloud.shared;

import android.net.Uri;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabaseDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalImageEntryDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.local.PendingOperationDAO;
import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Utils;
import com.meltalor.reportandrun.cloudapp.repcloud.models.constraints.ModelConstraints;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

import io.reactivex.Single;

/**
 * Stores ReportItems that belong to a Report or a ReportItemGroup. Creating one writes the item
 * locally together with a light pending Create operation. When a stream or Uri is also given, it
 * adds a ReportImage with a heavy CreateReportImage operation, writes the image file, points the
 * item at the new image and trims the image cache. create picks between the two paths from its
 * params.
 */
public class SharedReportItemStore extends SharedStore<ReportItem> {

    public SharedReportItemStore(SharedRepository repository, SharedResourceId containerId, SharedResourceId resourceId, Class<? extends BaseRepCloudModel> containerClass) {
        super(repository, containerId, containerClass, resourceId, ReportItem.class);
    }

    /**
     * Needs an item that already has a local_id, since the image links to it only by
     * report_item_local_id while report_item_id stays null. The stream is passed on to
     * storeLocalImage and not closed here.
     */
    ReportItem createReportImage(ReportItem item, String title, Date imageDayTimestamp, InputStream stream) throws IOException {
        LocalDatabase db = sharedRepository.getLocalDatabase();
        ModelConstraints modelConstraints = db.getModelConstraints();
        PendingOperationDAO psDao = db.getPendingOperationDAO();
        LocalImageEntryDAO lieDao = db.getLocalImageEntryDAO();
        LocalDatabaseDAO<ReportItem> riDao = sharedRepository.getLocalDatabase().getDAO(resourceClass);
        LocalDatabaseDAO<ReportImage> iDao = sharedRepository.getLocalDatabase().getDAO(ReportImage.class);

        ReportImage image = new ReportImage();
        image.space_id = item.space_id;
        image.report_item_id = null;
        image.report_item_local_id = item.local_id;
        image.is_local_version = true;
        image.long_title = title;
        image.local_created_at = imageDayTimestamp;

        // Unlike the item's operation, this one uses the ReportItem itself as container, with its
        // remote and local ids. Each image operation gets a fresh random transaction_guid.
        PendingOperation imageOp = new PendingOperation();
        imageOp.space_id = item.space_id;
        imageOp.operation_type = PendingOperation.OperationType.CreateReportImage;
        imageOp.operation_weight = PendingOperation.OperationWeight.heavy;
        imageOp.container_type = ReportItem.class;
        imageOp.container_remote_id = item.getRemoteId();
        imageOp.container_local_id = item.getLocalId();
        imageOp.resource_type = ReportImage.class;
        imageOp.friendly_description = Utils.extractFriendlyDescription(image);
        imageOp.transaction_guid = UUID.randomUUID().toString();

        // The constraint check and beforeSave run before the insert, so the stored row carries
        // their changes.
        modelConstraints.check(image);
        modelConstraints.beforeSave(image);
        // The callback's insert returns the new row ids, and the first one becomes both the
        // image's local_id and the operation's local_resource_id.
        psDao.insertOperation(imageOp, () -> {
            imageOp.local_resource_id = image.local_id = iDao.insert(image)[0];
        });

        // The image file is written only for a positive local id; otherwise no file is stored.
        if (image.local_id > 0) {
            lieDao.storeLocalImage(sharedRepository.getDirectoryProvider(), image, "image", stream);
        }

        // The item's last-image id is persisted through the DAO update. The in-memory
        // last_report_image is set afterwards for the returned item.
        item.last_report_image_local_id = image.local_id;
        riDao.update(item);
        item.last_report_image = image;

        // Trims the local image cache to max_image_cache_mb from the phone settings after every
        // image is added.
        lieDao.emptyCacheMB(sharedRepository.getDirectoryProvider(),
                sharedRepository.getPhoneSettingsProvider().getSettings().max_image_cache_mb);

        return item;
    }

    /**
     * Lazy: nothing is written until the Single is subscribed.
     */
    Single<ReportItem> createReportItem(ReportItem item) {
        return Single.fromCallable(() -> {
            LocalDatabase db = sharedRepository.getLocalDatabase();
            ModelConstraints modelConstraints = db.getModelConstraints();
            PendingOperationDAO psDao = db.getPendingOperationDAO();
            LocalDatabaseDAO<ReportItem> riDao = sharedRepository.getLocalDatabase().getDAO(resourceClass);

            item.is_local_version = true;
            item.pending_upload = true;

            PendingOperation op = new PendingOperation();
            op.space_id = item.space_id;
            op.operation_type = PendingOperation.OperationType.Create;
            op.operation_weight = PendingOperation.OperationWeight.light;
            // The container comes from this store's containerId and containerClass, not from the
            // item.
            op.container_type = containerClass;
            op.container_remote_id = containerId.getRemoteId();
            op.container_local_id = containerId.getLocalId();
            op.resource_type = item.getClass();
            op.friendly_description = Utils.extractFriendlyDescription(item);

            // New items are appended after the current last position
            if (item.position == null) item.position = db.getReportItemDAO().maxPosition(item.report_id, item.report_local_id) + 1L;

            // For example, when maxPosition returns 4 for the report, an item without a position
            // gets 5; a position set by the caller is kept.
            modelConstraints.check(item);
            modelConstraints.beforeSave(item);
            // Same pattern as for images: the insert inside the callback gives the local id to
            // both the item and the operation.
            psDao.insertOperation(op, () -> {
                op.local_resource_id = item.local_id = riDao.insert(item)[0];
            });

            return item;
        });
    }

    @Override
    public Single<ReportItem> create(ReportItem item, Object... params) {
        // This check throws directly at call time, not through the returned Single.
        if (containerClass != Report.class && containerClass != ReportItemGroup.class) {
            throw new IllegalArgumentException();
        }
        // No params creates the item only. Otherwise params[0] is either a Uri, opened by its
        // string through sharedRepository.open, or an InputStream. params[1] is taken as the title
        // only when exactly two params are given.
        if (params.length == 0) {
            return createReportItem(item);
        } else {
            // Runs after the item insert, so item0 has its local_id. The image timestamp is the
            // item's local_created_at.
            return createReportItem(item).map(item0 -> {
               Object arg0 = params[0];
               InputStream stream = (arg0 instanceof Uri)
                       ? sharedRepository.open(arg0.toString())
                       : (InputStream) arg0;
               String title = params.length == 2 ? (String) params[1] : null;
               return createReportImage(item0, title, item0.local_created_at, stream);
            });
        }
    }
}
