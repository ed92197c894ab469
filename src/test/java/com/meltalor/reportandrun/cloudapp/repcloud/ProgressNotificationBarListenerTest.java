/*
 * Checks ProgressNotificationBarListener during a real push. Two report creates are queued, the
 * bar listener and a reader listener are registered on the sync service, and the reader samples
 * the posted notification after each synced element. setUp signs in on Wifi through
 * CloudTestSupport.signedIn, and tearDown clears the session before stopping the server.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SimpleSyncListener;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.tracking.NetworkType;
import cloudserver.CloudServer;

/**
 * The sync notification follows a push to the stand-in cloud server: progress per operation, then
 * the finished text.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class ProgressNotificationBarListenerTest {

    private static final String OWNER = "owner@example.com";
    /**
     * The id under which the bar listener's notification is read back from the shadow
     * NotificationManager.
     */
    private static final int NOTIFICATION_ID = 100000;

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
    public void notificationShowsPushProgressThenSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long spaceId = server.addSpace(OWNER, "Site", 5, 100);
        SharedRepository repository = RepCloudAccount.getCurrent().getSharedRepository();
        // Two creates make two pending operations, so the bar's maximum must be 2.
        for (String title : new String[]{"Roof", "Cellar"}) {
            Report report = new Report();
            report.space_id = spaceId;
            report.user_id = RepCloudAccount.getCurrentUserId();
            report.short_title = title;
            io(() -> repository.within(Space.class, SharedResourceId.remoteId(spaceId))
                    .getStore(Report.class).create(report).blockingGet());
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        SyncService syncService = repository.getSyncService();
        // listeners are told in reverse order of registration, so this one reads each
        // notification after the bar listener has posted it
        List<String> progress = new ArrayList<>();
        BaseSyncService.SyncListener reader = new SimpleSyncListener() {
            @Override
            public void elementSynced(BaseSyncService service, Object element) {
                // Reads whatever is posted under the id at this moment; if nothing were posted,
                // the next line would fail with a NullPointerException.
                Notification shown = shadowOf(manager).getNotification(NOTIFICATION_ID);
                // Records progress as current over maximum, for example 1/2 after the first of the
                // two operations.
                progress.add(shown.extras.getInt(Notification.EXTRA_PROGRESS) + "/" + shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
            }
        };
        // Registered first, so with listeners told in reverse order the reader runs after the bar.
        syncService.registerSyncListener(reader);
        ProgressNotificationBarListener bar = new ProgressNotificationBarListener(app);
        // Registered second with the same flag that runSync uses for its stop listener.
        syncService.registerSyncListener(bar, true);

        CloudTestSupport.pushAll(syncService);

        // a bar out of the two operations, ending full
        for (String shown : progress) {
            assertTrue(shown, shown.endsWith("/2"));
        }
        assertEquals("2/2", progress.get(progress.size() - 1));
        Notification last = shadowOf(manager).getNotification(NOTIFICATION_ID);
        assertNotNull(last);
        // After the stop, the same id holds the finished text in place of the bar.
        assertEquals("Finished syncing", last.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("All changes were sent", last.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posting the notification also created the channel under this name.
        assertNotNull(manager.getNotificationChannel("sync.progress.channel"));
        // Only the reader is removed here; the whole session is discarded in tearDown.
        syncService.unregisterSyncListener(reader);
    }
}
