/*
 * Local-report export screen: it loads the session named by session_id through the folder DAO,
 * caches it, checks it for missing images before each export, and builds a LocalExportJRepTask for
 * it. It also shows a cloud advert to users who are not logged in and have not closed it before,
 * and links to login or to the cloud loader.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;

import jrep.JRepBuilder;
import data.model.Session;
import app.tracking.EventStore;
import app.util.DialogUtils;
import app.util.StringUtils;

import io.reactivex.Completable;

public class ExportJRepActivity extends BaseExportJRepActivity {
    /**
     * Filled from the required "session_id" extra before the base onCreate reads the session.
     */
    long session_id;

    private Session cachedSession;

    @BindView(R.id.cloud_advert)
    View cloudAdvert;

    private EventStore getPreferences() {
        return ((ReportAndRunApplication) getApplication()).getUiEvents();
    }

    @Override
    protected Completable createReportSource() {
        // Never used, because isRemoteSource returns false and the base class only loads for
        // remote sources.
        return null;
    }

    @Override
    protected boolean isRemoteSource() {
        return false;
    }

    /**
     * Counts the session's missing images via the read DAO; any count above zero shows a dialog
     * and blocks the export.
     */
    @Override
    protected boolean hasNoMissingImages() {
        int missingImages = ((ReportAndRunApplication) getApplication()).getReadDao().countMissingImages(getSession());
        if (missingImages > 0) {
            DialogUtils.showMessageDialog(this, getString(R.string.activity_export_jrep_missing_images_dialog_title),
                    getString(R.string.activity_export_jrep_missing_images_dialog_message));
            return false;
        }
        return true;
    }

    /**
     * The folder DAO lookup runs at most once per successful result; a null result is not cached
     * and is looked up again.
     */
    public Session getSession() {
        if (cachedSession != null) {
            return cachedSession;
        }
        return cachedSession = ((ReportAndRunApplication) getApplication()).getFolderDao().findById(session_id);
    }

    @OnClick
    public void onClickNotification(View view) {
        if (!RepCloudAccount.isLoggedIn()) {
            // Logged-out users go to login with the membership view shown on success; logged-in
            // users go to the cloud loader with a forced remote check.
            startActivity(Henson.with(this).googleLogin().showMembershipOnSuccess(true).build());
        } else {
            startActivity(Henson.with(this).repCloudLoader().forceRemoteCheck(true).showManagedRoleDialog(true).build());
        }
    }

    @OnClick
    public void onCloseAdvert() {
        cloudAdvert.setVisibility(View.GONE);
        // Recording the event keeps the advert hidden on later visits, as onCreate checks for it.
        getPreferences().recordEvent("close_jrep_cloud_advert");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate binds views and, since this source is local, already sets up the
        // filename field, so cloudAdvert is usable below.
        super.onCreate(savedInstanceState);
        ((ReportAndRunApplication) getApplication()).syncCurrentUser();

        if (!RepCloudAccount.isLoggedIn() && !getPreferences().hasEvent("close_jrep_cloud_advert")) {
            cloudAdvert.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getDefaultFilename() {
        // The name comes from the description, or from the location when the description is empty,
        // each passed to toCamelCase with 30; if that still yields an empty string, the "new
        // report" label is used.
        Session session = getSession();
        String value;
        if (StringUtils.isEmptyString(session.description)) {
            value = StringUtils.toCamelCase(session.location, 30);
        } else {
            value = StringUtils.toCamelCase(session.description, 30);
        }

        if (StringUtils.isEmptyString(value)) {
            value = getString(R.string.menu_item_new_report);
        }

        return value;
    }

    @Override
    protected BaseExportJRepTask createConversionTask(Context context, String outputPath, int maxImageSize,
                                                      JRepBuilder.ProgressListener progressListener) {
        // The same maxImageSize is passed for both size arguments of the task.
        return new LocalExportJRepTask(context,
                ((ReportAndRunApplication) getApplication()).getReadDao(),
                ((ReportAndRunApplication) getApplication()).getWriteDao(),
                outputPath, getSession(), maxImageSize, maxImageSize, progressListener);
    }
}
