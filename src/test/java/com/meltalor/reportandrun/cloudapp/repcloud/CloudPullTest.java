/*
 * Checks that pulling a space's content stores each level in the local database under its server
 * id. The test builds a chain on the server: a space, a group, a report, an item and one image. It
 * then searches each level through the shared repository scoped to its parent, asking full depth
 * only for the items. Finally it checks the returned list sizes and reads the rows back from the
 * DAOs by server id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportImage;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import app.tracking.NetworkType;
import cloudserver.CloudServer;

/**
 * Pulling a space's content from the stand-in cloud server into the Room database, through the
 * shared repository's stores as the list screens use them.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class CloudPullTest {

    private static final String OWNER = "owner@example.com";

    /**
     * Server returned by signedIn; tearDown clears the account before stopping it.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.signedIn(OWNER, NetworkType.Wifi);
    }

    @After
    public void tearDown() throws Exception {
        CloudTestSupport.clear();
        server.stop();
    }

    @Test
    public void pullsGroupsReportsItemsAndImagesOfASpace() {
        long spaceId = server.addSpace(OWNER, "Site", 5, 100);
        // Each add names the parent kind and id, then the child kind and its JSON fields, and
        // returns the new server id that scopes the next level down.
        long groupId = server.add(OWNER, "Space", spaceId, "ReportGroup", "{\"short_title\":\"North wing\"}");
        long reportId = server.add(OWNER, "ReportGroup", groupId, "Report", "{\"short_title\":\"Roof\"}");
        long itemId = server.add(OWNER, "Report", reportId, "ReportItem", "{\"short_title\":\"Gutter\",\"position\":1,\"item_type\":\"Image\"}");
        // The image content here is arbitrary; only the pulled row's id and image_url are checked.
        long imageId = server.addImage(OWNER, itemId, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});

        SharedRepository repository = RepCloudAccount.getCurrent().getSharedRepository();
        // blockingFirst takes the first list each search emits, run through io; each level is
        // scoped by its parent's remote id.
        List<ReportGroup> groups = io(() -> repository.within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(ReportGroup.class).search(Query.once(false)).blockingFirst());
        List<Report> reports = io(() -> repository.within(ReportGroup.class, SharedResourceId.remoteId(groupId))
                .getStore(Report.class).search(Query.once(false)).blockingFirst());
        // Only this search asks for full depth, and afterwards the image row is found locally
        // under the item.
        List<ReportItem> items = io(() -> repository.within(Report.class, SharedResourceId.remoteId(reportId))
                .getStore(ReportItem.class).search(Query.once(Query.ResponseDepth.full, false)).blockingFirst());

        assertEquals(1, groups.size());
        assertEquals(1, reports.size());
        assertEquals(1, items.size());
        // the rows are in the local database, under their remote ids
        LocalDatabase db = RepCloudAccount.getDb();
        assertEquals("North wing", io(() -> db.getReportGroupDAO().getOnce(groupId).blockingGet()).short_title);
        assertEquals("Roof", io(() -> db.getReportDAO().getOnce(reportId).blockingGet()).short_title);
        ReportItem item = io(() -> db.getReportItemDAO().getOnce(itemId).blockingGet());
        assertEquals("Gutter", item.short_title);
        // The single image row carries the server's image id, and its image_url is filled in.
        List<ReportImage> images = io(() -> db.getReportImageDAO().indexWithinReportItem(itemId, null).blockingGet());
        assertEquals(1, images.size());
        assertEquals(imageId, images.get(0).id.longValue());
        assertNotNull(images.get(0).image_url);
    }
}
