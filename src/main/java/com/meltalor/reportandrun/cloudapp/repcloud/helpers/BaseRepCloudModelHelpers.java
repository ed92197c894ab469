/*
 * Static helpers over lists of sync models: earliest and latest updated_at, filtering out deleted
 * models, collecting remote ids, grouping by runtime class, lookup by shared id, and stamping a
 * new updated_at. The two updatedAt overloads combine these. A report item's timestamp is the
 * latest of its own, its group's, its last image's and that image's annotations' dates.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.helpers;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BaseRepCloudModelHelpers {

    public static <T extends BaseRepCloudModel> Date earliestDate(List<T> models, Date nullableDate) {

        for (T model : models) {
            // The seed date may be null. A null seed is replaced by the first model's updated_at
            // even when that is null, and null dates are skipped once a date is held. With an
            // empty list the seed comes back unchanged. latestDate below works the same way with
            // before instead of after.
            if (nullableDate == null || (model.updated_at != null && nullableDate.after(model.updated_at))) {
                nullableDate = model.updated_at;
            }
        }

        return nullableDate;
    }

    public static <T extends BaseRepCloudModel> List<T> filterDeleted(List<T> models) {
        List<T> result = new ArrayList<>();

        for (T model : models) {

            if (!model.is_deleted && !model.will_be_deleted) {
                result.add(model);
            }
        }

        return result;
    }

    public static <T extends BaseRepCloudModel> List<Long> getRemoteIds(List<T> models) {
        List<Long> result = new ArrayList<>();

        for (T model : models) {
            if (SharedResourceId.from(model).hasRemoteId()) {
                result.add(model.getRemoteId());
            }
        }

        return result;
    }

    /**
     * Groups all models by class
     */
    public static List<List<BaseRepCloudModel>> groupByClass(List<BaseRepCloudModel> models) {
        // Groups are keyed on the exact runtime class, so subclasses form their own groups.
        // HashMap gives no defined order between groups, while each group keeps input order.
        Map<Class, List<BaseRepCloudModel>> resultMap = new HashMap<>();

        for (BaseRepCloudModel model : models) {
            Class modelClass = model.getClass();
            if (!resultMap.containsKey(modelClass)) {
                resultMap.put(modelClass, new ArrayList<>());
            }

            resultMap.get(modelClass).add(model);
        }

        return new ArrayList<>(resultMap.values());
    }

    /**
     * Linear scan using SharedResourceId.equals; the first match wins and -1 means none.
     */
    public static int indexOf(List<? extends BaseRepCloudModel> models, SharedResourceId sharedResourceId) {
        int size = models.size();
        for (int i = 0; i < size; i++) {
            if (models.get(i).getSharedResourceId().equals(sharedResourceId)) {
                return i;
            }
        }

        return -1;
    }

    public static <T extends BaseRepCloudModel> Date latestDate(List<T> models, Date nullableDate) {

        for (T model : models) {
            if (nullableDate == null || (model.updated_at != null && nullableDate.before(model.updated_at))) {
                nullableDate = model.updated_at;
            }
        }

        return nullableDate;
    }

    public static void touch(List<? extends BaseRepCloudModel> models) {
        // Every model receives the same Date instance.
        Date now = new Date();

        for (BaseRepCloudModel model : models) {
            model.updated_at = now;
        }
    }

    public static Date updatedAt(ReportItem item) {
        Date itemUpdatedAt = item.updated_at;
        BaseRepCloudModel groupEntity = item.report_item_group;
        // A missing group counts as the epoch, so it loses to any later date. item.updated_at and
        // the group's updated_at must be non-null, because Collections.max compares the dates by
        // natural order. last_report_image must be non-null too.
        Date groupUpdatedAt = groupEntity == null ? new Date(0) : groupEntity.updated_at;
        Date imageUpdatedAt = updatedAt(item.last_report_image);

        return Collections.max(Arrays.asList(itemUpdatedAt, groupUpdatedAt, imageUpdatedAt));
    }

    public static Date updatedAt(ReportImage image) {
        Date imageUpdatedAt = image.updated_at;
        return latestDate(image.annotations, imageUpdatedAt);
    }
}
