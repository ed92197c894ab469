/*
 * Opens a content URI as a jRep archive in the background, unpacking it into the app cache
 * directory, and reads its meta and report. The caller fetches them with getArchive and getReport
 * after the task finishes. On a parse, I/O or version failure the error is kept as it is when the
 * path ends in jrep, and is replaced with NonJrepFileException otherwise, so the caller can tell a
 * wrong file type from a damaged report.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonSyntaxException;
import com.meltalor.reportandrun.common.jrep.UnsupportedVersionException;
import com.meltalor.reportandrun.common.jrep.v1.meta.Meta;
import com.meltalor.reportandrun.common.jrep.v1.model.Report;

import app.util.StringUtils;

import jrep.JRepContext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class ReportFileLoadTask extends SimpleAsyncTask {
    private final Uri uri;
    private Context context;

    private Meta meta;
    private JRepContext archive;
    private Report report;

    public ReportFileLoadTask(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    protected void importInBackground() {
        try {
            File cacheDir = context.getCacheDir();
            InputStream is = context.getContentResolver().openInputStream(uri);
            archive = JRepContext.openArchive(cacheDir, is);

            meta = archive.readMeta();
            report = archive.readReport();
        } catch (JsonSyntaxException | IOException | UnsupportedVersionException e) {
            // The extension check ignores case: a path ending in report.JREP keeps the original
            // exception, while photo.png stores a NonJrepFileException carrying the URI.
            boolean isJrep = StringUtils.getExtension(uri.getPath()).equalsIgnoreCase("jrep");

            Throwable error = e;
            if(!isJrep) {
                error = new NonJrepFileException(uri);
            }

            setError(error);
        }
    }

    public JRepContext getArchive() {
        return archive;
    }

    public Report getReport() {
        return report;
    }

    static class NonJrepFileException extends Exception {
        private Uri uri;

        public NonJrepFileException(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
