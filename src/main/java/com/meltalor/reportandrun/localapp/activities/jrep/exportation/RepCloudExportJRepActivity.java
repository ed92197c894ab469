/*
 * Cloud-report export screen: it fetches a Report by reportId from the current account's shared
 * repository before the filename is shown, and converts it through a ReportExporter created inside
 * the conversion task. If that exporter recorded a refresh error, the automatic share is replaced
 * by a warning dialog, whose accept button still shares the file.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.exportation.InternalConversionException;
import com.meltalor.reportandrun.cloudapp.repcloud.CancelledConversionException;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import report.source.ReportDataSource;
import app.export.ReportExporter;
import jrep.JRepBuilder;
import app.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RepCloudExportJRepActivity extends BaseExportJRepActivity {
    long space_id;
    SharedResourceId reportId;
    /**
     * Set only when the conversion task creates its converter, so it is in place before the
     * success callback calls canExport.
     */
    private ReportExporter reportLoader;
    /**
     * Set by the load in createReportSource, which finishes before the base class calls
     * getDefaultFilename.
     */
    private Report report;

    private void setReport(Report report) throws Exception {
        this.report = report;
    }

    private void onWarningAccepted(DialogInterface dialog, int which) {
        // Lets the user share the file anyway after acknowledging the refresh warning.
        shareExportedFile();
    }

    @Override
    protected Completable createReportSource() {
        // The fetched Report is stored on the main thread before the Completable completes, so the
        // base class's setup step sees it; ignoreElement drops the value once it has been stored.
        return RepCloudAccount.getCurrent()
                .getSharedRepository()
                .get(Report.class, reportId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::setReport)
                .ignoreElement();
    }

    @Override
    protected boolean isRemoteSource() {
        return true;
    }

    @Override
    protected boolean canExport() {
        // A stored refresh error blocks the automatic share, shows a dialog offering to share
        // anyway, and leaves a visible warning on the screen.
        if (reportLoader.getLastRefreshThrowable() != null) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.information_dialog_title)
                    .setMessage(R.string.error_during_refresh)
                    .setPositiveButton(R.string.accept, this::onWarningAccepted)
                    .show();

            warningText.setText(R.string.error_during_refresh);
            warningText.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    protected boolean hasNoMissingImages() {
        // No pre-export image check for cloud reports, so startExport always proceeds past this
        // step.
        return true;
    }

    @Override
    protected String getDefaultFilename() {
        // Derived from the report's short title via toCamelCase with 30, falling back to the "new
        // report" label when that gives an empty string.
        String value = StringUtils.toCamelCase(report.short_title, 30);

        if (StringUtils.isEmptyString(value)) {
            value = getString(R.string.menu_item_new_report);
        }

        return value;
    }

    @Override
    protected BaseExportJRepTask createConversionTask(Context context, String outputPath, int maxImageSize,
                                                      JRepBuilder.ProgressListener progressListener) {
        ReportAndRunApplication application = (ReportAndRunApplication) getApplication();
        // An anonymous task whose converter loads the report from the cloud; the same maxImageSize
        // fills both size arguments.
        return new BaseExportJRepTask(context,
                application.getReadDao(),
                application.getWriteDao(),
                outputPath, maxImageSize, maxImageSize, progressListener) {
            @Override
            protected ReportDataSource createConverter(Context context) throws CancelledConversionException, InternalConversionException {
                // The exporter is built from the space and report ids, the current account's
                // shared repository, a supplier of the current user and the permission service,
                // and is kept in reportLoader so canExport can read its refresh error later.
                reportLoader = new ReportExporter(RepCloudExportJRepActivity.this, space_id, reportId,
                        RepCloudAccount.getCurrent().getSharedRepository(),
                        RepCloudAccount.getCurrent()::getCurrentUser,
                        RepCloudAccount.getCurrent().getPermissionService());
                return reportLoader.getReport();
            }
        };
    }
}
