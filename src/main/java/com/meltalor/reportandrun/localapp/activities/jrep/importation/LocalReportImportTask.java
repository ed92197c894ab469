/*
 * Imports a parsed jRep report into local storage on a background thread. importInBackground
 * converts the report with ReportBuilder, applies the user's title and description, and saves the
 * session together with its image paths and URIs through the FolderStore. It then copies the
 * report group's image from the archive into the image cache when no cached logo is there yet. A
 * null save result becomes ImportFailedException, and that and the other listed failures are
 * stored with setError.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.content.ContentResolver;

import com.meltalor.annotations.data.InvalidAnnotationData;
import com.meltalor.annotations.data.MissingJSONFactory;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;

import app.imagestore.FolderStore;
import app.imagestore.ImageStore;
import app.report.export.ReportBuilder;
import app.util.FileCopyUtils;
import app.util.StringUtils;

import data.model.Session;

import jrep.JRepContext;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;

class LocalReportImportTask extends SimpleAsyncTask {
    private final JRepContext reportArchive;
    private final FolderStore importer;
    private final ImageStore fileStorage;
    private ContentResolver contentResolver;
    private final String title;
    private final String description;
    private final Report report;

    /**
     * The session returned by saveWithImages; it stays null if saving failed or an earlier step
     * threw.
     */
    private Session result;

    public LocalReportImportTask(ContentResolver contentResolver, ImageStore fileStorage, FolderStore importer, String title, String description, Report report, JRepContext reportArchive) {
        this.contentResolver = contentResolver;
        this.fileStorage = fileStorage;
        this.importer = importer;
        this.title = title;
        this.description = description;
        this.report = report;
        this.reportArchive = reportArchive;
    }

    /**
     * Returns true only when the archive has a group image filename whose URI resolves and the
     * cache path derived from the session's location does not already hold a file; in that case
     * the archive image is copied to that path. A missing reportGroup, an empty filename or an
     * unresolved URI each yield false without copying.
     */
    private boolean copyGroupImage(Session result) throws FileNotFoundException {
        boolean groupImageExists = report.reportGroup != null
                && !StringUtils.isEmptyString(report.reportGroup.reportGroupImageFilename)
                && reportArchive.resolveUri(report.reportGroup.reportGroupImageFilename) != null;
        String groupLogoPath = null;
        boolean logoExists = false;

        // The cache path is computed only for a non-empty location; otherwise logoExists stays
        // false.
        if (!StringUtils.isEmptyString(result.location)) {
            groupLogoPath = fileStorage.toCachePath(result.location);
            logoExists = !StringUtils.isEmptyString(groupLogoPath) && new File(groupLogoPath).exists();
        }

        if (groupImageExists && !logoExists) {
            FileCopyUtils.copyToPath(
                    contentResolver.openInputStream(
                            reportArchive.resolveUri(report.reportGroup.reportGroupImageFilename)
                    ), groupLogoPath
            );
            return true;
        }

        return false;
    }

    @Override
    protected void importInBackground() {
        try {
            ReportBuilder.ExportResult export = ReportBuilder.toCloudReport(report, reportArchive);
            Session newSession = export.report;
            newSession.location = title;
            newSession.description = description;

            result = importer.saveWithImages(newSession, export.imagePaths, export.imageUris);

            // A null save is treated as a failure, so the error callback fires instead of the task
            // finishing with no result.
            if (result == null) {
                throw new ImportFailedException();
            }
            // Passes newSession rather than the saved result, so the cache path is derived from
            // the title set above.
            copyGroupImage(newSession);
            reportArchive.isValid();
        } catch (ImportFailedException | MissingJSONFactory | InvalidAnnotationData | JSONException | IOException e) {
            setError(e);
        }
    }

    public Session getResult() {
        return result;
    }
}
