/*
 * Converts a parsed jRep report into a cloud session and imports it into the current account's
 * shared repository on a background thread. importInBackground builds the session with
 * ReportBuilder and overrides its location and description with the user's title and description.
 * It then wires a LocationImporter, GroupImporter and ItemImporter into a SessionImporter bound to
 * the remote group, and keeps the imported Report for getResult. Syncing of the shared repository
 * is re-enabled in a finally block whatever the outcome, and the listed failures are recorded
 * through setError rather than thrown.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.content.Context;
import android.net.Uri;

import com.meltalor.annotations.data.InvalidAnnotationData;
import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.importers.ReportAlreadyExists;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.importer.GroupImporter;
import app.importer.ItemImporter;
import app.importer.LocationImporter;
import app.importer.SessionImporter;
import app.report.export.ReportBuilder;

import data.model.Item;
import data.model.Session;

import jrep.JRepContext;

import java.io.InputStream;

import org.json.JSONException;

class CloudReportImportTask extends SimpleAsyncTask {
    private final JRepContext reportArchive;
    private final com.meltalor.reportandrun.common.jrep.v1.model.Report report;
    /**
     * Identifier of the remote group the report goes into; it is wrapped as a SharedResourceId
     * before any importer uses it.
     */
    private final long remoteId;
    private final String title;
    private final String description;
    /**
     * Assigned only when importSession returns, so it stays null after any caught failure.
     */
    private Report cloudReport;
    private Context context;

    public CloudReportImportTask(Context context, JRepContext reportArchive,
                                 com.meltalor.reportandrun.common.jrep.v1.model.Report report,
                                 long remoteId, String title,
                                 String description) {
        this.context = context;
        this.reportArchive = reportArchive;
        this.report = report;
        this.remoteId = remoteId;
        this.title = title;
        this.description = description;
    }

    private static InputStream openStream(String uri) {
        return null;
    }

    /**
     * Looks up the image URI that the export result recorded for the item, keyed by the item's
     * position.
     */
    private static Uri resolveImageUri(ReportBuilder.ExportResult export, Item item) {
        return export.imageUris.get(item.position);
    }

    private static Session keepReport(Session report, long ignored) {
        return report;
    }

    @Override
    protected void importInBackground() {
        SharedRepository sharedRepo = RepCloudAccount.getCurrent().getSharedRepository();
        try {

            ReportBuilder.ExportResult export = ReportBuilder.toCloudReport(report, reportArchive);
            Session newReport = export.report;
            // The user-entered title replaces the converted report's location field, and the
            // description replaces its description, before any importer sees the session.
            newReport.location = title;
            newReport.description = description;

            SharedResourceId groupId = SharedResourceId.remoteId(remoteId);

            LocationImporter locationImporter = new LocationImporter(
                    (String uri) -> openStream(uri),
                    sharedRepo, groupId
            );
            GroupImporter groupImporter = new GroupImporter(sharedRepo);
            ItemImporter itemImporter = new ItemImporter(
                    sharedRepo, groupImporter,
                    (Item item) -> resolveImageUri(export, item)
            );

            // Blocks until the repository's withoutPushing completion finishes, before any
            // importer writes; the finally block re-enables syncing on every exit path.
            RepCloudAccount.getCurrent().getSharedRepository().withoutPushing().blockingAwait();

            SessionImporter sessionImporter = new SessionImporter(
                    sharedRepo, (long id) -> keepReport(newReport, id),
                    groupId, locationImporter, itemImporter,
                    RepCloudAccount.getCurrentUserId()
            );
            // Duplicate detection is switched off for this import, so a report that was imported
            // before does not go through the duplicate check.
            sessionImporter.setSkipDuplicateCheck(true);

            // The second argument is passed as null; the returned Report is what getResult later
            // hands out.
            cloudReport = sessionImporter.importSession(newReport, null);
            reportArchive.isValid();
        } catch (ReportAlreadyExists | MissingJSONFactory | InvalidAnnotationData | JSONException  e) {
            // Any of these exceptions ends the import with the error stored for the error callback
            // in onPostExecute; unchecked exceptions are not caught here.
            setError(e);
        } finally {
            // Runs on success, on a caught failure and on an uncaught one, so syncing is restored
            // even if an importer throws.
            sharedRepo.enableSyncing();
        }
    }

    /**
     * Returns null until importInBackground has completed successfully, so read it from the
     * finished callback.
     */
    public Report getResult() {
        return cloudReport;
    }
}
