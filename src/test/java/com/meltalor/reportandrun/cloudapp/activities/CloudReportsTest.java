/*
 * Drives the app's cloud report screens under Robolectric against one CloudServer shared by every
 * test in the JVM, each test with its own account and space. setUp points the app at the server,
 * sets the account up again on a fixed Wi-Fi network, makes a fresh e-mail and space, and signs
 * that owner in. Tests open screens from Henson intents, act through menu clicks, typed text and
 * row taps, push local changes with push(), and then read the server filtered to this test's
 * space. Waiting happens in await-style loops that idle the main looper. tearDown lets background
 * work end before the account and the Feedbacker singleton are cleared.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.app;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.await;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.newAccount;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.nextStarted;
import static com.meltalor.reportandrun.cloudapp.activities.CloudEntryTestSupport.signInDirectly;
import static com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport.io;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meltalor.annotations.view.AnnotationView;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions.UpgradeCloudSubscriptionActivity;
import com.meltalor.reportandrun.cloudapp.activities.deletions.DeletionListActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.MoveReportOrReportGroupActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.NewReportGroupDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_groups.ReportGroupListActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_item_groups.NewReportItemGroupDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_item_groups.ReportItemGroupListActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_items.EditImageReportItemDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ParagraphReportItemDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.report_items.ReportItemListActivity;
import com.meltalor.reportandrun.cloudapp.activities.reports.EditReportDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.reports.NewReportDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.reports.ReportListActivity;
import com.meltalor.reportandrun.cloudapp.activities.spaces.SpaceDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.NewTemplateDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.text_templates.RepCloudTemplateTextBox;
import com.meltalor.reportandrun.cloudapp.activities.users.UserDetailsActivity;
import com.meltalor.reportandrun.cloudapp.activities.views.RemoteImage;
import com.meltalor.reportandrun.cloudapp.activities.views.ServerCommunicationStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.CloudTestSupport;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.local.LocalDatabase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Deletion;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.TextTemplate;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.util.JsonUtils;
import cloudserver.CloudServer;

/**
 * The jobs of the cloud report screens (report groups, reports, items, item groups, the space,
 * the account, text templates and the trash) through the app's own screens, against the cloud
 * server stand-in.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class CloudReportsTest {

    /**
     * The instance from CloudEntryTestSupport.server(), the same for every test in the JVM, so its
     * lists also hold other tests' records; onServer and inSpace filter by spaceId for that
     * reason.
     */
    private CloudServer server;
    /**
     * A fresh address per test from newAccount(), which also sets the system property the sign-in
     * flow reads; this account owns the test's space.
     */
    private String email;
    /**
     * Server id of the space made in setUp; the status bar test reads the last number given to
     * addSpace as the image cap (100 here).
     */
    private long spaceId;

    /**
     * Lets setUp read the running method's name, so one test can skip the owner's sign-in.
     */
    @org.junit.Rule
    public final org.junit.rules.TestName test = new org.junit.rules.TestName();

    /**
     * Order matters: the server must be pointed at before the account is initialised, and the
     * e-mail must exist before the space is made with it as owner.
     */
    @Before
    public void setUp() throws Exception {
        // Starts the server on first use only, and points the app at it on every call.
        server = CloudEntryTestSupport.server();
        // Sets the process-wide account up again with a network fixed at Wi-Fi, instead of the
        // connectivity receiver that CloudJobSupport passes.
        CloudTestSupport.initialiseAccount(app(), new CloudTestSupport.FixedNetwork(app.tracking.NetworkType.Wifi));
        email = newAccount();
        // A new space per test, so the row counts and the inSpace lists below see only this test's
        // reports, items and groups.
        spaceId = server.addSpace(email, "Harbour Street", 5, 100);
        // The refusal test signs in as a viewer through signInAs itself; signing the owner in
        // first would leave that account current.
        if (!test.getMethodName().equals("aMemberWithoutTheRightRoleIsRefused")) {
            signInAs(email);
        }
    }

    /** Signs in and keeps what the app has once the space's list has been shown. */
    private void signInAs(String account) {
        // Blocking Google login of the account against the server, run through
        // CloudTestSupport.io.
        signInDirectly(account);
        // io takes a Callable, so the Completable is awaited and a dummy true returned.
        io(() -> {
            // Loads the account's memberships, as the loader does before any space screen opens.
            repository().refreshMembership().blockingAwait();
            return true;
        });
        // Fetches the space into the local database, so screens opened with its remote id find it
        // locally.
        io(() -> repository().getStore(Space.class).get(SharedResourceId.remoteId(spaceId)).blockingGet());
        // the one-time Wi-Fi question of the report group list is answered already
        RepCloudAccount.getCurrent().recordEvent("SET_UP_WIFI_PREFERENCE");
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void tearDown() throws Exception {
        // an item screen's group field searches its report 900 ms after its text is set; that
        // search, and the test's background sync and refresh, end before the database closes
        Thread.sleep(1000);
        // Waits for sync and refresh to finish and switches to the default crash handler, so a
        // late failure does not exit the JVM.
        CloudEntryTestSupport.quiet();
        // Drops the account, its database and REST client, which the next test's setUp initialises
        // again.
        CloudTestSupport.clear();
        // the next test's application initialises the feedback prompts again
        java.lang.reflect.Field feedbacker = com.meltalor.reportandrun.common.feedbacker.Feedbacker.class.getDeclaredField("instance");
        // The static field is private, so reflection is needed to null it.
        feedbacker.setAccessible(true);
        // Static field, so the target object is null.
        feedbacker.set(null, null);
    }

    // ------------------------------------------------------------------------------------ helpers

    private static SharedRepository repository() {
        // Only valid after a sign-in; before one, getCurrent has no account to give.
        return RepCloudAccount.getCurrent().getSharedRepository();
    }

    private static LocalDatabase db() {
        // The local database under the repository, read directly by the tests to see what screens
        // stored before it is pushed.
        return repository().getLocalDatabase();
    }

    private static void push() throws Exception {
        // Sends every pending local change to the server; tests call it before reading server
        // records, which otherwise lag behind the local database.
        CloudTestSupport.pushAll(repository().getSyncService());
    }

    /** The membership the screens carry, as the member list hands it on. */
    private String membership(boolean owner) {
        // Builds the Member JSON that every screen intent carries as membershipString: scoped to
        // this test's space, with is_space_owner set from the argument (true for the owner, false
        // in the viewer test).
        Member member = new Member();
        member.scope_type = Member.ScopeType.Space;
        member.scope_id = spaceId;
        member.space_id = spaceId;
        member.is_space_owner = owner;
        return JsonUtils.toJson(member);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup() runs the activity through create, start and resume, so menus and views exist
        // when the call returns.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void menu(Activity screen, int id) {
        // Invokes the screen's options-item handling for the id, as tapping that menu entry would.
        shadowOf(screen).clickMenuItem(id);
    }

    /** The intent the screen started, waiting for the background work that starts it. */
    private static Intent started(Class<?> expected) {
        // nextStarted idles the main looper and polls for up to 20 seconds, returning null on
        // timeout.
        Intent intent = nextStarted();
        // requests to other apps (the gallery) are not screens of the app
        while (intent != null && intent.getComponent() == null) {
            intent = nextStarted();
        }
        assertNotNull("no screen was started", intent);
        // Compares by class name, since the intent holds only a ComponentName.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen's request for a result, waiting for the background work that makes it. */
    private static ShadowActivity.IntentForResult startedForResult(Activity screen) throws Exception {
        // One-element array, so the lambda can hand back what it found.
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // every start is listed there, the plain starts of earlier screens too (request code -1)
        assertTrue(await(() -> (request[0] = shadowOf(screen).getNextStartedActivityForResult()) != null
                && request[0].requestCode >= 0));
        return request[0];
    }

    /** Waits for a dialog shown after `before` (progress dialogs aside) and returns it. */
    private static android.app.Dialog nextDialog(android.app.Dialog before) throws Exception {
        // Holder for the dialog the lambda finds.
        android.app.Dialog[] shown = new android.app.Dialog[1];
        assertTrue("no dialog was shown", await(() -> {
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            // Identity against `before` keeps a dialog already shown before the action from being
            // taken; progress dialogs are passed over so a busy indicator is not mistaken for the
            // question.
            if (latest != null && latest != before && latest.isShowing() && !(latest instanceof android.app.ProgressDialog)) {
                shown[0] = latest;
                return true;
            }
            return false;
        }));
        return shown[0];
    }

    /** Taps the positive button of the dialog shown after `before`. */
    private static void confirm(android.app.Dialog before) throws Exception {
        // Waits up to 20 seconds; fails the test if no new dialog shows.
        android.app.Dialog dialog = nextDialog(before);
        // The screens use both the AppCompat and the framework AlertDialog; each has its own
        // getButton, so the cast follows the type.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Taps the entry at the position in the list of the dialog shown after `before`; returns that dialog. */
    private static android.app.Dialog choose(android.app.Dialog before, int position) throws Exception {
        // Only framework AlertDialogs are handled here; an AppCompat list dialog would fail this
        // cast.
        AlertDialog dialog = (AlertDialog) nextDialog(before);
        // Mapping of positions to entries comes from the dialog's own adapter.
        android.widget.ListView list = dialog.getListView();
        // The list is not laid out, so the row view is built from the adapter; the position
        // doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Returned so the caller can pass it as `before` to confirm, which then waits for the next
        // dialog instead of taking this one.
        return dialog;
    }

    /**
     * The first resource of the kind with that short_title in this test's space, or null when none
     * is found.
     */
    private JsonObject onServer(String kind, String title) {
        // server.list returns every record of the kind, from all tests.
        for (JsonObject resource : server.list(kind)) {
            // Records without a title or with a JSON null title are passed over rather than
            // throwing.
            if (resource.has("short_title") && !resource.get("short_title").isJsonNull()
                    && title.equals(resource.get("short_title").getAsString())
                    && resource.get("space_id").getAsLong() == spaceId) {
                return resource;
            }
        }
        return null;
    }

    /** The resources of the kind in this test's space (the server is shared by the tests). */
    private List<JsonObject> inSpace(String kind) {
        // Collected in the server's list order; inSpace(...).get(0) below relies on the space
        // holding one such record.
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject resource : server.list(kind)) {
            // Records without space_id are left out.
            if (resource.has("space_id") && resource.get("space_id").getAsLong() == spaceId) {
                found.add(resource);
            }
        }
        return found;
    }

    /** Leaves the details screen, which saves it, and waits until the save is stored. */
    private static void leave(ActivityController<?> screen) throws Exception {
        // Counted before pausing, so a toast from an earlier save is not taken as this one.
        int toasts = ShadowToast.shownToastCount();
        // Pausing is what triggers the details screen's save.
        screen.pause();
        // Both checks are needed: the count proves a new toast, the text that it says saved, not
        // an error.
        assertTrue("nothing was saved", await(() -> ShadowToast.shownToastCount() > toasts
                && app().getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast())));
    }

    private static long id(JsonObject resource) {
        // The server record's numeric id.
        return resource.get("id").getAsLong();
    }

    private static boolean flag(JsonObject resource, String name) {
        // False when the field is missing or JSON null, so records without the flag read as unset.
        return resource.has(name) && !resource.get(name).isJsonNull() && resource.get(name).getAsBoolean();
    }

    /** Lays the list out and taps the row at the position. */
    private static void tapRow(Activity screen, int position) {
        // Robolectric does not lay views out on its own, so the RecyclerView has no view holders
        // until it is measured and laid out.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // 1080x1920 pixels; only rows that fit in that height get holders, so position must be
        // among the first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Throws NullPointerException when no holder exists at that position.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Counts adapter items, not laid-out rows, so it works without layout.
     */
    private static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Polled inside await until background loads reach the adapter.
        return list.getAdapter().getItemCount();
    }

    /**
     * Makes a report through the space-scoped store, as the report screens do, and pushes it so
     * the server has it.
     */
    private Report pushedReport(String title) throws Exception {
        Report report = new Report();
        report.space_id = spaceId;
        report.user_id = RepCloudAccount.getCurrentUserId();
        report.short_title = title;
        // Marked ungrouped, so it sits in the space itself rather than a report group.
        report.ungrouped_report = true;
        Report created = io(() -> repository().within(Space.class, SharedResourceId.remoteId(spaceId))
                .getStore(Report.class).create(report).blockingGet());
        // After the push the local row carries the server id.
        push();
        // Re-read by local_id because the object returned by create was taken before the push;
        // callers use report.id for server lookups.
        return io(() -> db().getReportDAO().getFromLocalId(created.local_id).blockingGet());
    }

    private Intent reportItems(Report report) {
        // The report serves as both container and report; no item is selected and the owner's
        // membership is passed.
        return Henson.with(app()).reportItemList()
                .containerId(report.getSharedResourceId())
                .containerType(ReportItem.Container.Report)
                .reportId(report.getSharedResourceId())
                .resourceId(SharedResourceId.noId())
                .spaceId(spaceId)
                .title(report.short_title)
                .membershipString(membership(true))
                .build();
    }

    /** A small JPEG in the app's cache, as the camera or the gallery would hand it over. */
    private static Uri picture(String name) throws Exception {
        // A 40x30 JPEG written to the cache; the same name overwrites the earlier file.
        File file = new File(app().getCacheDir(), name + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90; the bitmap is blank, only its format and size matter.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Every local item of the report, read through the report-scoped store.
     */
    private List<ReportItem> localItems(Report report) {
        // Query.all() with blockingFirst takes the first emission of the search, the current
        // state, rather than waiting for changes.
        return io(() -> repository().within(Report.class, report.getSharedResourceId())
                .getStore(ReportItem.class).search(com.meltalor.reportandrun.cloudapp.repcloud.Query.all())
                .blockingFirst());
    }

    // --------------------------------------------------------------------------------------- jobs

    @Test
    public void aReportGroupIsCreatedRenamedAndGetsAReport() throws Exception {
        // Pushed first, so the report has a server id the move can refer to.
        Report report = pushedReport("Roof survey");
        // The space's own report group list: the space is the container, no group is selected and
        // it is not inside another group.
        Intent groups = Henson.with(app()).reportGroupList()
                .containerId(SharedResourceId.remoteId(spaceId))
                .setResourceId(SharedResourceId.noId())
                .setSpaceId(spaceId)
                .setWithinGroup(false)
                .setTitle("Harbour Street")
                .setMembershipString(membership(true))
                .build();
        // Only the screen object is kept; its lifecycle stays resumed.
        ReportGroupListActivity list = open(ReportGroupListActivity.class, groups).get();

        // create
        menu(list, R.id.add_report_group);
        // started waits for the list to start the new-group screen and returns its intent, which
        // opens it.
        NewReportGroupDetailsActivity newGroup = open(NewReportGroupDetailsActivity.class,
                started(NewReportGroupDetailsActivity.class)).get();
        type(newGroup, R.id.title, "Block A");
        // Saving stores locally and finishes the screen; nothing reaches the server until push.
        menu(newGroup, R.id.save);
        // The wait ensures the save happened before the push.
        assertTrue(await(newGroup::isFinishing));
        push();
        // Found by title within this space.
        JsonObject group = onServer("ReportGroup", "Block A");
        assertNotNull(group);

        // rename in its details; leaving the screen saves
        Intent details = Henson.with(app()).reportGroupDetails()
                .containerId(SharedResourceId.remoteId(spaceId))
                .mode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                .resourceId(SharedResourceId.remoteId(id(group)))
                .space_id(spaceId)
                .membershipString(membership(true))
                .build();
        // Edit mode over the pushed group, addressed by its server id.
        ActivityController<ReportGroupDetailsActivity> edit = open(ReportGroupDetailsActivity.class, details);
        // Typing waits until the stored title is shown and the field enabled, so the new text goes
        // in after the group has loaded.
        assertTrue(await(() -> "Block A".equals(((TextView) edit.get().findViewById(R.id.title)).getText().toString())
                && edit.get().findViewById(R.id.title).isEnabled()));
        type(edit.get(), R.id.title, "Block B");
        // Pauses the screen and waits for the saved toast.
        leave(edit);
        push();
        // The server record now has the new short_title.
        assertEquals("Block B", server.find("ReportGroup", id(group)).get("short_title").getAsString());

        // move the report into it
        Intent reportDetails = Henson.with(app()).editReportDetails()
                .containerId(SharedResourceId.noId())
                .detailsMode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                .resourceId(report.getSharedResourceId())
                .spaceId(spaceId)
                .membershipString(membership(true))
                .build();
        // Edit screen of the pushed report, with no container id.
        EditReportDetailsActivity reportScreen = open(EditReportDetailsActivity.class, reportDetails).get();
        // Waits for the report to load before opening the menu.
        assertTrue(await(() -> "Roof survey".equals(((TextView) reportScreen.findViewById(R.id.title)).getText().toString())));
        // The move action starts the destination picker for a result.
        menu(reportScreen, R.id.move);
        // Waits for the start-for-result and returns its intent and request code.
        ShadowActivity.IntentForResult pick = startedForResult(reportScreen);
        // The picker is opened with the intent the report screen sent.
        ActivityController<MoveReportOrReportGroupActivity> picker = open(MoveReportOrReportGroupActivity.class, pick.intent);
        // the space itself, then the group
        assertTrue(await(() -> rows(picker.get()) == 2));
        // Row 1 is the group made above, row 0 being the space.
        tapRow(picker.get(), 1);
        // Picking finishes the picker at once, its result already set.
        assertTrue(picker.get().isFinishing());
        // Hands the picker's result back to the report screen, as the system would on return.
        shadowOf(reportScreen).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(),
                shadowOf(picker.get()).getResultIntent());
        // The move is stored locally first; waits until the report's report_group_id is set.
        assertTrue(await(() -> io(() -> db().getReportDAO().getFromLocalId(report.local_id).blockingGet()).report_group_id != null));
        push();
        // After the push the server record points at the group.
        assertEquals(id(group), server.find("Report", report.id).get("report_group_id").getAsLong());
    }

    @Test
    public void aReportIsCreatedEditedAndRemoved() throws Exception {
        // Report list of the space, which is the container, with no report selected.
        Intent reports = Henson.with(app()).reportList()
                .containerId(SharedResourceId.remoteId(spaceId))
                .container(Report.Container.Space)
                .resourceId(SharedResourceId.noId())
                .space_id(spaceId)
                .title("Harbour Street")
                .membershipString(membership(true))
                .build();
        ReportListActivity list = open(ReportListActivity.class, reports).get();

        // create: the new report opens with its items
        menu(list, R.id.add_report);
        // Opens the new-report screen the list started.
        NewReportDetailsActivity newReport = open(NewReportDetailsActivity.class, started(NewReportDetailsActivity.class)).get();
        type(newReport, R.id.title, "Roof survey");
        menu(newReport, R.id.save);
        // Saving a new report starts its item list; that start is what this waits for.
        Intent items = started(ReportItemListActivity.class);
        // The new-report screen closes once it has handed over to the item list.
        assertTrue(newReport.isFinishing());
        push();
        // Found by title within this space after the push.
        JsonObject report = onServer("Report", "Roof survey");
        assertNotNull(report);

        // edit its details from its item list
        ReportItemListActivity itemList = open(ReportItemListActivity.class, items).get();
        // The details entry of the item list starts the edit screen for the report.
        menu(itemList, R.id.show_details);
        ActivityController<EditReportDetailsActivity> details = open(EditReportDetailsActivity.class,
                started(EditReportDetailsActivity.class));
        // Waits for the loaded, enabled details before typing.
        assertTrue(await(() -> details.get().findViewById(R.id.title).isEnabled()));
        type(details.get(), R.id.long_title, "North and south slopes");
        leave(details);
        push();
        // long_title is the field changed; short_title stays as created.
        assertEquals("North and south slopes", server.find("Report", id(report)).get("long_title").getAsString());

        // remove it from the list: select it, then remove in the action mode
        ReportListActivity again = open(ReportListActivity.class, reports).get();
        // One row, the only report in this test's space.
        assertTrue(await(() -> rows(again) == 1));
        // Selects the row as a long press in the list would.
        again.getAdapter().toggleSelection(0);
        // Remembered so confirm takes the dialog the delete flow opens, not an older one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // what the action mode's remove does
        again.startDeleteFlow(null, Space.class, Report.class);
        // Taps the positive button of the confirmation.
        confirm(before);
        assertTrue(await(() -> rows(again) == 0));
        // the list drops the row at once and deletes in the background, with syncing paused
        assertTrue(await(() -> io(() -> db().getReportDAO().getOnce(id(report)).blockingGet()).will_be_deleted
                && !repository().isOffline()));
        // Pushes the local deletion mark.
        push();
        // The server keeps the report with will_be_deleted set, in the trash, rather than removing
        // it.
        assertTrue(flag(server.find("Report", id(report)), "will_be_deleted"));
    }

    @Test
    public void itemsAreAddedReorderedAndAnnotated() throws Exception {
        Report report = pushedReport("Roof survey");
        ReportItemListActivity list = open(ReportItemListActivity.class, reportItems(report)).get();

        // two images from the gallery
        Intent picked = new Intent();
        // A ClipData with two URIs, as a gallery returns for a multiple selection.
        ClipData clip = ClipData.newRawUri("images", picture("north"));
        clip.addItem(new ClipData.Item(picture("south")));
        picked.setClipData(clip);
        // Starts the gallery request.
        menu(list, R.id.from_gallery);
        // The gallery start is an implicit intent with no component, caught here as a start for
        // result.
        ShadowActivity.IntentForResult gallery = startedForResult(list);
        // Answers the request with the two pictures, as the gallery would.
        shadowOf(list).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // Both items are stored locally in the background.
        assertTrue(await(() -> localItems(report).size() == 2));

        // and a paragraph, which opens in its editor
        menu(list, R.id.add_paragraph);
        // Only waits for the editor to start; it is not opened, since the paragraph item already
        // exists.
        started(ParagraphReportItemDetailsActivity.class);
        assertTrue(await(() -> localItems(report).size() == 3));
        push();
        // Three items in this space after the push: the two images and the paragraph.
        assertEquals(3, inSpace("ReportItem").size());

        // drag the last one to the top, once the list knows the items' server ids
        assertTrue(await(() -> rows(list) == 3 && list.getAdapter().getItem(0).id != null
                && list.getAdapter().getItem(2).id != null));
        // Held before the move, so its server id can be looked up afterwards.
        ReportItem last = list.getAdapter().getItem(2);
        // The same call sequence a drag makes: moved while dragging, then dropped at position 0.
        list.getAdapter().onItemMove(2, 0);
        list.getAdapter().onItemDropped(0);
        // No push in this loop: it passes only once the app's own sync has sent the new positions
        // to the server.
        assertTrue(await(() -> {
            // The item dragged to the top should now have a lower position than the item now shown
            // second.
            JsonObject moved = server.find("ReportItem", last.id);
            return moved.get("position").getAsLong() < server.find("ReportItem", list.getAdapter().getItem(1).id).get("position").getAsLong();
        }));

        // annotate the first image
        ReportItem image = null;
        // Picks the first image item of the local list.
        for (ReportItem item : localItems(report)) {
            if (item.item_type == ReportItem.ItemType.Image && image == null) image = item;
        }
        assertNotNull(image);
        // Effectively final copy, so the lambdas below may use it.
        ReportItem annotated = image;
        // Opens the image editor over that item directly, not from a row tap.
        ActivityController<EditImageReportItemDetailsActivity> editor = open(EditImageReportItemDetailsActivity.class,
                Henson.with(app()).editImageReportItemDetails()
                        .containerId(report.getSharedResourceId())
                        .containerType(ReportItem.Container.Report)
                        .reportId(report.getSharedResourceId())
                        .resourceId(annotated.getSharedResourceId())
                        .spaceId(spaceId)
                        .membershipString(membership(true))
                        .build());
        AnnotationView view = editor.get().findViewById(R.id.annotation_view);
        // The image loads in the background; the drawing needs its size.
        assertTrue(await(() -> view.getDrawable() != null));
        // a circle drawn on it, as the drawing tools add it
        app.annotation.AnnotationCollection drawn = new app.annotation.AnnotationCollection();
        // Sizes taken from the loaded drawable, so the circle's centre lies in the image.
        drawn.width = view.getDrawable().getIntrinsicWidth();
        drawn.height = view.getDrawable().getIntrinsicHeight();
        // One red circle of radius 5 at the image's centre, stroke 4.
        drawn.annotations = new app.annotation.Annotation2[]{
                new app.annotation.CircleAnnotation(4, android.graphics.Color.RED, drawn.width / 2.0, drawn.height / 2.0, 5)};
        // Loads the circle into the view as drawn data.
        view.loadAnnotationData(drawn, annotation.AnnotationLoadMode.DEFAULT);
        // leaving the editor saves the item and syncs its annotations (in the background)
        editor.get().finish();
        // Pushes on each poll because the annotation is queued for sync in the background; exactly
        // one annotation should end up in the space.
        assertTrue(await(() -> {
            push();
            return inSpace("Annotation").size() == 1;
        }));
    }

    @Test
    public void anItemGroupIsCreatedAndGetsAnItem() throws Exception {
        Report report = pushedReport("Roof survey");
        // Item group list of the report, with no group selected.
        Intent groups = Henson.with(app()).reportItemGroupList()
                .containerId(report.getSharedResourceId())
                .resourceId(SharedResourceId.noId())
                .spaceId(spaceId)
                .membershipString(membership(true))
                .build();
        ReportItemGroupListActivity list = open(ReportItemGroupListActivity.class, groups).get();
        // The list's new-element entry starts the new-group screen.
        menu(list, R.id.new_element);
        NewReportItemGroupDetailsActivity newGroup = open(NewReportItemGroupDetailsActivity.class,
                started(NewReportItemGroupDetailsActivity.class)).get();
        type(newGroup, R.id.title, "Gutters");
        // Saving a new group starts its item list.
        menu(newGroup, R.id.save);

        // the new group's item list opens; a paragraph added there belongs to the group
        ReportItemListActivity groupItems = open(ReportItemListActivity.class, started(ReportItemListActivity.class)).get();
        // Adds a paragraph while inside the group's list.
        menu(groupItems, R.id.add_paragraph);
        // Waits for the paragraph editor to start, which shows the item was made.
        started(ParagraphReportItemDetailsActivity.class);
        // Pushes both the group and the paragraph.
        push();
        JsonObject group = onServer("ReportItemGroup", "Gutters");
        assertNotNull(group);
        // The only item in this test's space, the paragraph.
        JsonObject item = inSpace("ReportItem").get(0);
        // The paragraph was made inside the group, so the server ties it to the group.
        assertEquals(id(group), item.get("report_item_group_id").getAsLong());
    }

    @Test
    public void theSpaceBrandingAndLogoAreEdited() throws Exception {
        // Edit mode on the space itself, with no container.
        Intent details = Henson.with(app()).spaceDetails()
                .containerId(SharedResourceId.noId())
                .mode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                .resourceId(SharedResourceId.remoteId(spaceId))
                .space_id(spaceId)
                .membershipString(membership(true))
                .build();
        ActivityController<SpaceDetailsActivity> screen = open(SpaceDetailsActivity.class, details);
        // Waits for the loaded title and an enabled field before typing.
        assertTrue(await(() -> screen.get().findViewById(R.id.end_text).isEnabled()
                && "Harbour Street".equals(((TextView) screen.get().findViewById(R.id.title)).getText().toString())));
        type(screen.get(), R.id.end_text, "Thank you");
        type(screen.get(), R.id.footer_text, "Harbour Street Ltd");
        RemoteImage logo = screen.get().findViewById(R.id.icon);
        // Hands the logo picture over as a picker result would.
        logo.receiveImages(io.reactivex.Maybe.just(Collections.singletonList(picture("logo"))));
        // Waits until the view holds the new image.
        assertTrue(await(logo::hasNewImage));
        // Saves the texts, checked on the server after the push.
        leave(screen);
        push();
        JsonObject space = server.find("Space", spaceId);
        assertEquals("Thank you", space.get("end_text").getAsString());
        assertEquals("Harbour Street Ltd", space.get("footer_text").getAsString());
        // the logo goes up with the image uploads that follow
        assertTrue(await(() -> {
            // Pushed on each poll; has_logo appears only once the upload has gone through.
            push();
            return flag(server.find("Space", spaceId), "has_logo");
        }));
    }

    @Test
    public void theUserDetailsAreEditedOnTheFirstOpenAfterSignIn() throws Exception {
        // The signed-in user's own record; there is no space, given as -1.
        Intent details = Henson.with(app()).userDetails()
                .containerId(SharedResourceId.noId())
                .mode(BaseRepCloudDetailsActivity.DetailsType.Edit)
                .resourceId(SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                .space_id(-1L)
                .membershipString(membership(true))
                .build();
        ActivityController<UserDetailsActivity> screen = open(UserDetailsActivity.class, details);
        // Waits for the record to load, shown by the login e-mail matching this account.
        assertTrue(await(() -> screen.get().findViewById(R.id.phone).isEnabled()
                && email.equals(((TextView) screen.get().findViewById(R.id.login_email)).getText().toString())));
        // A blank name is invalid input.
        type(screen.get(), R.id.name, " ");
        // The pause tries to save and is refused with the invalid-input toast; the resume puts the
        // screen back for editing.
        screen.pause().resume();
        assertEquals(app().getString(R.string.invalid_input), ShadowToast.getTextOfLatestToast());
        // Valid values for the save that follows.
        type(screen.get(), R.id.name, "Ann Surveyor");
        type(screen.get(), R.id.phone, "0123 456789");
        // Waits for the saved toast.
        leave(screen);
        push();
        // The user's server record, by the signed-in user's id.
        JsonObject user = server.find("User", RepCloudAccount.getCurrentUserId());
        assertEquals("Ann Surveyor", user.get("name").getAsString());
        assertEquals("0123 456789", user.get("phone").getAsString());
    }

    @Test
    public void aCloudTextTemplateIsCreatedAndUsed() throws Exception {
        // Create mode for a template of the image scope in this space.
        Intent create = Henson.with(app()).newTemplateDetails()
                .containerId(SharedResourceId.remoteId(spaceId))
                .withDetailsType(BaseRepCloudDetailsActivity.DetailsType.Create)
                .withResourceId(SharedResourceId.noId())
                .withScope(TextTemplate.Scopes.image)
                .withSpaceId(spaceId)
                .withMembershipString(membership(true))
                .build();
        NewTemplateDetailsActivity newTemplate = open(NewTemplateDetailsActivity.class, create).get();
        type(newTemplate, R.id.short_title, "Rust");
        type(newTemplate, R.id.contents, "Rust stains on the flashing");
        menu(newTemplate, R.id.save);
        // The save finishes the screen.
        assertTrue(await(newTemplate::isFinishing));
        push();
        // Found by short_title within this space.
        assertNotNull(onServer("TextTemplate", "Rust"));

        // used on an image item: the title box of the item offers it and takes its text
        Report report = pushedReport("Roof survey");
        // Item list of a second pushed report.
        ReportItemListActivity list = open(ReportItemListActivity.class, reportItems(report)).get();
        // A single picture, in the intent's data and not as ClipData.
        Intent picked = new Intent().setData(picture("chimney"));
        menu(list, R.id.from_gallery);
        ShadowActivity.IntentForResult gallery = startedForResult(list);
        shadowOf(list).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // One picked image opens its editor at once.
        EditImageReportItemDetailsActivity editor = open(EditImageReportItemDetailsActivity.class,
                started(EditImageReportItemDetailsActivity.class)).get();
        // The title box, which carries its own template button.
        RepCloudTemplateTextBox title = editor.findViewById(R.id.long_title);
        // The button opens a dialog listing the templates for this box.
        title.findViewById(R.id.add_template_button).performClick();
        android.widget.ListView[] picker = new android.widget.ListView[1];
        // The list is searched for in the dialog's decor view; a count of 1 shows the one template
        // of this space.
        assertTrue(await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && (picker[0] = listIn(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())) != null
                && picker[0].getCount() == 1));
        // Picks the template as a tap on its row would.
        picker[0].performItemClick(picker[0].getAdapter().getView(0, null, picker[0]), 0, 0);
        // The template's contents, not its short title, go into the box.
        assertEquals("Rust stains on the flashing", title.getText().toString());
    }

    /**
     * Depth-first search of the view tree for the first ListView; null when there is none.
     */
    private static android.widget.ListView listIn(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are searched in order, so the first ListView found is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = listIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aReportGoesToTheTrashIsRestoredAndPurged() throws Exception {
        // Pushed, so the report has a server record to move to the trash.
        Report report = pushedReport("Roof survey");
        io(() -> {
            // Deleted through the store, as the list's delete does; after the push the server only
            // marks the record.
            repository().getStore(Report.class).delete(report, true).blockingAwait();
            return true;
        });
        push();
        // In the trash: kept, with will_be_deleted set.
        assertTrue(flag(server.find("Report", report.id), "will_be_deleted"));

        // Trash list of the space.
        Intent trash = Henson.with(app()).deletionList()
                .containerId(SharedResourceId.remoteId(spaceId))
                .resourceId(SharedResourceId.noId())
                .space_id(spaceId)
                .membershipString(membership(true))
                .build();
        DeletionListActivity list = open(DeletionListActivity.class, trash).get();
        // The one report in the trash.
        assertTrue(await(() -> rows(list) == 1));

        // restore: the row offers remove and restore
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Tapping the row opens the choice dialog.
        tapRow(list, 0);
        // Position 1 is restore; confirm takes the dialog that follows the choice.
        confirm(choose(before, 1));
        assertTrue(await(() -> rows(list) == 0));
        // Read without a push: the restore is on the server once the row is gone.
        assertFalse(flag(server.find("Report", report.id), "will_be_deleted"));

        // to the trash again, then purged for good
        Report restored = io(() -> db().getReportDAO().getOnce(report.id).blockingGet());
        io(() -> {
            repository().getStore(Report.class).delete(restored, true).blockingAwait();
            return true;
        });
        push();
        // The trash opened anew shows the report again.
        DeletionListActivity again = open(DeletionListActivity.class, trash).get();
        assertTrue(await(() -> rows(again) == 1));
        before = ShadowDialog.getLatestDialog();
        tapRow(again, 0);
        // Position 0 is remove, here purging it for good.
        confirm(choose(before, 0));
        // The server then marks the record is_deleted.
        assertTrue(await(() -> flag(server.find("Report", report.id), "is_deleted")));
    }

    /** The space's home (its report groups) once a report of it holds an image, the space kept as the member list keeps it. */
    private ReportGroupListActivity homeWithAnImage(long id) {
        // A report and an image item made straight on the server as this test's account; the
        // one-byte image adds to the space's image count.
        long report = server.add(email, "Space", id, "Report", "{\"short_title\":\"Roof\"}");
        server.addImage(email, server.add(email, "Report", report, "ReportItem", "{\"item_type\":\"Image\"}"), new byte[]{1});
        // Fetches the space locally, as the member list keeps it.
        io(() -> repository().getStore(Space.class).get(SharedResourceId.remoteId(id)).blockingGet());
        // Home of the space with no title and no membership string.
        return open(ReportGroupListActivity.class, Henson.with(app()).reportGroupList().containerId(SharedResourceId.remoteId(id))
                .setResourceId(SharedResourceId.noId()).setSpaceId(id).setWithinGroup(false).build()).get();
    }

    @Test
    public void theStatusBarWarnsAtTheImageCapAndOpensItsUpgrade() throws Exception {
        // 1 of 100 images: no warning; 1 of 1: the cap warning, whose action upgrades that space
        ServerCommunicationStatus below = homeWithAnImage(server.addSpace(email, "Quay", 5, 100)).serverCommunicationStatus;
        // A space whose cap is one image, so one image reaches it.
        long fullId = server.addSpace(email, "Full Quay", 5, 1);
        ServerCommunicationStatus full = homeWithAnImage(fullId).serverCommunicationStatus;
        // Lets sync and refresh end so both status bars show their final state.
        CloudEntryTestSupport.quiet();
        // One image of 100 leaves the bar hidden.
        assertEquals(View.GONE, below.getVisibility());
        // The warning string formatted with 1 and 1 for the count and the cap.
        String warning = app().getString(R.string.warning_short_reached_image_cap, 1L, 1L);
        // The full space shows the warning and its action.
        assertTrue(await(() -> full.actionButton.getVisibility() == View.VISIBLE && warning.equals(full.message.getText().toString())));
        // The action starts the upgrade screen.
        full.actionButton.performClick();
        // The upgrade screen gets the full space's id.
        assertEquals(fullId, started(UpgradeCloudSubscriptionActivity.class).getLongExtra("space_id", 0));
    }

    @Test
    public void aMemberWithoutTheRightRoleIsRefused() throws Exception {
        // an account that may only look at the space
        String viewer = newAccount();
        // The viewer account joins the space with only the can_view_all role.
        server.addMember(viewer, "Space", spaceId, true, "can_view_all");
        // Signs the viewer in; setUp skipped the owner's sign-in for this test.
        signInAs(viewer);

        Intent groups = Henson.with(app()).reportGroupList()
                .containerId(SharedResourceId.remoteId(spaceId))
                .setResourceId(SharedResourceId.noId())
                .setSpaceId(spaceId)
                .setWithinGroup(false)
                .setTitle("Harbour Street")
                .setMembershipString(membership(false))
                .build();
        // The owner flag is false in the membership passed.
        ReportGroupListActivity list = open(ReportGroupListActivity.class, groups).get();
        // Remembered so the refusal dialog is told apart from earlier ones.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // Asks to add a report group, which this role does not allow.
        menu(list, R.id.add_report_group);
        // refused: the screen says that the permission is needed and opens nothing
        AlertDialog refusal = (AlertDialog) nextDialog(before);
        // The dialog's message says the permission is missing.
        assertEquals(app().getString(R.string.dialog_message_will_not_have_permission_for_operation_try_again),
                shadowOf(refusal).getMessage().toString());
        // The refusal starts no screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
