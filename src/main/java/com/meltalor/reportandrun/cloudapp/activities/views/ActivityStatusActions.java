/*
 * Implements the status bar's action callbacks on top of a BaseRepCloudActivity. Maintenance times
 * are read from the activity's app info, and pausing and resuming rewrite the automatic-push flag
 * in the current account's local phone settings. The other actions open a screen, a dialog or the
 * dashboard, or ask the activity to push.
 */
package com.meltalor.reportandrun.cloudapp.activities.views;

import android.content.Intent;

import app.navigation.ActivityLauncher;
import app.util.DialogUtils;
import app.util.ErrorReporter;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudActivity;
import com.meltalor.reportandrun.cloudapp.activities.PendingImageOperationListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalPhoneSettings;

import java.util.Date;

public class ActivityStatusActions implements ServerCommunicationStatus.StatusActions {
    protected BaseRepCloudActivity activity;

    public ActivityStatusActions(BaseRepCloudActivity activity) {
        this.activity = activity;
    }

    @Override
    public Long getMaintenanceLeadTime() {
        return activity.getAppInfo().getMaintenanceLeadTime();
    }

    @Override
    public Long getMaintenanceDuration() {
        return activity.getAppInfo().getMaintenanceDuration();
    }

    @Override
    public Date getMaintenanceStart() {
        return activity.getAppInfo().getMaintenanceStart();
    }

    @Override
    public void resumeSync() {
        // The settings object is fetched, changed and stored back, so the flag only takes effect
        // through setLocalPhoneSettings, and the push starts after the flag is stored.
        LocalPhoneSettings phone = RepCloudAccount.getCurrent().getLocalPhoneSettings();
        phone.automatically_push = true;
        RepCloudAccount.getCurrent().setLocalPhoneSettings(phone);
        activity.pushNow();
    }

    @Override
    public void viewPendingImages() {
        activity.startActivity(new Intent(activity, PendingImageOperationListActivity.class));
    }

    @Override
    public void pauseSync() {
        LocalPhoneSettings phone = RepCloudAccount.getCurrent().getLocalPhoneSettings();
        phone.automatically_push = false;
        RepCloudAccount.getCurrent().setLocalPhoneSettings(phone);
        // Besides turning automatic pushing off, this cancels any sync already running, and the
        // status view shows its cancelling text while the sync service reports cancelled.
        RepCloudAccount.getCurrent().getSharedRepository().getSyncService().cancelSync();
    }

    @Override
    public void retryRefresh() {
    }

    @Override
    public void sendErrorReport(Throwable lastError) {
        // Shows the failed-connection message together with the stack trace text of the error.
        DialogUtils.showErrorDialogQuit(activity,
                activity.getString(R.string.error_message_failed_connection),
                ErrorReporter.getStackTraceText(lastError), false);
    }

    @Override
    public void upgradeSpace() {
        ActivityLauncher.openDashboard(activity, activity.space_id);
    }

    @Override
    public void retryPush() {
        activity.pushNow();
    }
}
