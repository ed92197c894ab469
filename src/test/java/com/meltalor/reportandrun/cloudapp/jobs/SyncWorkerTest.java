/*
 * Checks that SyncWorker, enqueued as unique periodic work, pushes a locally created report to the
 * server. setUp signs in over Wifi and initialises WorkManager itself; the test creates a report
 * in a space that exists on the server, enqueues the worker and then checks the server's Report
 * list and the local pending operations. tearDown cancels all work and clears the WorkManager
 * delegate before clearing the account and stopping the server.
 */
package com.meltalor.reportandrun.cloudapp.jobs;

import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.tracking.NetworkType;
import cloudserver.CloudServer;

/**
 * The periodic sync worker, scheduled through WorkManager under its unique name, pushes what is
 * pending to the stand-in cloud server.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class SyncWorkerTest {

    private static final String OWNER = "owner@example.com";

    /**
     * Server returned by signedIn; it is stopped last in tearDown.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudTestSupport.signedIn(OWNER, NetworkType.Wifi);
        // the application creates WorkManager at start; this test runs without the application
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
    }

    @After
    public void tearDown() throws Exception {
        WorkManager.getInstance(RuntimeEnvironment.getApplication()).cancelAllWork();
        // Clearing the delegate lets the next test call WorkManager.initialize again instead of
        // finding this test's instance still set.
        WorkManagerImpl.setDelegate(null);
        CloudTestSupport.clear();
        server.stop();
    }

    @Test
    public void periodicWorkerPushesPendingChanges() throws Exception {
        long spaceId = server.addSpace(OWNER, "Site", 5, 100);
        SharedRepository repository = RepCloudAccount.getCurrent().getSharedRepository();
        Report report = new Report();
        report.space_id = spaceId;
        report.user_id = RepCloudAccount.getCurrentUserId();
        report.short_title = "Roof survey";
        // create stores the report locally within the space; the server's Report list is checked
        // only after the worker has run.
        io(() -> repository.within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(Report.class).create(report).blockingGet());

        // scheduled as the app schedules it, without the charging and idle constraints
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SyncWorker.class, 8, TimeUnit.HOURS).build();
        // runSync takes the repository's sync service along with the enqueue; REPLACE swaps this
        // request in for any work already queued under "SyncWorker.periodic".
        CloudTestSupport.runSync(repository.getSyncService(), () -> WorkManager.getInstance()
                .enqueueUniquePeriodicWork("SyncWorker.periodic", ExistingPeriodicWorkPolicy.REPLACE, request));

        // Exactly one Report on the server, the one created above.
        assertEquals(1, server.list("Report").size());
        assertEquals("Roof survey", server.list("Report").get(0).get("short_title").getAsString());
        // No active pending operations remain locally, so the push consumed everything it had
        // queued.
        assertTrue(io(() -> RepCloudAccount.getDb().getPendingOperationDAO().indexActive().blockingFirst()).isEmpty());
    }
}
