/*
 * Acts as the startup router. It checks database access, prepares and migrates the database and
 * records usage analytics, then forwards to exactly one screen and finishes itself. Image
 * migration takes priority. Otherwise the account state picks the target: login after a soft
 * logout, the cloud loader or the local report groups depending on stored members when logged in,
 * and the report groups when logged out. The member query runs off the main thread, and its
 * disposable is released in onDestroy.
 */
package com.meltalor.reportandrun.common.activities;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.localapp.activities.data.ImageMigrationActivity;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.util.DialogUtils;
import app.util.ErrorReporter;

import analytics.AnalyticsEvents;

public class LauncherActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Set only by showLoadError, so that Back leaves the error dialog for the report groups
     * instead of closing the app.
     */
    private boolean errorOccurred = false;

    private Disposable memberLoad;

    private void loadMemberList() {
        // Only the first member list emitted by the DAO is used, and later database changes are
        // ignored. The query runs on the IO scheduler, and the result is delivered on the main
        // thread because both callbacks start activities or show dialogs.
        memberLoad = RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getMemberDAO().index()
                .firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onMembersLoaded, this::showLoadError);
    }

    private void launchCloudLoader() {
        final Intent intent = Henson.with(this)
                .repCloudLoader()
                .forceRemoteCheck(false)
                .showManagedRoleDialog(false)
                .userInitiated(false)
                .build();
        // Clearing the task makes the target the new root, so Back cannot return to the launcher.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void launchReportGroups() {
        Intent intent = new Intent(this, ReportGroupListActivity.class);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK | android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the other targets, this intent has no task-clearing flags; the login screen is
     * started with back navigation disabled.
     */
    private void launchLogin() {
        Intent intent = Henson.with(this)
                .googleLogin()
                .showMembershipOnSuccess(true)
                .disableBack(true)
                .build();
        startActivity(intent);
        finish();
    }

    /**
     * Decides the target from the stored members. No members and a managed current user resets the
     * managed membership and opens the report groups. Local-only mode records whether the members
     * grant the feature upgrade, then opens the report groups. Otherwise any stored member sends
     * the user to the cloud loader. An empty list goes to the cloud loader only if the main member
     * is active and not marked for deletion, and to the report groups if not.
     */
    private void onMembersLoaded(List<Member> members) throws Exception {
        if (members.size() == 0) {
            final User currentUser = RepCloudAccount.getCurrent().getCachedCurrentUser();
            if (currentUser != null && currentUser.isManaged()) {
                MemberListActivity.resetManagedMembership();
                launchReportGroups();
                return;
            }
        }

        if (MemberListActivity.isLocalOnlyMode()) {
            Application application = this.getApplication();
            // The cast is guarded, so with any other Application type the membership flag is left
            // unchanged.
            if (application instanceof ReportAndRunApplication) {
                ((ReportAndRunApplication) application).setMembership(MemberHelpers.hasFeatureUpgrade(members));
            }
            launchReportGroups();
            return;
        }

        final Member mainMember = MemberHelpers.getMainMember(members);
        if (members.size() > 0) {
            launchCloudLoader();
        } else if (mainMember != null && !mainMember.will_be_deleted && mainMember.is_active) {
            launchCloudLoader();
        } else {
            launchReportGroups();
        }
    }

    /**
     * Shows the stack trace in a dialog and does not navigate; the user leaves with Back.
     */
    private void showLoadError(Throwable throwable) throws Exception {
        errorOccurred = true;
        DialogUtils.showErrorDialog(this,
                getString(R.string.an_error_occurred_whilst_opening_report_and_run),
                ErrorReporter.getStackTraceText(throwable));
    }

    @Override
    public void onBackPressed() {
        if (errorOccurred) {
            launchReportGroups();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReportAndRunApplication application = (ReportAndRunApplication) getApplication();

        // Without database access, the activity stays open with nothing launched.
        if (!application.hasDatabaseAccess()) {
            // cannot proceed.
            return;
        }

        // A fresh install is recognised only before anything creates the database file.
        application.initDatabaseState();
        // Migration must finish before the folder count below and before the image-migration check
        // read the database.
        application.migrateDatabase();

        // log some basic facts
        int reportCount = application.getFolderDao().count();
        ReportAndRunApplication.analytics.setUserProperty("user_usage", AnalyticsEvents.usageBucket(reportCount));

        // Image migration comes before any account routing, and return stops the login checks from
        // also starting an activity.
        if (application.needsImageMigration()) {
            final Intent intent = new Intent(this, ImageMigrationActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // A soft logout is checked before isLoggedIn, so it always leads to the login screen.
        if (RepCloudAccount.isSoftLogout()) {
            // log some basic facts
            ReportAndRunApplication.analytics.setUserProperty("cloud_status", "soft_logged_out");
            launchLogin();
        } else if (RepCloudAccount.isLoggedIn()) {
            // log some basic facts
            ReportAndRunApplication.analytics.setUserProperty("cloud_status", "logged_in");
            loadMemberList();
        } else {
            // log some basic facts
            ReportAndRunApplication.analytics.setUserProperty("cloud_status", "logged_out");
            launchReportGroups();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when no member load was started, for example on the logged-out or image-migration
        // paths.
        if (memberLoad != null) {
            memberLoad.dispose();
        }
        super.onDestroy();
    }

}
