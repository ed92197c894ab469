package com.meltalor.reportandrun.cloudapp.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.accounts.GoogleLoginActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.common.feedbacker.Feedbacker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cloudserver.CloudServer;

/**
 * One cloud server stand-in per test JVM (the app's REST client reads its address when the
 * account is initialised), the Google account the sign-in stand-in hands out, and waiting for
 * the screens the app starts from background threads.
 */
final class CloudEntryTestSupport {

    private static CloudServer server;
    private static int accounts;

    private CloudEntryTestSupport() {
    }

    /** The shared server, pointed at by the app (before the test's Application is created). */
    static synchronized CloudServer server() throws Exception {
        if (server == null) {
            server = CloudServer.start();
        }
        server.useForApp();
        return server;
    }

    /**
     * Clears what the Application sets up once per process (the cloud account, its database and
     * REST client, the feedbacker), so that the next test's Application can set it up again.
     */
    static void resetProcess() throws Exception {
        quiet();
        CloudTestSupport.clear();
        Field feedbacker = Feedbacker.class.getDeclaredField("instance");
        feedbacker.setAccessible(true);
        feedbacker.set(null, null);
        // work still running fails now, while this test's handler (which does not exit) is set
        Thread.sleep(300);
    }

    /**
     * Lets the test's background sync and refresh finish, and keeps a late failure of such work
     * from ending the test JVM (the app's crash handler exits the process).
     */
    static void quiet() throws Exception {
        // before the class's first test the application may still be the previous test class's
        if (!(RuntimeEnvironment.getApplication() instanceof ReportAndRunApplication)) {
            return;
        }
        app().setUseDefaultHandler(true);
        if (RepCloudAccount.getDb() != null) {
            SharedRepository repository = RepCloudAccount.getCurrent().getSharedRepository();
            await(() -> !repository.getRefreshService().isSyncing() && !repository.getSyncService().isSyncing());
        }
        // and the rest of the test's background work (scope loads, listeners) ends
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    /** A new e-mail address per test, so tests do not share server accounts. */
    static String newAccount() {
        String email = "user" + (++accounts) + "-" + System.nanoTime() + "@example.com";
        System.setProperty("reportandrun.google.account", email);
        return email;
    }

    static ReportAndRunApplication app() {
        return (ReportAndRunApplication) RuntimeEnvironment.getApplication();
    }

    /** Signs in through the login screen: Google sign-in stand-in, then the cloud server. */
    static ActivityController<GoogleLoginActivity> signIn(boolean showMembershipOnSuccess) {
        Intent intent = Henson.with(app()).googleLogin().showMembershipOnSuccess(showMembershipOnSuccess).build();
        ActivityController<GoogleLoginActivity> login = Robolectric.buildActivity(GoogleLoginActivity.class, intent).setup();
        ShadowActivity shadow = shadowOf(login.get());
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity();
        // the Google sign-in screen (stand-in) answers with the account of the system property
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
        shadow.receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        return login;
    }

    /** Signs in without the screens (for the jobs that start signed in). */
    static void signInDirectly(String email) {
        CloudTestSupport.io(() -> RepCloudAccount.loginByGoogle(email).blockingGet());
    }

    /** The next activity the app starts, waiting (main looper running) for background work. */
    static Intent nextStarted() {
        long until = System.currentTimeMillis() + 20_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            if (System.currentTimeMillis() > until) {
                return null;
            }
            sleep();
        }
    }

    /** Runs the main looper until the condition holds (background work reaching the main thread). */
    static boolean await(Callable<Boolean> condition) throws Exception {
        long until = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < until) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowLooper.idleMainLooper();
            }
            if (condition.call()) {
                return true;
            }
            sleep();
        }
        return false;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
