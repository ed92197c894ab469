/*
 * Helpers over report items: collecting their latest images and detecting image items that still
 * lack a stored image id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;

import java.util.ArrayList;
import java.util.List;

public class ReportItemHelpers {

    public static ReportImage[] getReportImages(ReportItem... items) {
        List<ReportImage> images = new ArrayList<>();
        for (ReportItem item : items) {
            // Items without a latest image are skipped, so the array can be shorter than the
            // input.
            if (item.last_report_image != null) {
                images.add(item.last_report_image);
            }
        }
        return images.toArray(new ReportImage[images.size()]);
    }

    public static boolean hasPendingUploads(List<ReportItem> items) {
        for (ReportItem item : items) {
            // An image item whose last_report_image_id is null or 0 counts as pending, and the
            // first one found returns true.
            if (ReportItem.ItemType.isImage(item.item_type)
                    && (item.last_report_image_id == null || item.last_report_image_id == 0)) {

                return true;
            }
        }

        return false;
    }
}
