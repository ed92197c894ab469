/*
 * Drives the offline-first write path from end to end. Each test writes through the
 * SharedRepository stores, or through a move, restore or purge service, which record rows and
 * pending operations in the Room database. It then runs the sync service through
 * CloudTestSupport.pushAll and checks both the local rows and what the loopback server holds.
 * setUp must keep its order: the app is pointed at the server before the account is initialised,
 * and the user and space exist on the server before login. tearDown clears the process-wide
 * session before stopping the server, so each test starts with a new session.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.MoveReportItemService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import app.tracking.NetworkType;
import cloudserver.CloudServer;

/**
 * Changes made offline-first in the Room database, queued as pending operations and pushed to the
 * stand-in cloud server by the sync service.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class CloudPushTest {

    /**
     * Registered on the server in setUp, used to log in, and the owner of the one space every test
     * writes into.
     */
    private static final String OWNER = "owner@example.com";

    /**
     * Server, repository and database are all replaced by each setUp, so no test sees another's
     * session.
     */
    private CloudServer server;
    private SharedRepository repository;
    private LocalDatabase db;
    /**
     * Server-assigned id of the test space; creates address the space with
     * SharedResourceId.remoteId of it.
     */
    private long spaceId;

    @Before
    public void setUp() throws Exception {
        // Started first because useForApp points the app at this server, which has to happen
        // before the account is initialised next.
        server = CloudTestSupport.startServer();
        // FixedNetwork never notifies its listeners, so no connectivity change starts a push by
        // itself; pushes happen only where a test runs them.
        CloudTestSupport.initialiseAccount(RuntimeEnvironment.getApplication(), new CloudTestSupport.FixedNetwork(NetworkType.Wifi));
        server.addUser(OWNER, "secret");
        spaceId = server.addSpace(OWNER, "Site", 5, 100);
        // Login blocks, so it runs on the io scheduler as the app's blocking work does; the
        // repository and database below are read only after it has finished.
        io(() -> RepCloudAccount.login(OWNER, "secret").blockingGet());
        repository = RepCloudAccount.getCurrent().getSharedRepository();
        db = RepCloudAccount.getDb();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing closes the database and nulls the account singletons; the server is stopped
        // only after that.
        CloudTestSupport.clear();
        server.stop();
    }

    /**
     * Creates the report through the space-scoped store, which writes the local row and queues its
     * create; the tests find the row again by the local_id of the returned report.
     */
    private Report createReport(String title) {
        Report report = new Report();
        report.space_id = spaceId;
        report.user_id = RepCloudAccount.getCurrentUserId();
        report.short_title = title;
        return io(() -> repository.within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(Report.class).create(report).blockingGet());
    }

    /**
     * Creates a paragraph item under the report's shared id; report_local_id links it to its
     * report even before the report is pushed, and the first test checks that report_id is filled
     * in after the push.
     */
    private ReportItem createItem(Report report, String title) {
        ReportItem item = new ReportItem();
        item.space_id = spaceId;
        item.report_id = report.id;
        item.report_local_id = report.local_id;
        item.item_type = ReportItem.ItemType.Paragraph;
        item.short_title = title;
        return io(() -> repository.within(Report.class, report.getSharedResourceId())
                .getStore(ReportItem.class).create(item).blockingGet());
    }

    @Test
    public void reportAndItemMadeOfflineArePushedParentFirst() throws Exception {
        Report report = createReport("Draft");
        // renamed before any push: the unfinished create takes the change, no update is queued
        report.short_title = "Roof survey";
        io(() -> repository.getStore(Report.class).update(report).blockingGet());
        ReportItem item = createItem(report, "Gutter");
        // The report create and the item create only.
        assertEquals(2, io(() -> db.getPendingOperationDAO().indexActive().blockingFirst()).size());

        // pushAll returns only after the sync service reports that it stopped, so everything below
        // sees the finished push.
        CloudTestSupport.pushAll(repository.getSyncService());

        // No errors and an empty active queue show that both operations went through in this one
        // push.
        assertTrue(repository.getSyncService().getErrorsDuringLastSync().isEmpty());
        assertTrue(io(() -> db.getPendingOperationDAO().indexActive().blockingFirst()).isEmpty());
        // the report got its id first, and the item was created in it
        Report pushedReport = io(() -> db.getReportDAO().getFromLocalId(report.local_id).blockingGet());
        ReportItem pushedItem = io(() -> db.getReportItemDAO().getFromLocalId(item.local_id).blockingGet());
        assertNotNull(pushedReport.id);
        assertEquals(pushedReport.id, pushedItem.report_id);
        // A single server report confirms that the rename produced no second create and was
        // carried by the first.
        List<JsonObject> reports = server.list("Report");
        assertEquals(1, reports.size());
        assertEquals("Roof survey", reports.get(0).get("short_title").getAsString());
        JsonObject serverItem = server.find("ReportItem", pushedItem.id);
        assertEquals("Gutter", serverItem.get("short_title").getAsString());
        // The server item points at the report's server id, not its local id.
        assertEquals(pushedReport.id.longValue(), serverItem.get("report_id").getAsLong());
    }

    @Test
    public void pushedItemIsUpdatedThenDeletedOnTheServer() throws Exception {
        Report report = createReport("Roof survey");
        ReportItem item = createItem(report, "Gutter");
        CloudTestSupport.pushAll(repository.getSyncService());
        ReportItem pushed = io(() -> db.getReportItemDAO().getFromLocalId(item.local_id).blockingGet());

        pushed.short_title = "Gutter, north side";
        io(() -> repository.getStore(ReportItem.class).update(pushed).blockingGet());
        CloudTestSupport.pushAll(repository.getSyncService());

        assertEquals("Gutter, north side", server.find("ReportItem", pushed.id).get("short_title").getAsString());

        // Re-read so that the delete works on the row as stored after the update push.
        ReportItem updated = io(() -> db.getReportItemDAO().getFromLocalId(item.local_id).blockingGet());
        // io needs a value, so the Completable is awaited inside it and true is returned.
        io(() -> {
            // With the second argument true, the delete ends in the trash rather than removing the
            // item, as the asserts below check.
            repository.getStore(ReportItem.class).delete(updated, true).blockingAwait();
            return true;
        });
        CloudTestSupport.pushAll(repository.getSyncService());

        assertTrue(repository.getSyncService().getErrorsDuringLastSync().isEmpty());
        // on the server the item is in the space's trash, with a trash record for it
        assertTrue(server.find("ReportItem", pushed.id).get("will_be_deleted").getAsBoolean());
        // Exactly one Deletion record exists on the server: the trash record for this item.
        assertEquals(1, server.list("Deletion").size());
    }

    @Test
    public void itemMovedBehindAnotherMovesOnTheServerAndLocally() throws Exception {
        Report report = createReport("Roof survey");
        ReportItem[] made = {createItem(report, "Gutter"), createItem(report, "Chimney"), createItem(report, "Ridge")};
        CloudTestSupport.pushAll(repository.getSyncService());
        ReportItem gutter = io(() -> db.getReportItemDAO().getFromLocalId(made[0].local_id).blockingGet());
        ReportItem ridge = io(() -> db.getReportItemDAO().getFromLocalId(made[2].local_id).blockingGet());

        io(() -> {
            // The item being moved comes first and the item it goes behind second; no pushAll
            // follows, so the server positions read below must already have changed when apply
            // completes.
            MoveReportItemService.from(repository, ridge, gutter).apply().blockingAwait();
            return true;
        });

        // Both arrays are indexed by creation order: local positions come from the Room row found
        // by local_id, remote ones from the server row found by that row's server id.
        long[] local = new long[3];
        long[] remote = new long[3];
        for (int i = 0; i < 3; i++) {
            long localId = made[i].local_id;
            ReportItem item = io(() -> db.getReportItemDAO().getFromLocalId(localId).blockingGet());
            local[i] = item.position;
            remote[i] = server.find("ReportItem", item.id).get("position").getAsLong();
        }
        // Gutter, Ridge, Chimney
        assertTrue(local[0] < local[2] && local[2] < local[1]);
        assertTrue(remote[0] < remote[2] && remote[2] < remote[1]);
    }

    @Test
    public void reportMovedIntoAGroupIsMovedOnTheServer() throws Exception {
        ReportGroup group = new ReportGroup();
        group.space_id = spaceId;
        group.short_title = "North wing";
        ReportGroup made = io(() -> repository.within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(ReportGroup.class).create(group).blockingGet());
        Report report = createReport("Roof survey");
        CloudTestSupport.pushAll(repository.getSyncService());
        // Read back after the push so that the group has both ids; the report update below needs
        // both.
        ReportGroup pushedGroup = io(() -> db.getReportGroupDAO().getFromLocalId(made.local_id).blockingGet());
        Report pushed = io(() -> db.getReportDAO().getFromLocalId(report.local_id).blockingGet());

        // as the report's edit screen moves it
        pushed.ungrouped_report = false;
        pushed.report_group_id = pushedGroup.id;
        pushed.report_group_local_id = pushedGroup.local_id;
        io(() -> repository.getStore(Report.class).update(pushed).blockingGet());
        CloudTestSupport.pushAll(repository.getSyncService());

        assertTrue(repository.getSyncService().getErrorsDuringLastSync().isEmpty());
        // The server report carries the group's server id.
        assertEquals(pushedGroup.id.longValue(), server.find("Report", pushed.id).get("report_group_id").getAsLong());
    }

    /** An item made, pushed and then deleted to the trash; returns its trash record once pushed. */
    private Deletion trashedItem(Report report, String title) throws Exception {
        // Two pushes: the first gives the item the server id that the trash record is matched by,
        // and the second sends the delete.
        ReportItem item = createItem(report, title);
        CloudTestSupport.pushAll(repository.getSyncService());
        ReportItem pushed = io(() -> db.getReportItemDAO().getFromLocalId(item.local_id).blockingGet());
        io(() -> {
            repository.getStore(ReportItem.class).delete(pushed, true).blockingAwait();
            return true;
        });
        CloudTestSupport.pushAll(repository.getSyncService());
        // Looks through the space's local trash records for the one whose target_id is the item's
        // server id; the first emission of the flowable is the current list.
        for (Deletion deletion : io(() -> db.getDeletionDAO().indexInSpaceFlowable(spaceId).blockingFirst())) {
            if (pushed.id.equals(deletion.target_id)) return deletion;
        }
        // Fails the test if the pushes left no local trash record for the item.
        throw new AssertionError("no trash record for item " + pushed.id);
    }

    @Test
    public void trashedItemsAreRestoredAndPurged() throws Exception {
        Report report = createReport("Roof survey");
        Deletion kept = trashedItem(report, "Gutter");
        Deletion dropped = trashedItem(report, "Chimney");
        // The trash record came back from the push with its id set.
        assertNotNull(kept.id);

        io(() -> {
            // The restore is chained after withoutPushing, and enableSyncing is called once the
            // restore has finished; no pushAll follows, so the server state checked below comes
            // from the restore and purge services themselves.
            repository.withoutPushing().andThen(repository.getRestoreService().restore(kept)).blockingAwait();
            repository.enableSyncing();
            return true;
        });
        io(() -> {
            repository.getPurgeService().purge(dropped).blockingAwait();
            return true;
        });

        // restored: back in the report here and on the server, and out of the trash
        ReportItem restored = io(() -> db.getReportItemDAO().getOnce(kept.target_id).blockingGet());
        assertFalse(restored.will_be_deleted);
        assertFalse(server.find("ReportItem", kept.target_id).get("will_be_deleted").getAsBoolean());
        // purged: gone here, and deleted for good on the server
        assertTrue(io(() -> db.getReportItemDAO().getOnce(dropped.target_id).isEmpty().blockingGet()));
        // On the server the purged item is marked is_deleted rather than will_be_deleted.
        assertTrue(server.find("ReportItem", dropped.target_id).get("is_deleted").getAsBoolean());
        // neither is left in the local trash
        assertTrue(io(() -> db.getDeletionDAO().indexInSpaceFlowable(spaceId).blockingFirst()).isEmpty());
    }

    @Test
    public void failedPushIsRetriedOnlyAfterItsBackoffUnlessForced() throws Exception {
        Report report = createReport("Roof survey");
        // Stopped after the create was queued, so that operation cannot reach the server.
        server.stop();

        CloudTestSupport.pushAll(repository.getSyncService());
        // The report create is the only active operation, so it sits at index 0.
        PendingOperation failed = io(() -> db.getPendingOperationDAO().indexActive().blockingFirst()).get(0);
        assertEquals(1, failed.no_attempts);
        assertEquals(1, repository.getSyncService().getErrorsDuringLastSync().size());

        // a scheduled sync right after the failure leaves it alone
        CloudTestSupport.pushAll(repository.getSyncService());
        assertEquals(1, io(() -> db.getPendingOperationDAO().indexActive().blockingFirst()).get(0).no_attempts);

        // a forced sync tries it again at once
        CloudTestSupport.runSync(repository.getSyncService(), repository.getSyncService()::tryForceSyncAll);
        PendingOperation retried = io(() -> db.getPendingOperationDAO().indexActive().blockingFirst()).get(0);
        assertEquals(2, retried.no_attempts);
        // The retried operation is still the report's create, identified by the report's local id.
        assertEquals(report.local_id, retried.local_resource_id);
    }
}
