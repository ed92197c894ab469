/*
 * Drives the real export and import screens under Robolectric to check two things: a local report
 * survives a round trip through a .jrep archive, and the screens behave correctly at the edges.
 * The export helper taps Export and pulls the shared content Uri out of the chooser the screen
 * starts. The open helper sends a Uri in a VIEW intent, after checking that the manifest routes it
 * to the import screen. importShown waits for the preview, taps Import and loads the new report
 * from the id the screen passes on. Each test starts from a freshly reset database set up in
 * setUp.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import static com.meltalor.reportandrun.localapp.activities.LocalReports.image;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.paragraph;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.report;
import static com.meltalor.reportandrun.localapp.activities.LocalReports.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.activities.LocalReports;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.common.jrep.v1.meta.Meta;
import com.meltalor.reportandrun.common.jrep.v1.meta.Schema;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;
import com.meltalor.reportandrun.localapp.activities.jrep.exportation.ExportJRepActivity;
import com.meltalor.reportandrun.localapp.activities.report_item.ReportItemListActivity;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.FeatureUpgradeActivity;
import com.meltalor.reportandrun.localapp.subscriptions.SubscriptionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.annotation.CircleAnnotation;
import app.annotation.NoteAnnotation;
import app.image.ImageRotator;
import app.image.ImageSize;
import data.model.Item;
import data.model.Session;
import jrep.JRepContext;

/**
 * A local report travels as a .jrep archive: the export screen writes and shares it, the import
 * screen opens it (as another app hands it over) and saves it as a new local report.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ImportJRepActivityTest {

    /**
     * The running test application; the tests get the DAOs, the subscription service and string
     * resources from it.
     */
    private ReportAndRunApplication app;

    @Before
    public void setUp() {
        app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        // Resets the database before every test, so reports and used-up free reports from an
        // earlier test don't carry over.
        app.initDatabaseState();
        LocalReports.enableClicks();
    }

    /** Exports the report at the standard image size and returns the Uri the screen shares. */
    private Uri export(Session report) {
        ExportJRepActivity screen = Robolectric.buildActivity(ExportJRepActivity.class,
                Henson.with(app).exportJRep().session_id(report.id).build()).setup().get();
        // Standard quality must be the preselected size, because the resized dimensions asserted
        // in the round-trip test depend on it.
        assertEquals(app.getString(R.string.activity_export_jrep_standard_quality),
                ((TextView) screen.findViewById(R.id.image_size_link)).getText().toString());
        screen.findViewById(R.id.export_jrep_button).performClick();
        // The archive is written off the main thread, so poll until the screen has started
        // something; peek leaves the intent in place for the next line to take.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // The started intent is a chooser: the actual send intent sits inside it under
        // EXTRA_INTENT, and the archive Uri sits in that under EXTRA_STREAM.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/x-jrep", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /** Opens the archive the way another app does (VIEW) and returns the import screen. */
    private ImportJRepActivity open(Uri archive, String type) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(archive, type);
        // Resolving through the package manager proves the manifest's intent filter picks the
        // import screen for this Uri and type, as it would when another app opens the file; when
        // the type is null the match rests on the Uri alone.
        ResolveInfo handler = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(ImportJRepActivity.class.getName(), handler.activityInfo.name);
        return Robolectric.buildActivity(ImportJRepActivity.class, view).setup().get();
    }

    /** Waits for the preview, taps Import and returns the new report the screen opens. */
    private Session importShown(ImportJRepActivity screen, String location, String title) {
        TextView titleText = screen.findViewById(R.id.title_EditText);
        // The preview is read in the background, so the title field fills in later; wait for it
        // before checking the location or tapping Import.
        waitFor(() -> title.equals(titleText.getText().toString()));
        assertEquals(location, ((TextView) screen.findViewById(R.id.location_EditText)).getText().toString());
        screen.findViewById(R.id.import_jrep_button).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReportItemListActivity.class.getName(), opened.getComponent().getClassName());
        // The report list gets the new report's id in the "_id" extra; -1 is the value read when
        // the extra is missing.
        return app.getFolderDao().findById(opened.getLongExtra("_id", -1));
    }

    @Test
    public void exportedReportComesBackAsANewReportWithItsItemsAnnotationsAndResizedImages() throws Exception {
        // One image far larger than the standard size and one smaller than it, plus a paragraph,
        // so the import covers both resized and untouched images and a non-image item.
        Session report = report(app, "Main Street", "Roof");
        image(app, report, 0, "Broken tile", "Roof", "Crack", 3000, 2000);
        image(app, report, 1, "Gutter", "Roof", "Leak", 400, 300);
        paragraph(app, report, 2, "The gutter needs cleaning.");

        Uri archive = export(report);
        // The exported archive is shared as a content Uri, not a file Uri.
        assertEquals("content", archive.getScheme());
        Session imported = importShown(open(archive, "application/x-jrep"), "Main Street", "Roof");

        // Importing must create a new report rather than overwrite the one that was exported.
        assertNotEquals(report.id, imported.id);
        assertEquals("Main Street", imported.location);
        assertEquals("Roof", imported.description);
        assertEquals(3, imported.items.length);
        // The 3000x2000 image comes back 1024 wide with its ratio kept: 2000 × 1024 / 3000 =
        // 682.67, rounded to 683; the 400x300 image is already small and keeps its size.
        int[][] sizes = {{1024, 683}, {400, 300}};
        String[] notes = {"Crack", "Leak"};
        for (int i = 0; i < 2; i++) {
            Item item = imported.items[i];
            assertEquals(ReportItem.ItemType.Image, item.itemType);
            assertEquals("Roof", item.group);
            // Both annotations must come back in order: the circle first, then the note holding
            // the text given to the image helper.
            assertEquals(2, item.annotations.annotations.length);
            assertEquals(CircleAnnotation.class, item.annotations.annotations[0].getClass());
            assertEquals(notes[i], ((NoteAnnotation) item.annotations.annotations[1]).rawText);
            // The size is read from the image file the imported item points to, so this checks the
            // stored pixels, not a recorded value.
            ImageSize size = ImageRotator.readImageSize(new File(app.getReadDao().getSourcePath(item)));
            assertEquals(sizes[i][0], size.getWidth());
            assertEquals(sizes[i][1], size.getHeight());
        }
        assertEquals("Broken tile", imported.items[0].description);
        assertEquals("Gutter", imported.items[1].description);
        // The paragraph keeps its position after the two images.
        assertEquals(ReportItem.ItemType.Paragraph, imported.items[2].itemType);
        assertEquals("The gutter needs cleaning.", imported.items[2].description);
    }

    @Test
    public void archiveOfANewerVersionShowsTheUnsupportedVersionMessage() throws Exception {
        // Builds a minimal archive by hand: an empty report plus meta data whose bundle schema
        // version is 2, which the test expects the importer to refuse.
        Meta meta = new Meta();
        meta.schema = new Schema();
        meta.schema.bundle_schema_version = 2;
        meta.schema.bundle_schema_type = Schema.SchemaType.ios;
        meta.schema.annotation_schema_version = 1;
        meta.schema.annotation_schema_type = Schema.SchemaType.ios;
        File archive = new File(app.getCacheDir(), "future.jrep");
        // The try block closes the zip, finishing the archive file, before the screen opens it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            zip.putNextEntry(new ZipEntry("report.json"));
            zip.write(JRepContext.JSON_MAPPER.toJson(new Report()).getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("meta.json"));
            zip.write(JRepContext.JSON_MAPPER.toJson(meta).getBytes(StandardCharsets.UTF_8));
        }

        // Opened as a file Uri with no MIME type, so the intent filter has to match on the file
        // Uri itself.
        open(Uri.fromFile(archive), null);
        // The version check happens after the archive is read in the background, so wait for the
        // error dialog to appear.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.activity_import_jrep_unsupported_version_error_message),
                shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.activity_import_jrep_unsupported_version_error_title),
                shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void reportWithoutImagesExportsAndImports() throws Exception {
        Session report = report(app, "Depot", "Handover");
        paragraph(app, report, 0, "Keys handed over.");

        // A report with only a paragraph covers an archive with no images in it.
        Session imported = importShown(open(export(report), "application/x-jrep"), "Depot", "Handover");

        assertNotNull(imported);
        assertEquals(1, imported.items.length);
        assertEquals(ReportItem.ItemType.Paragraph, imported.items[0].itemType);
        assertEquals("Keys handed over.", imported.items[0].description);
    }

    @Test
    public void importWithNoFreeReportLeftOpensTheUpgradeScreenInsteadOfTheReport() throws Exception {
        Session report = report(app, "Depot", "Handover");
        paragraph(app, report, 0, "Keys handed over.");
        // The archive is exported while free reports remain; only the import is meant to run into
        // the limit.
        Uri archive = export(report);
        SubscriptionService subscriptions = app.getSubscriptions();
        // Spend free report creations until none are left; the cap of 100 keeps the loop finite if
        // a trial never lowers the count, and the assertion below then fails instead.
        for (int i = 0; i < 100 && subscriptions.getRemainingUses(Feature.ReportCreation) > 0; i++) {
            subscriptions.beginTrial(Feature.ReportCreation);
        }
        assertEquals(0, subscriptions.getRemainingUses(Feature.ReportCreation));
        ImportJRepActivity screen = open(archive, "application/x-jrep");
        TextView titleText = screen.findViewById(R.id.title_EditText);
        waitFor(() -> "Handover".equals(titleText.getText().toString()));

        screen.findViewById(R.id.import_jrep_button).performClick();
        // Run the work the click posted before checking which screen was started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent upgrade = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeatureUpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(Feature.ReportCreation, upgrade.getSerializableExtra("module"));
        // The upgrade screen must be the only start; a second intent would be the report list of
        // an imported report.
        assertNull("no report is imported", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void confirmingTheCancelAfterTheExportFinishedClosesTheExportScreen() throws Exception {
        Session report = report(app, "Depot", "Handover");
        paragraph(app, report, 0, "Keys handed over.");
        ExportJRepActivity screen = Robolectric.buildActivity(ExportJRepActivity.class,
                Henson.with(app).exportJRep().session_id(report.id).build()).setup().get();
        // Start the export, so the back press below arrives while the archive is still being
        // written.
        screen.findViewById(R.id.export_jrep_button).performClick();
        // back while the archive is being written asks whether to cancel
        screen.onBackPressed();
        // The cancel question is an AndroidX AlertDialog, so it is fetched through ShadowDialog
        // rather than ShadowAlertDialog, which tracks the platform dialog class.
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        // the archive is done (and offered for sharing) before the user answers
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        // Confirming the cancel only now, after the share was already started, must still close
        // the export screen.
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }
}
