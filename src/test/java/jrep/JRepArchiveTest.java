/*
 * Round-trips local reports through the .jrep archive. Export builds a ReportDataSource from a
 * Session with ReportBuilder and writes it with JRepBuilder; import opens the archive with
 * JRepContext, reads the Report and converts it back with ReportBuilder.toCloudReport. ImageFolder
 * serves each item's image from the file named by its imageUri and throws
 * UnsupportedOperationException from most other store methods. The tests check entry order,
 * progress calls, item fields, annotation geometry, downscaling of large images, and refusal of an
 * archive whose bundle schema version is 2.
 */
package jrep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.common.jrep.UnsupportedVersionException;
import com.meltalor.reportandrun.common.jrep.v1.meta.Meta;
import com.meltalor.reportandrun.common.jrep.v1.meta.Schema;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;
import com.meltalor.reportandrun.localapp.data.dso.EditableTransform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.annotation.Annotation2;
import app.annotation.AnnotationCollection;
import app.annotation.CircleAnnotation;
import app.image.ImageRotator;
import app.image.ImageSize;
import app.imagestore.ImageStore;
import app.imagestore.MediaRecordStore;
import app.report.export.ReportBuilder;
import data.model.Item;
import data.model.Session;
import report.source.ReportDataSource;

/**
 * The .jrep engine as the export and import tasks drive it: ReportBuilder and JRepBuilder write a
 * local report into an archive, JRepContext opens and reads it again, and ReportBuilder turns it
 * back into the local report (with image Uris) that the import task hands to the folder store.
 * The local stores are replaced by a folder of image files.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class JRepArchiveTest {

    private Application context;
    private ImageFolder images;
    /**
     * Counter behind item(); each test instance starts it at zero, so items get ids 1, 2, 3 in
     * order.
     */
    private long lastItemId;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        images = new ImageFolder();
    }

    @Test
    public void aReportWithImagesAndAParagraphComesBackFromItsArchive() throws Exception {
        Session session = session("Main Street", "Roof");
        Item large = item(session, ReportItem.ItemType.Image, "Broken tile");
        large.imageUri = writeJpeg("large.jpg", 3000, 2000).getPath();
        large.annotations.width = 3000;
        large.annotations.height = 2000;
        // A circle in the 3000 by 2000 original's pixel coordinates; after import its centre and
        // radius are unchanged even though the image is downscaled.
        large.annotations.annotations = new Annotation2[]{new CircleAnnotation(4, 0xffff0000, 1500, 1000, 200)};
        Item small = item(session, ReportItem.ItemType.Image, "Gutter");
        small.imageUri = writeJpeg("small.jpg", 400, 300).getPath();
        Item paragraph = item(session, ReportItem.ItemType.Paragraph, "The gutter needs cleaning.");
        session.items = new Item[]{large, small, paragraph};

        List<String> progress = new ArrayList<>();
        // 1024 is passed as both the maximum width and the maximum height of exported images.
        File archive = export(session, 1024, progress);
        ReportBuilder.ExportResult imported = importArchive(archive);

        // The paragraph counts as a step too: three items give progress 1/3 to 3/3 and entries
        // 1.jpg to 3.jpg after report.json and meta.json.
        assertEquals("[1/3, 2/3, 3/3]", progress.toString());
        assertEquals("[report.json, meta.json, 1.jpg, 2.jpg, 3.jpg]", entries(archive).toString());
        Session report = imported.report;
        assertEquals("Main Street", report.location);
        assertEquals("Roof", report.description);
        assertEquals(3, report.items.length);
        Item image = report.items[0];
        assertEquals(ReportItem.ItemType.Image, image.itemType);
        assertEquals("Broken tile", image.description);
        assertEquals(large.uuid, image.uuid);
        assertEquals(1, image.annotations.annotations.length);
        CircleAnnotation circle = (CircleAnnotation) image.annotations.annotations[0];
        assertEquals(1500, circle.centerX, 0.001);
        assertEquals(200, circle.radius, 0.001);
        // imagePaths carries the key ImageFolder.getImageKey returned, the bare file name.
        assertEquals("large.jpg", imported.imagePaths.get(0));
        // The 3000 by 2000 image is scaled to fit 1024 wide: 2000 × 1024 / 3000 = 682.67, giving a
        // height of 683 and keeping the 3:2 ratio.
        ImageSize resized = ImageRotator.readImageSize(new File(imported.imageUris.get(0).getPath()));
        assertEquals(1024, resized.getWidth());
        assertEquals(683, resized.getHeight());
        assertEquals("Gutter", report.items[1].description);
        // The 400 by 300 image already fits within 1024, so it keeps its size.
        ImageSize kept = ImageRotator.readImageSize(new File(imported.imageUris.get(1).getPath()));
        assertEquals(400, kept.getWidth());
        assertEquals(300, kept.getHeight());
        assertEquals(ReportItem.ItemType.Paragraph, report.items[2].itemType);
        assertEquals("The gutter needs cleaning.", report.items[2].description);
        // The paragraph has no image, so its slot is null, and the list stays aligned with the
        // items.
        assertNull(imported.imageUris.get(2));
    }

    @Test
    public void anArchiveOfAnotherSchemaVersionIsRefused() throws Exception {
        // The archive is written by hand with an empty Report and a meta declaring bundle schema
        // version 2.
        Meta meta = new Meta();
        meta.schema = new Schema();
        meta.schema.bundle_schema_version = 2;
        meta.schema.bundle_schema_type = Schema.SchemaType.ios;
        meta.schema.annotation_schema_version = 1;
        meta.schema.annotation_schema_type = Schema.SchemaType.ios;
        File archive = new File(context.getCacheDir(), "future.jrep");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("report.json"));
            zip.write(JRepContext.JSON_MAPPER.toJson(new Report()).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("meta.json"));
            zip.write(JRepContext.JSON_MAPPER.toJson(meta).getBytes(StandardCharsets.UTF_8));
        }

        JRepContext jrep = JRepContext.openArchive(context.getCacheDir(), new FileInputStream(archive));

        // The meta is still readable, so the version can be inspected before the report itself is
        // refused.
        assertEquals(2, jrep.readMeta().schema.bundle_schema_version);
        try {
            jrep.readReport();
            fail("an archive of schema version 2 was read");
        } catch (UnsupportedVersionException expected) {
            // the import screen shows its unsupported-version message for this exception
        }
    }

    @Test
    public void aReportWithoutImagesComesBackFromItsArchive() throws Exception {
        Session session = session("Depot", "Empty");

        List<String> progress = new ArrayList<>();
        File archive = export(session, -1, progress);
        ReportBuilder.ExportResult imported = importArchive(archive);

        // Without items there are no progress calls, and the archive holds only the two JSON
        // entries.
        assertEquals("[]", progress.toString());
        assertEquals("[report.json, meta.json]", entries(archive).toString());
        assertEquals("Depot", imported.report.location);
        assertEquals("Empty", imported.report.description);
        assertEquals(0, imported.report.items.length);
        assertEquals(0, imported.imageUris.size());
    }

    private Session session(String location, String description) {
        Session session = new Session();
        // A fixed id and creation time, with modified sharing the same Date object.
        session.id = 7;
        session.location = location;
        session.description = description;
        session.created = new Date(1700000000000L);
        session.modified = session.created;
        return session;
    }

    private Item item(Session owner, ReportItem.ItemType type, String description) {
        Item item = new Item();
        // Pre-increment, so the first item gets id 1.
        item.itemId = ++lastItemId;
        item.owner = owner;
        item.itemType = type;
        item.description = description;
        item.created = owner.created;
        item.modified = owner.modified;
        // Both UUIDs are random; the first test checks that import keeps the item's uuid.
        item.uuid = UUID.randomUUID().toString();
        item.imageUuid = UUID.randomUUID().toString();
        return item;
    }

    /**
     * Compresses a blank ARGB bitmap as a quality-90 JPEG into the cache dir; only its pixel size
     * matters to the tests.
     */
    private File writeJpeg(String name, int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Entry names in the order ZipFile enumerates them, which the tests compare as a single
     * string.
     */
    private static List<String> entries(File archive) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipFile zip = new ZipFile(archive)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    /** The export task's steps: the report and its image sources, then the archive. */
    private File export(Session session, int maxImageSize, List<String> progress) throws IOException {
        // ImageFolder fills both the image-store and the media-record parameters.
        ReportDataSource source = ReportBuilder.buildReport(context, images, images, session);
        File archive = new File(context.getCacheDir(), "export.jrep");
        // Progress is recorded as done/total strings, so the whole sequence can be compared in one
        // assertion.
        new JRepBuilder(context, archive.getPath(), source.getReport(), source, maxImageSize, maxImageSize,
                (done, total) -> progress.add(done + "/" + total)).writeArchive();
        return archive;
    }

    /** The import tasks' steps: open and read the archive, then turn it into a local report. */
    private ReportBuilder.ExportResult importArchive(File archive) throws Exception {
        JRepContext jrep = JRepContext.openArchive(context.getCacheDir(), new FileInputStream(archive));
        Report report = jrep.readReport();
        // toCloudReport receives the open JRepContext along with the report; the returned image
        // Uris are then read as files by the tests.
        return ReportBuilder.toCloudReport(report, jrep);
    }

    /**
     * Stands in for the local stores: an item's image is the file named by its imageUri, there is
     * no group image, and items already carry their UUIDs.
     */
    private static class ImageFolder implements ImageStore, MediaRecordStore {
        /**
         * imageUri holds a plain file path, so the Uri is built from that file.
         */
        @Override public Uri getImageUri(Item item) { return Uri.fromFile(new File(item.imageUri)); }
        /**
         * The key is the file's bare name, which import hands back in imagePaths.
         */
        @Override public String getImageKey(Item item) { return new File(item.imageUri).getName(); }
        @Override public int getCacheState(Item item) { return item.rotation; }
        /**
         * No path has a cache counterpart here; null for every input.
         */
        @Override public String toCachePath(String path) { return null; }
        @Override public Item insert(Item item) { return item; }
        /**
         * Methods from here on throw, so any use of them by export or import fails the test at
         * once.
         */
        @Override public String getCacheDirectory() { throw new UnsupportedOperationException(); }
        @Override public File getThumbnailFile(Item item) { throw new UnsupportedOperationException(); }
        @Override public boolean saveTransform(Item item, EditableTransform transform) { throw new UnsupportedOperationException(); }
        @Override public EditableTransform loadTransform(Item item) { throw new UnsupportedOperationException(); }
        @Override public boolean isCached(Item item) { throw new UnsupportedOperationException(); }
        @Override public String getSourcePath(Item item) { throw new UnsupportedOperationException(); }
        @Override public String getImagePath(Item item) { throw new UnsupportedOperationException(); }
        @Override public String getRootDirectory() { throw new UnsupportedOperationException(); }
        @Override public int countMissingImages(Session session) { throw new UnsupportedOperationException(); }
        @Override public boolean deleteCache(Item item) { throw new UnsupportedOperationException(); }
        @Override public void importFromUri(Uri uri, Item item) { throw new UnsupportedOperationException(); }
        @Override public boolean deleteItems(long... ids) { throw new UnsupportedOperationException(); }
        @Override public Item getItem(Session session, int position) { throw new UnsupportedOperationException(); }
        @Override public void touch(Item item) { throw new UnsupportedOperationException(); }
        @Override public Item fromCursor(Cursor cursor) { throw new UnsupportedOperationException(); }
        @Override public Item createItem(Session session, Uri uri, int nextOrder) { throw new UnsupportedOperationException(); }
        @Override public void moveItems(long sessionId, long[] itemIds, int startIndex) { throw new UnsupportedOperationException(); }
        @Override public Item get(long id) { throw new UnsupportedOperationException(); }
    }
}
