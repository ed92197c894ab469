/*
 * Queues a report with one image item while the fixed network reports mobile data. It then calls
 * the network listener's connectivity callback by hand, for a change from no network to mobile,
 * and waits for the push that the callback starts. Afterwards the report and the item are on the
 * server, but the image upload remains the one active pending operation. FixedNetwork never
 * notifies listeners itself, which is why the callback is invoked directly.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.BatteryManager;

import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

import app.tracking.NetworkType;
import cloudserver.CloudServer;

/**
 * The network listener starts a push when the connection changes: on mobile data only the light
 * and normal operations go, and a photo upload waits for an unmetered network.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class SyncNetworkChangeListenerTest {

    private static final String OWNER = "owner@example.com";

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // Signed in with the monitor fixed on mobile data, so any state read during the push sees
        // Mobile.
        server = CloudTestSupport.signedIn(OWNER, NetworkType.Mobile);
    }

    @After
    public void tearDown() throws Exception {
        CloudTestSupport.clear();
        server.stop();
    }

    @Test
    public void mobileDataPushesTheItemButHoldsItsPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow BatteryManager answers 80 for capacity, so the push runs with a fixed battery
        // level.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80);
        long spaceId = server.addSpace(OWNER, "Site", 5, 100);
        SharedRepository repository = RepCloudAccount.getCurrent().getSharedRepository();
        Report report = new Report();
        report.space_id = spaceId;
        report.user_id = RepCloudAccount.getCurrentUserId();
        report.short_title = "Roof survey";
        Report created = io(() -> repository.within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(Report.class).create(report).blockingGet());
        ReportItem item = new ReportItem();
        item.space_id = spaceId;
        // Only the local link is set, because nothing has been pushed yet.
        item.report_local_id = created.local_id;
        item.item_type = ReportItem.ItemType.Image;
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // An 8 by 6 all-black JPEG is enough to give the item photo bytes.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        io(() -> repository.within(Report.class, created.getSharedResourceId())
                .getStore(ReportItem.class).create(item, new ByteArrayInputStream(photo.toByteArray())).blockingGet());

        SyncNetworkChangeListener listener = new SyncNetworkChangeListener(app);
        // runSync registers its stop listener before the callback runs, so the end of the push the
        // callback starts is not missed.
        CloudTestSupport.runSync(repository.getSyncService(),
                () -> listener.onNetworkConnectivityChanged(NetworkType.None, NetworkType.Mobile));

        // The report and the item went out under mobile data.
        assertEquals(1, server.list("Report").size());
        assertEquals(1, server.list("ReportItem").size());
        // No image reached the server, and its upload is the only active operation left.
        assertTrue(server.list("ReportImage").isEmpty());
        List<PendingOperation> waiting = io(() -> RepCloudAccount.getDb().getPendingOperationDAO().indexActive().blockingFirst());
        assertEquals(1, waiting.size());
        assertEquals(PendingOperation.OperationType.CreateReportImage, waiting.get(0).operation_type);
    }
}
