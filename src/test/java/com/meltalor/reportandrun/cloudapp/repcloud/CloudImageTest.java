/*
 * Checks image transfer in both directions between the local store and the server. The upload test
 * creates a report and an image item with photo bytes, pushes, follows the item's
 * last_report_image_local_id to the local ReportImage and compares the server's stored file with
 * the original bytes. The download test adds a report, item and image on the server, pulls the
 * item at full depth so its image row lands locally, fetches the image through the shared image
 * service and compares the cached file's bytes.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalImageEntry;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import app.tracking.NetworkType;
import cloudserver.CloudServer;

/**
 * An item's image uploaded to the stand-in cloud server by the push, and an image on the server
 * downloaded into the local image cache.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class CloudImageTest {

    private static final String OWNER = "owner@example.com";
    /**
     * Built once when the class loads; both tests compare files byte for byte against this same
     * array.
     */
    private static final byte[] PHOTO = photo();

    /** A small real JPEG, 8 by 6 pixels. */
    private static byte[] photo() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A new BufferedImage starts all black, so this encodes a blank 8 by 6 picture with
            // the JDK's own jpg writer.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            // A static field initializer cannot throw a checked exception, so the IOException is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    private CloudServer server;
    private SharedRepository repository;
    private LocalDatabase db;
    private long spaceId;

    @Before
    public void setUp() throws Exception {
        // The server runs and the account is initialised before the user and space are added, and
        // both exist before login.
        server = CloudTestSupport.startServer();
        CloudTestSupport.initialiseAccount(RuntimeEnvironment.getApplication(), new CloudTestSupport.FixedNetwork(NetworkType.Wifi));
        server.addUser(OWNER, "secret");
        spaceId = server.addSpace(OWNER, "Site", 5, 100);
        io(() -> RepCloudAccount.login(OWNER, "secret").blockingGet());
        repository = RepCloudAccount.getCurrent().getSharedRepository();
        // repository and db belong to the account logged in above, so they are read only after
        // login.
        db = RepCloudAccount.getDb();
    }

    @After
    public void tearDown() throws Exception {
        CloudTestSupport.clear();
        server.stop();
    }

    @Test
    public void photoOfANewItemIsUploadedByThePush() throws Exception {
        Report report = new Report();
        report.space_id = spaceId;
        report.user_id = RepCloudAccount.getCurrentUserId();
        report.short_title = "Roof survey";
        Report created = io(() -> repository.within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(Report.class).create(report).blockingGet());
        ReportItem item = new ReportItem();
        item.space_id = spaceId;
        // The item points at its report through created.local_id, the id the local create
        // returned.
        item.report_local_id = created.local_id;
        item.item_type = ReportItem.ItemType.Image;
        // Creating with an input stream stores the photo along with the item; the returned item
        // carries last_report_image_local_id, used later to find the image row.
        ReportItem withPhoto = io(() -> repository.within(Report.class, created.getSharedResourceId())
                .getStore(ReportItem.class).create(item, new ByteArrayInputStream(PHOTO)).blockingGet());

        CloudTestSupport.pushAll(repository.getSyncService());

        // An empty error list means the push reported no failures.
        assertTrue(repository.getSyncService().getErrorsDuringLastSync().isEmpty());
        ReportImage image = io(() -> db.getReportImageDAO().getFromLocalId(withPhoto.last_report_image_local_id).blockingGet());
        // A non-null id shows the image row received its server id; that id finds the server
        // record whose image_url names the stored file.
        assertNotNull(image.id);
        JsonObject onServer = server.find("ReportImage", image.id);
        assertArrayEquals(PHOTO, server.imageFile(onServer.get("image_url").getAsString()));
    }

    @Test
    public void photoOnTheServerIsDownloadedIntoTheImageCache() throws Exception {
        long reportId = server.add(OWNER, "Space", spaceId, "Report", "{\"short_title\":\"Roof\"}");
        long itemId = server.add(OWNER, "Report", reportId, "ReportItem", "{\"short_title\":\"Gutter\",\"position\":1,\"item_type\":\"Image\"}");
        long imageId = server.addImage(OWNER, itemId, PHOTO);
        // A one-time search at full depth pulls the item and its images into the database; the
        // search result itself is not kept.
        io(() -> repository.within(Report.class, SharedResourceId.remoteId(reportId))
                .getStore(ReportItem.class).search(Query.once(Query.ResponseDepth.full, false)).blockingFirst());
        List<ReportImage> images = io(() -> db.getReportImageDAO().indexWithinReportItem(itemId, null).blockingGet());
        assertEquals(1, images.size());
        ReportImage image = images.get(0);
        // The local row keeps the server's image id.
        assertEquals(imageId, image.id.longValue());

        // The returned entry is then mapped by getFile to a file under the repository's directory
        // provider, whose bytes must equal PHOTO.
        LocalImageEntry entry = io(() -> repository.getSharedImageService()
                .storeOrFetchImage(image, "image", image.image_url).blockingGet());

        File file = db.getLocalImageEntryDAO().getFile(repository.getDirectoryProvider(), entry);
        assertArrayEquals(PHOTO, Files.readAllBytes(file.toPath()));
    }
}
