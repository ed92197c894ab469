package com.meltalor.reportandrun.localapp.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.meltalor.reportandrun.ReportAndRunApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import data.model.Item;
import data.model.Session;

/**
 * Shared steps of the local report screen tests: the app's stores, pictures to pick, and waiting
 * for the work the screens hand to background threads.
 */
public final class LocalScreens {

    private LocalScreens() {
    }

    /**
     * Clears what the Application's start leaves in statics (the cloud account, the feedback
     * engine), so the next test's Application can start in this JVM.
     */
    public static void leave() throws Exception {
        com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.clear();
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.meltalor.reportandrun.common.feedbacker.Feedbacker.class, "instance", null);
        // FileProvider keeps the roots of the first test's data directory.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    public static ReportAndRunApplication app() {
        return (ReportAndRunApplication) RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Session createReport(String location, String description) {
        Session draft = new Session();
        draft.location = location;
        draft.description = description;
        return app().getFolderDao().resolveFolder(draft);
    }

    /** A small JPEG of one colour, as a camera or the gallery hands it over. */
    public static File writeJpeg(File file, int color) {
        return writeJpeg(file, color, 64, 48);
    }

    public static File writeJpeg(File file, int color, int width, int height) {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    public static Uri picture(String name, int color) {
        return Uri.fromFile(writeJpeg(new File(app().getCacheDir(), "picked/" + name + ".jpg"), color));
    }

    public static Item addImage(Session report, int position) {
        try {
            return app().getWriteDao().createItem(report, picture("image" + position, Color.GREEN), position);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Session reload(long reportId) {
        return app().getFolderDao().findById(reportId);
    }
}
