/*
 * Turns the local items of a session into report items under a given report. importItems sorts the
 * items by position. For each item it then picks the parent with resolveParent, creates the report
 * item with createItem and reports progress. The parent is either the report itself or an item
 * group found or created by title through GroupImporter. Image items are created with an image uri
 * from the UriProvider and then get their annotations pushed by syncAnnotations; other items carry
 * their description as long title. Every repository call blocks until done.
 */
package app.importer;

import android.util.Log;

import com.meltalor.reportandrun.cloudapp.repcloud.models.BaseRepCloudModel;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.sync_operations.AnnotationDiff;

import app.imagestore.UriProvider;
import app.util.StringUtils;
import data.model.Item;

import java.util.Arrays;

import org.json.JSONException;

public class ItemImporter {
    private final SharedRepository repository;
    private final GroupImporter groupImporter;
    private final UriProvider itemFactory;

    public ItemImporter(
        SharedRepository repository, GroupImporter groupImporter, UriProvider itemFactory) {
        this.repository = repository;
        this.groupImporter = groupImporter;
        this.itemFactory = itemFactory;
    }

    private static boolean alwaysFalse(Long aLong) {
        return false;
    }

    /**
     * Orders items by ascending position for the sort in importItems.
     */
    private static int compareByPosition(Item model1, Item model2) {
        return model1.position - model2.position;
    }

    /**
     * A blank group title puts the item directly under the report. Otherwise the group is found or
     * created by title for each item, so items sharing a title end up under the group that the
     * lookup finds.
     */
    public ParentRef resolveParent(Report report, String groupTitle) {
        if (StringUtils.isBlankString(groupTitle)) {
            return new ParentRef(report);
        } else {
            return new ParentRef(groupImporter.findOrCreateItemGroup(report, groupTitle));
        }
    }

    public void syncAnnotations(ReportItem reportItem, Item item) throws JSONException {
        // The diff compares the created item's last_report_image with the local item's
        // annotations. The third argument answers false for every id.
        final AnnotationDiff annDiff =
            new AnnotationDiff(reportItem.last_report_image, item.annotations, id -> alwaysFalse(id));
        // blockingAwait waits for the annotation sync, so createItem returns only after the
        // annotations have been pushed.
        repository.getAnnotationSyncService().sync(annDiff).blockingAwait();
    }

    /**
     * i is the 1-based position stored on the new item, as passed by importItems.
     */
    public ReportItem createItem(int i, Report report, ParentRef parentRef, Item item) throws JSONException {
        ReportItem reportItem = new ReportItem();

        reportItem.space_id = report.space_id;

        reportItem.report_id = report.getRemoteId();
        reportItem.report_local_id = report.getLocalId();
        reportItem.position = (long) i;
        reportItem.local_created_at = item.created;

        // Group ids are set only when the parent is an item group. Items placed directly under a
        // report leave them unset.
        if (parentRef.parentClass == ReportItemGroup.class) {
            reportItem.report_item_group_id = parentRef.parentId.getRemoteId();
            reportItem.report_item_group_local_id = parentRef.parentId.getLocalId();
        }

        reportItem.item_type = ReportItem.ItemType.from(item.itemType);

        ReportItem created;
        // Image items hand the image uri and description to the repository create call, instead of
        // setting long_title as the else branch does.
        if (ReportItem.ItemType.isImage(reportItem.item_type)) {
            created = repository
                .create(
                    parentRef.parentClass, parentRef.parentId, reportItem, itemFactory.getImageUri(item),
                    item.description)
                .blockingGet();
            syncAnnotations(created, item);
        } else {
            reportItem.long_title = item.description;
            created = repository.create(parentRef.parentClass, parentRef.parentId, reportItem).blockingGet();
        }

        return created;
    }

    public void importItems(Report report, Item[] items, ProgressListener listener)
        throws JSONException {
        // The sort reorders the caller's array in place, and positions are then renumbered. For
        // example, items with positions 5, 2 and 9 are created in the order 2, 5, 9 and get the
        // new positions 1, 2 and 3.
        Arrays.sort(items, (item, item2) -> compareByPosition(item, item2));

        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            ParentRef parentRef = resolveParent(report, item.group);
            ReportItem created = createItem(i + 1, report, parentRef, item);

            Log.i(
                "ItemImporter",
                String.format(
                    "importItems: importing [%d] local_id = %d, '%s' into '%s' with local id = %s and report %s", i,
                    created.local_id, item.description, parentRef.parentClass.getSimpleName(),
                    parentRef.parentId.toString(), SharedResourceId.from(report).toString()));

            // Progress runs from 1 up to items.length. A null listener is allowed and simply gets
            // no calls.
            if (listener != null) {
                listener.onProgress(i + 1, items.length);
            }
        }
    }

    /**
     * Parent of a new report item: a report or an item group, together with its shared id. Both
     * constructors call checkForId on that id before it is used.
     */
    public static class ParentRef {
        public final Class<? extends BaseRepCloudModel> parentClass;
        public final SharedResourceId parentId;

        public ParentRef(Report report) {
            this.parentClass = Report.class;
            this.parentId = SharedResourceId.from(report);
            this.parentId.checkForId();
        }

        public ParentRef(ReportItemGroup group) {
            this.parentClass = ReportItemGroup.class;
            this.parentId = SharedResourceId.from(group);
            this.parentId.checkForId();
        }
    }
}
