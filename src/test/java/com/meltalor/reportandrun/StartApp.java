package com.meltalor.reportandrun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cloudserver.CloudServer;
import data.model.Session;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the test suite: its name does not match surefire's patterns;
 * `mvn -B test -Pstart` runs it). It runs the app in Robolectric: starts the cloud server stand-in
 * on loopback and points the app's server settings at it, starts the activity the manifest names
 * as launcher with the app's own Application, follows every activity the app starts, prints the
 * screen reached and writes a screenshot of it to target/start/screen.png.
 *
 * System properties: start.seed (default true) adds two sample reports to the local database
 * first, so the home shows a list; start.steps (default 10) bounds the activities followed;
 * start.screenshot names the PNG file.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class StartApp {

    private static CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CloudServer.start();
        server.useForApp();
        System.out.println("start: cloud server stand-in at " + server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        if (Boolean.parseBoolean(System.getProperty("start.seed", "true"))) {
            seed(app);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int steps = Integer.getInteger("start.steps", 10);
        List<String> path = new ArrayList<>();
        List<Activity> opened = new ArrayList<>();
        Activity current = null;
        while (intent != null && steps-- > 0) {
            Class<? extends Activity> target =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            path.add(target.getName());
            System.out.println("start: -> " + target.getName());
            current = Robolectric.buildActivity(target, intent).setup().get();
            opened.add(current);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                // an implicit intent (e.g. a chooser) leaves the app: not followed
                System.out.println("start: (not followed) " + intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        // a screen that runs a one-off job on the way (e.g. the folder restructure) finishes on its
        // own and leaves the screen below it
        long end = System.currentTimeMillis() + 3000;
        while (current != null && !current.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        for (int i = opened.size() - 1; i >= 0 && current != null && current.isFinishing(); i--) {
            current = opened.get(i);
        }
        System.out.println("start: screen reached: " + (current == null ? "none" : current.getClass().getName()));
        if (current != null) {
            File png = new File(System.getProperty("start.screenshot", "target/start/screen.png"));
            screenshot(current, png);
            System.out.println("start: screenshot " + png.getAbsolutePath());
        }
    }

    /** Two locations with one report each, saved through the app's own report store. */
    private static void seed(ReportAndRunApplication app) {
        // as on the first start of this version: a fresh install, recorded before anything
        // creates the database (else the launcher takes the reports for an earlier version's)
        app.initDatabaseState();
        if (app.getFolderDao().count() > 0) {
            return;
        }
        String[][] reports = {{"Harbour Street 4", "Roof inspection"}, {"Mill Lane depot", "Handover"}};
        for (String[] r : reports) {
            Session session = new Session();
            session.location = r[0];
            session.description = r[1];
            session.created = new Date();
            session.modified = session.created;
            session.groupEnabled = true;
            app.getFolderDao().resolveFolder(session);
        }
    }

    private static void screenshot(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        ShadowLooper.idleMainLooper();
        int width = Math.max(1, root.getWidth());
        int height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
