package com.meltalor.reportandrun.cloudapp.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import app.annotation.CircleAnnotation;
import app.annotation.NoteAnnotation;
import cloudserver.CloudServer;

/**
 * For the tests of the cloud export, import and subscription screens: one cloud server stand-in
 * per test JVM, a signed-in account of its own per test, content seeded on the server as its user
 * would make it, and waiting for background work to reach the main thread.
 */
public final class CloudJobSupport {

    private static CloudServer server;
    private static int accounts;

    private CloudJobSupport() {
    }

    /** The shared server, pointed at by the app, whose account is set up afresh for the test. */
    public static synchronized CloudServer server() throws Exception {
        if (server == null) {
            server = CloudServer.start();
        }
        server.useForApp();
        enableClicks();
        // the account and its REST client are process-wide: cleared, then set up as the app does
        CloudTestSupport.initialiseAccount(app(), app().getConnectivityReceiver());
        return server;
    }

    /**
     * Lets clicks through again: the debouncing click listeners block every click until a reset
     * posted to the main looper runs, and a reset left over from an earlier test never does.
     */
    public static void enableClicks() throws Exception {
        for (String name : new String[]{"ui.click.DebouncedClickListener", "butterknife.internal.DebouncingOnClickListener"}) {
            java.lang.reflect.Field enabled = Class.forName(name).getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        }
    }

    /**
     * Ends the test's cloud session and the process-wide singletons the application sets up, so
     * the next test's application starts afresh.
     */
    public static void tearDown() throws Exception {
        CloudTestSupport.clear();
        java.lang.reflect.Field feedbacker = com.meltalor.reportandrun.common.feedbacker.Feedbacker.class.getDeclaredField("instance");
        feedbacker.setAccessible(true);
        feedbacker.set(null, null);
    }

    /** The ids of the cloud offers (version 2), added to the server once. */
    public static long monthly1, monthly5, yearly1, yearly5;

    public static final String MONTHLY_1 = "cloud_pack_1u_1000i_monthly";
    public static final String MONTHLY_5 = "cloud_pack_5u_5000i_monthly";
    public static final String YEARLY_1 = "cloud_pack_1u_1000i_yearly";
    public static final String YEARLY_5 = "cloud_pack_5u_5000i_yearly";

    /**
     * The server's offers: 1 user with 1000 images and 5 users with 5000 images, monthly and
     * yearly, plus a retired version-1 offer the screens leave out.
     */
    public static synchronized void offers() {
        if (monthly1 == 0) {
            monthly1 = server.addOffer("Solo", MONTHLY_1, 2, 1, 1000);
            monthly5 = server.addOffer("Team", MONTHLY_5, 2, 5, 5000);
            yearly1 = server.addOffer("Solo yearly", YEARLY_1, 2, 1, 1000);
            yearly5 = server.addOffer("Team yearly", YEARLY_5, 2, 5, 5000);
            server.addOffer("Old", "cloud_pack_old_monthly", 1, 3, 3000);
        }
    }

    /** Makes the app's billing service the given one (as the application would hold it). */
    public static void useBillingService(com.meltalor.reportandrun.common.billing.BillingApi billing) throws Exception {
        java.lang.reflect.Field field = ReportAndRunApplication.class.getDeclaredField("billingService");
        field.setAccessible(true);
        field.set(app(), billing);
    }

    /** A new e-mail address per test (the Google sign-in stand-in hands it out). */
    public static String newAccount() {
        String email = "w7user" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        System.setProperty("reportandrun.google.account", email);
        return email;
    }

    public static ReportAndRunApplication app() {
        return (ReportAndRunApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs the account in and loads its memberships, as the loader does. */
    public static void signIn(String email) {
        CloudTestSupport.io(() -> RepCloudAccount.loginByGoogle(email).blockingGet());
        CloudTestSupport.io(() -> {
            repository().refreshMembership().blockingAwait();
            return true;
        });
    }

    public static SharedRepository repository() {
        return RepCloudAccount.getCurrent().getSharedRepository();
    }

    /**
     * Fetches the space and the report into the local database, as opening them from the member
     * and report lists does.
     */
    public static void browse(long spaceId, long reportId) {
        CloudTestSupport.io(() -> repository().getStore(Space.class).get(SharedResourceId.remoteId(spaceId)).blockingGet());
        CloudTestSupport.io(() -> repository().getStore(Report.class).get(SharedResourceId.remoteId(reportId)).blockingGet());
    }

    public static void push() throws Exception {
        CloudTestSupport.pushAll(repository().getSyncService());
    }

    /** A report in the space, as its owner would make it. */
    public static long report(String email, long spaceId, String shortTitle, String longTitle) {
        JsonObject json = new JsonObject();
        json.addProperty("short_title", shortTitle);
        json.addProperty("long_title", longTitle);
        json.addProperty("enabled_groups", false);
        return server.add(email, "Space", spaceId, "Report", json.toString());
    }

    /**
     * An image item of the report whose 400x300 photo carries a red circle and a note with the
     * text; returns the item's id.
     */
    public static long annotatedImage(String email, long reportId, String title, String note) throws Exception {
        JsonObject item = new JsonObject();
        item.addProperty("item_type", "Image");
        item.addProperty("long_title", title);
        long itemId = server.add(email, "Report", reportId, "ReportItem", item.toString());
        long imageId = server.addImage(email, itemId, jpeg(400, 300));
        JSONObject dimensions = new JSONObject().put("width", 400).put("height", 300);
        JSONObject circle = new CircleAnnotation(4, 0xffff0000, 200, 150, 40).toJson(new JSONObject())
                .put("image_dimensions", dimensions);
        JSONObject text = new NoteAnnotation(0, true, 24, 300, 0, null, 1, 0L, note, 200, 75).toJson(new JSONObject())
                .put("image_dimensions", dimensions);
        for (JSONObject annotation : new JSONObject[]{circle, text}) {
            JsonObject record = new JsonObject();
            record.addProperty("json", annotation.toString());
            server.add(email, "ReportImage", imageId, "Annotation", record.toString());
        }
        return itemId;
    }

    public static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Runs the main looper until the condition holds (background work reaching the main thread). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < until) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowLooper.idleMainLooper();
            }
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for the time given, letting background work reach it. */
    public static void settle(long millis) throws Exception {
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** The next activity the app starts, waiting for the background work that starts it. */
    public static Intent nextStarted() throws Exception {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The next start of the screen among the activities the app starts, waiting for it. */
    public static Intent started(Class<? extends Activity> screen) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Lays the screen's list out and taps the row at the position. */
    public static void tapRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
