/*
 * Walks the cloud side of the app end to end: sign-in and the loader's routing to the member list
 * or a space, accepting an invitation, the cloud settings, the sync status and pending-operation
 * screens, soft and hard logout, a deleted account and refused or failed sign-ins. Each test sets
 * up accounts, spaces and memberships on the CloudServer, builds the real activities with
 * Robolectric and reads where the app went from the class name in the next started intent. The
 * server comes from CloudEntryTestSupport, and resetProcess runs before the class and after every
 * test.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.await;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.nextStarted;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.signIn;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.signInDirectly;
import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.accounts.GoogleLoginActivity;
import com.meltalor.reportandrun.cloudapp.activities.debug.PendingOperationListActivity;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.activities.preferences.ImageCacheSizePreference;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalPhoneSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;
import com.meltalor.reportandrun.common.activities.LauncherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;

import cloudserver.CloudServer;

/**
 * The cloud entry jobs through the app's own Application and screens, against the cloud server
 * stand-in and the Google sign-in stand-in.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class CloudEntryTest {

    /**
     * Both list screens share a simple name, so the cloud and local ones are told apart by full
     * class name, compared with the started intent's component.
     */
    private static final String SPACE_LIST = "com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity";
    private static final String LOCAL_HOME = "com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity";

    private CloudServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        CloudEntryTestSupport.server();
        // Run before the first test as well as after each one in tearDown.
        CloudEntryTestSupport.resetProcess();
    }

    @Before
    public void setUp() throws Exception {
        // The server is fetched again for each test, and setUseDefaultHandler(true) is set again
        // here as the runner's lifecycle does, so a crash fails the test.
        server = CloudEntryTestSupport.server();
        app().setUseDefaultHandler(true);
    }

    @After
    public void tearDown() throws Exception {
        CloudEntryTestSupport.resetProcess();
    }

    /**
     * Fails with a message when no screen was started; an intent without a component would throw
     * instead, so only explicit intents are expected.
     */
    private static String startedClass(Intent intent) {
        assertNotNull("no screen was started", intent);
        return intent.getComponent().getClassName();
    }

    /** Lays the list out and taps its first row. */
    private static void tapFirstRow(android.app.Activity activity) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its rows;
        // without it there is no view holder for position 0. Callers wait for at least one row
        // first, since an empty list gives a null holder here.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * The report goes into the given space through the shared repository, scoped by the space's
     * remote id and owned by the current user; blockingGet waits until the store has created it,
     * so it is in place when the caller goes on.
     */
    private Report createReport(long spaceId, String title) {
        Report report = new Report();
        report.space_id = spaceId;
        report.user_id = RepCloudAccount.getCurrentUserId();
        report.short_title = title;
        return io(() -> RepCloudAccount.getCurrent().getSharedRepository()
                .within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(Report.class).create(report).blockingGet());
    }

    @Test
    public void signingInReachesTheMemberListAndThenTheSpace() throws Exception {
        String email = newAccount();
        server.addSpace(email, "Harbour Street", 5, 100);

        // Signing in already marks the account logged in and starts the loader; the loader itself
        // runs only when built below.
        signIn(true);
        Intent loader = nextStarted();
        assertEquals(RepCloudLoaderActivity.class.getName(), startedClass(loader));
        assertTrue(RepCloudAccount.isLoggedIn());

        // a space never opened before: the member list
        Robolectric.buildActivity(RepCloudLoaderActivity.class, loader).setup();
        Intent memberList = nextStarted();
        assertEquals(MemberListActivity.class.getName(), startedClass(memberList));
        // and scheduled the periodic sync
        assertEquals(1, androidx.work.WorkManager.getInstance(app()).getWorkInfosForUniqueWork("SyncWorker.periodic").get().size());
        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class, memberList).setup().get();
        // The member list fills asynchronously, so the test waits for its single row before
        // tapping it.
        assertTrue(await(() -> members.getAdapter().getItemCount() == 1));
        tapFirstRow(members);
        // Tapping the membership opens the cloud space list.
        assertEquals(SPACE_LIST, startedClass(nextStarted()));

        // with its one membership opened before, the loader goes straight to the space
        Robolectric.buildActivity(RepCloudLoaderActivity.class, loader).setup();
        assertEquals(SPACE_LIST, startedClass(nextStarted()));
    }

    @Test
    public void anInvitationIsAccepted() throws Exception {
        String owner = newAccount();
        long spaceId = server.addSpace(owner, "Mill Lane", 5, 100);
        String email = newAccount();
        signInDirectly(email);
        // The invitation is added on the server after this account signed in.
        long memberId = server.addMember(email, "Space", spaceId, false, "can_view_all");

        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        assertTrue(await(() -> members.getAdapter().getItemCount() == 1));
        tapFirstRow(members);
        // Tapping the invitation brings up a dialog; its positive button accepts it and opens the
        // space.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(SPACE_LIST, startedClass(nextStarted()));
        // The server's record shows the acceptance: accepted is no longer JSON null.
        JsonObject member = server.find("Member", memberId);
        assertFalse(member.get("accepted").isJsonNull());
    }

    @Test
    public void relaunchingWithAnOwnedSpaceAndAnAcceptedInvitationReachesTheCloudHome() throws Exception {
        // The signed-in account ends up owning one space and holding a membership in another
        // account's space, two memberships in all.
        long invitingSpace = server.addSpace(newAccount(), "Mill Lane", 5, 100);
        String email = newAccount();
        server.addSpace(email, "Harbour Street", 5, 100);
        server.addMember(email, "Space", invitingSpace, true, "can_view_all");
        signInDirectly(email);
        MemberListActivity members = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        // Waiting for both rows means the memberships are in place before the launcher runs.
        assertTrue(await(() -> members.getAdapter().getItemCount() == 2));

        // The launcher sends a signed-in account to the loader.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent loader = nextStarted();
        assertEquals(RepCloudLoaderActivity.class.getName(), startedClass(loader));
        // with two memberships the cloud home is the list of spaces
        Robolectric.buildActivity(RepCloudLoaderActivity.class, loader).setup();
        assertEquals(MemberListActivity.class.getName(), startedClass(nextStarted()));
    }

    /** Taps the preference as the settings list would. */
    private static void tap(PreferenceFragment fragment, String key) {
        // Walks the screen's root adapter and clicks the first item whose key matches, passing its
        // position as the list would, with null view arguments. A missing key fails the test.
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            Object item = screen.getRootAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                screen.onItemClick(null, null, i, 0);
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void cloudSettingsSetWifiOnlyPushAndTheImageCacheSize() throws Exception {
        signInDirectly(newAccount());
        LocalPhoneSettings phone = RepCloudAccount.getCurrent().getLocalPhoneSettings();
        // Wifi-only push is turned off first, so the tap below turns it on, the direction that
        // shows no warning dialog.
        phone.only_push_images_in_wifi = false;
        RepCloudAccount.getCurrent().setLocalPhoneSettings(phone);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);

        tap(fragment, "only_push_images_in_wifi");
        ImageCacheSizePreference cacheSize = (ImageCacheSizePreference) fragment.findPreference("max_image_cache_mb");
        // The tap opens the size dialog; the value is typed and confirmed, then the looper is
        // idled so the preference saves.
        tap(fragment, "max_image_cache_mb");
        cacheSize.getEditText().setText("500");
        ((AlertDialog) cacheSize.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        LocalPhoneSettings saved = RepCloudAccount.getCurrent().getLocalPhoneSettings();
        assertTrue(saved.only_push_images_in_wifi);
        assertEquals(500, saved.max_image_cache_mb);
        // The summary shows the saved size with an MB suffix.
        assertEquals("500MB", cacheSize.getSummary().toString());
    }

    @Test
    public void theStatusScreenShowsTheUploadAndPausesIt() throws Exception {
        String email = newAccount();
        long spaceId = server.addSpace(email, "Quay", 5, 100);
        signInDirectly(email);
        createReport(spaceId, "Roof");
        createReport(spaceId, "Gutter");
        SyncService syncService = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();

        // the server is kept busy, so the upload is still running while the screen is looked at
        Field data = CloudServer.class.getDeclaredField("data");
        data.setAccessible(true);
        // The sync is started and the screen checked only while this test holds the monitor of the
        // server's private data object.
        synchronized (data.get(server)) {
            syncService.trySync(PendingOperation.OperationWeight.ALL);
            assertTrue(await(syncService::isSyncing));

            SyncStatusActivity status = Robolectric.buildActivity(SyncStatusActivity.class).setup().get();
            ProgressBar progress = status.findViewById(R.id.progress_bar);
            TextView text = status.findViewById(R.id.current_status);
            Button pause = status.findViewById(R.id.pause_button);
            // Two reports were created above, and the bar's maximum is 2.
            assertEquals(2, progress.getMax());
            assertEquals(status.getString(R.string.notification_content_title_progress_syncing), text.getText().toString());
            assertTrue(pause.isEnabled());

            // Pausing cancels the running sync, turns automatic push off in the phone settings and
            // shows the cancelling status at once.
            pause.performClick();

            assertTrue(syncService.isCanceled());
            assertFalse(RepCloudAccount.getCurrent().getLocalPhoneSettings().automatically_push);
            assertEquals(status.getString(R.string.communication_status_cancelling), text.getText().toString());
        }
        // Only after the block releases the monitor does the test wait for the sync to stop.
        assertTrue(await(() -> !syncService.isSyncing()));
    }

    @Test
    public void pendingOperationsAreListed() throws Exception {
        String email = newAccount();
        long spaceId = server.addSpace(email, "Depot", 5, 100);
        signInDirectly(email);
        // Creating a report leaves one Create operation, which the list screen shows.
        createReport(spaceId, "Handover");

        PendingOperationListActivity list = Robolectric.buildActivity(PendingOperationListActivity.class).setup().get();

        assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
        List<PendingOperation> operations = list.getAdapter().getItems();
        assertEquals(PendingOperation.OperationType.Create, operations.get(0).operation_type);
    }

    @Test
    public void afterASoftLogoutTheLauncherAsksToSignInAgain() throws Exception {
        signInDirectly(newAccount());
        RepCloudAccount.getCurrent().softLogout();

        Robolectric.buildActivity(LauncherActivity.class).setup();

        // After softLogout the launcher opens the Google login screen and asks it to show the
        // memberships on success.
        Intent login = nextStarted();
        assertEquals(GoogleLoginActivity.class.getName(), startedClass(login));
        assertTrue(login.getBooleanExtra("showMembershipOnSuccess", false));
    }

    @Test
    public void aHardLogoutShowsThePendingCountAndReturnsToTheLocalHome() throws Exception {
        String email = newAccount();
        long spaceId = server.addSpace(email, "Yard", 5, 100);
        signInDirectly(email);
        // No sync is started for this report, so the logout dialog counts it.
        createReport(spaceId, "Not uploaded");

        DeletedUserAccountActivity screen = Robolectric.buildActivity(DeletedUserAccountActivity.class).setup().get();
        screen.findViewById(R.id.logout_button).performClick();
        // The dialog does not appear at once, so the test waits for it.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Its message starts with the pending count, 1 for the report above.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("1 "));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Confirming logs out and returns to the local home list.
        assertEquals(LOCAL_HOME, startedClass(nextStarted()));
        assertFalse(RepCloudAccount.isLoggedIn());
    }

    @Test
    public void aDeletedAccountLeadsToTheDeletedAccountScreen() throws Exception {
        String email = newAccount();
        server.addSpace(email, "Wharf", 5, 100);
        signInDirectly(email);
        // The first sync stores the one membership in the local database.
        app().syncCurrentUser();
        assertTrue(await(() -> io(() -> RepCloudAccount.getDb().getMemberDAO().index().blockingFirst()).size() == 1));
        // the memberships are due for a refresh again (as after the refresh cache is invalidated)
        io(() -> {
            RepCloudAccount.getDb().getRefreshOperationDAO().clear();
            return true;
        });

        // With the account marked deleted on the server, the next sync of the user opens the
        // deleted-account screen.
        server.markAccountDeleted(email);
        app().syncCurrentUser();

        assertEquals(DeletedUserAccountActivity.class.getName(), startedClass(nextStarted()));
    }

    @Test
    public void aRefusedLoginShowsTheServersError() throws Exception {
        String email = newAccount();
        // The server refuses this account's logins with the given code, and the login screen shows
        // the server's message text.
        server.refuseLogins(email, "R403-02");

        GoogleLoginActivity login = signIn(true).get();

        TextView error = login.findViewById(R.id.error_message);
        // The error appears only after the server's answer arrives, so the test waits for it.
        assertTrue(await(() -> error.getVisibility() == View.VISIBLE));
        assertTrue(error.getText().toString().contains("logins to this account are refused"));
        assertFalse(RepCloudAccount.isLoggedIn());
    }

    @Test
    public void turningWifiOnlyPushOffAsksFirst() throws Exception {
        signInDirectly(newAccount());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.content_frame);

        // The tap shows a warning dialog instead of changing the setting at once.
        tap(fragment, "only_push_images_in_wifi");
        // still on until the warning is accepted
        assertTrue(RepCloudAccount.getCurrent().getLocalPhoneSettings().only_push_images_in_wifi);
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(RepCloudAccount.getCurrent().getLocalPhoneSettings().only_push_images_in_wifi);
    }

    @Test
    public void aFailedGoogleSignInShowsItsErrorAndSignsNothingIn() throws Exception {
        // the Google account chooser yields no account
        System.setProperty("reportandrun.google.account", "");

        GoogleLoginActivity login = signIn(true).get();

        TextView error = login.findViewById(R.id.error_message);
        // Unlike the refused login, this error is already visible without waiting.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.google_sign_in_failed), error.getText().toString());
        assertFalse(RepCloudAccount.isLoggedIn());
        // The sign-in button is enabled again, so another attempt is possible.
        assertTrue(login.findViewById(R.id.google_sign_in_button).isEnabled());
    }
}
