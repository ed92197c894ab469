/*
 * Checks the image migration from the legacy repository into app storage under Robolectric. setUp
 * saves one report with one photo through the legacy stores, writing the photo bytes to the cache
 * first so the item has a file Uri to read from. Each test then runs ImageMigration.doMigration
 * and reads the item back through the new environment's media store. Free space is controlled by
 * the ShadowFreeSpace shadow, whose static limit a test may lower and tearDown restores.
 */
package app.items.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;
import android.os.storage.StorageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;

import app.legacy.LegacyRepository;
import data.model.Item;
import data.model.Session;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class, shadows = ImageMigrationTest.ShadowFreeSpace.class)
public class ImageMigrationTest {

    /**
     * Robolectric's StorageManager has no volumes; the migration asks it for the free space of the
     * app's storage and reserves what it needs.
     */
    @Implements(StorageManager.class)
    public static class ShadowFreeSpace extends ShadowStorageManager {
        /**
         * Static so a test method can set it without reaching the shadow instance Robolectric
         * creates; because it outlives a test, tearDown puts it back to the maximum.
         */
        static long allocatable = Long.MAX_VALUE;

        @Implementation
        protected UUID getUuidForPath(File path) {
            // Every path maps to the default volume, so the allocatable-bytes query below answers
            // for the app's storage.
            return StorageManager.UUID_DEFAULT;
        }

        @Implementation
        protected long getAllocatableBytes(UUID uuid) {
            return allocatable;
        }

        /**
         * Reserving never fails or throws; whether space suffices is decided only by the value
         * getAllocatableBytes reports.
         */
        @Implementation
        protected void allocateBytes(UUID uuid, long bytes) {
        }
    }

    /** A 4x3 JPEG. */
    static final byte[] JPEG = Base64.getDecoder().decode("/9j/4AAQSkZJRgABAgAAAQABAAD/2wBDAAgGBgcGBQgHBwcJCQgKDBQNDAsLDBkSEw8UHRofHh0aHBwgJC4nICIsIxwcKDcpLDAxNDQ0Hyc5PTgyPC4zNDL/2wBDAQkJCQwLDBgNDRgyIRwhMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjIyMjL/wAARCAADAAQDASIAAhEBAxEB/8QAHwAAAQUBAQEBAQEAAAAAAAAAAAECAwQFBgcICQoL/8QAtRAAAgEDAwIEAwUFBAQAAAF9AQIDAAQRBRIhMUEGE1FhByJxFDKBkaEII0KxwRVS0fAkM2JyggkKFhcYGRolJicoKSo0NTY3ODk6Q0RFRkdISUpTVFVWV1hZWmNkZWZnaGlqc3R1dnd4eXqDhIWGh4iJipKTlJWWl5iZmqKjpKWmp6ipqrKztLW2t7i5usLDxMXGx8jJytLT1NXW19jZ2uHi4+Tl5ufo6erx8vP09fb3+Pn6/8QAHwEAAwEBAQEBAQEBAQAAAAAAAAECAwQFBgcICQoL/8QAtREAAgECBAQDBAcFBAQAAQJ3AAECAxEEBSExBhJBUQdhcRMiMoEIFEKRobHBCSMzUvAVYnLRChYkNOEl8RcYGRomJygpKjU2Nzg5OkNERUZHSElKU1RVVldYWVpjZGVmZ2hpanN0dXZ3eHl6goOEhYaHiImKkpOUlZaXmJmaoqOkpaanqKmqsrO0tba3uLm6wsPExcbHyMnK0tPU1dbX2Nna4uPk5ebn6Onq8vP09fb3+Pn6/9oADAMBAAIRAxEAPwDwBmZ2LMxZmOSSckmiiigG76s//9k=");

    private Application context;
    private LegacyRepository legacy;
    private AppEnvironment environment;
    private Session session;
    private Item item;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        legacy = new LegacyRepository(context);
        environment = new AppEnvironment(context);
        Session draft = new Session();
        draft.location = "Quay";
        draft.description = "Roof";
        session = legacy.getFolderStore().resolveFolder(draft);
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(JPEG);
        }
        // The item's image then resolves to a path under the legacy root, which the first test
        // asserts before migrating.
        item = legacy.getMediaStore().createItem(session, Uri.fromFile(photo), 1);
    }

    @After
    public void tearDown() {
        ShadowFreeSpace.allocatable = Long.MAX_VALUE;
    }

    @Test
    public void imagesOfTheLegacyStoreMoveIntoAppStorage() throws Exception {
        File legacyImage = new File(legacy.getImageStore().getSourcePath(item));
        assertTrue(legacyImage.getPath().startsWith(LegacyRepository.getRootDirectory()));

        ImageMigration.MigrationResult result = new ImageMigration(environment, legacy, null).doMigration();

        // The error code doubles as the failure message, so a failed migration shows its code.
        assertTrue(result.errorCode, result.ok);
        Item migrated = environment.getMediaStore().get(item.itemId);
        // The new image Uri is built from the report and item ids, e.g. session 1 and item 1 give
        // /reports/1/images/1.jpg.
        assertEquals(String.format(Locale.US, "/reports/%d/images/%d.jpg", session.id, item.itemId), migrated.imageUri);
        File copy = new File(environment.getImageStore().getSourcePath(migrated));
        assertTrue(copy.getPath().startsWith(context.getExternalFilesDir(null).getPath()));
        // Comparing bytes with the legacy file shows the image was copied unchanged.
        assertArrayEquals(Files.readAllBytes(legacyImage.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void withoutRoomForTheImagesNothingMoves() {
        // Zero allocatable bytes makes any reservation too large, however small the image.
        ShadowFreeSpace.allocatable = 0;

        ImageMigration.MigrationResult result = new ImageMigration(environment, legacy, null).doMigration();

        assertFalse(result.ok);
        assertEquals("EIM-2NS", result.errorCode);
        // On failure the item keeps its legacy image Uri and no reports folder appears in external
        // files, so the migration changed nothing.
        assertEquals(item.imageUri, environment.getMediaStore().get(item.itemId).imageUri);
        assertFalse(new File(context.getExternalFilesDir(null), "reports").exists());
    }
}
