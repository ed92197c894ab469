/*
 * Decides where a logged-in user lands when the cloud part of the app opens. onCreate sends
 * logged-out users to login; otherwise it reuses or refetches the current user, and proceed checks
 * deletion and forced updates, schedules background sync and reads members locally, falling back
 * to the server when none are usable. One usable member opens directly, after a possible one-time
 * migration; several open the member list; none lead to a managed-account dialog, a subscription
 * lookup or the report groups. Failures switch the screen to an error state with retry, contact
 * and logout buttons.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.MigrationPrefs;
import com.meltalor.reportandrun.cloudapp.activities.members.MemberListActivity;
import com.meltalor.reportandrun.cloudapp.jobs.SyncWorker;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.MemberHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalPhoneSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.RefreshOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import app.importer.ImportErrors;
import app.importer.ReportImporter;
import app.navigation.ActivityLauncher;
import app.subscriptions.SubscriptionConfig;
import app.terms.TermsListener;
import app.util.DialogUtils;
import app.util.EqualityUtils;
import app.util.ErrorReporter;
import app.util.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public class RepCloudLoaderActivity extends AppCompatActivity implements TermsListener {

    @BindView(R.id.progress_bar) ProgressBar progressBar;
    @BindView(R.id.error_message) TextView errorMessage;
    @BindView(R.id.download_message) TextView downloadMessage;
    @BindView(R.id.contact_button) Button contactButton;
    @BindView(R.id.retry_button) Button retryButton;
    @BindView(R.id.logout_button) Button logoutButton;

    /**
     * The injector assigns only non-null extras, so these defaults apply when the launching intent
     * omits a key. With userInitiated left at true, fallbackWhenNoMembers goes on to the
     * subscription lookup.
     */
    @InjectExtra Boolean showManagedRoleDialog = false;
    @InjectExtra Boolean forceRemoteCheck = false;
    @InjectExtra Boolean userInitiated = true;

    private SubscriptionConfig appComponent;
    /**
     * Set in onCreate from the cache or by handleUser after a fetch; proceed and
     * handleManagedAccount treat null as no user.
     */
    private User currentUser;

    /**
     * Runs on the main thread after the user fetch in onCreate. A managed, disabled account gets a
     * dialog whose accept opens report groups; any other user continues through proceed.
     * Subscription listeners are notified in both cases.
     */
    private void handleUser(User user) throws Exception {
        currentUser = user;

        if (currentUser.isManaged() && currentUser.disabled) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.information_dialog_title)
                    .setMessage(R.string.dialog_message_disabled_account)
                    .setPositiveButton(R.string.accept, this::onErrorDialogAccepted)
                    .show();
        } else {
            proceed();
        }

        ((ReportAndRunApplication) getApplication()).notifySubscriptionsChanged();
    }
    /**
     * An error stops the flow only when no purchases came back. Otherwise a pack purchase opens
     * the purchase loader and any other result opens the existing-subscription loader, and this
     * activity finishes in both cases.
     */
    private void onBillingResult(BillingApi api, List purchases, Exception ex) {
        if (ex != null && (purchases == null || purchases.size() == 0)) {
            showError(ex);
            return;
        }

        SubPurchase purchase = findPackPurchase(purchases);

        if (purchase != null) {
            ActivityLauncher.startPurchaseLoader(this, purchase);
        } else {
            ActivityLauncher.startExistingSubscriptionLoader(this);
        }

        finish();
    }

    /**
     * Imports the member's space into the active local database, print settings included;
     * maybeMigrateSpace calls it on an io scheduler thread.
     */
    private void migrateMemberData(Member member) throws Exception {
        ReportImporter importer = new ReportImporter(this,
                RepCloudAccount.getCurrent().getSharedRepository(),
                new MigrationPrefs(this), member.space_id,
                ((ReportAndRunApplication) getApplication()).getActiveDatabase());
        importer.setImportPrintSettings(true);
        importer.setListener(new ReportImporter.ImportListener() {

            @Override
            public void onComplete() {
                ImportErrors.notifyError(this);
            }

            @Override
            public void onStatus(int statusCode, String message) {
            }

            @Override
            public void onError(Throwable ex) {

            }

            @Override
            public void onFailure(Throwable ex) {

            }

            @Override
            public void onStepStarted(int step) {
            }
        });
        importer.run();
    }
    /**
     * The throws clause lets this serve directly as an Rx Action in doFinally.
     */
    private void openMemberDetails(Member member) throws Exception {
        ActivityLauncher.openMemberScope(this, member, true);
    }
    private void onManagedDialogAccepted(DialogInterface dialog, int which) {
        navigateToReportGroups();
    }
    @OnClick(R.id.contact_button)
    public void onContact() {
        DialogUtils.contactDeveloper(this);
    }
    /**
     * Shared by onCreate, handleUser and the retry button. A user scheduled for deletion leaves
     * before anything loads, and a forced update stops the flow before sync is scheduled or
     * members are read.
     */
    private void proceed() {
        if (currentUser != null && currentUser.will_be_deleted) {
            DeletedUserAccountActivity.start(this);
            return;
        }

        showLoading();

        if (BaseRepCloudActivity.checkForcedUpdate(this, appComponent)) return;

        schedulePeriodicSync();
        loadLocalMembers();
    }
    /**
     * Runs on an io thread. An empty or fully revoked local list triggers a server fetch. With
     * exactly one non-revoked member, the main member is taken from the full list and opens only
     * if it exists, is not being deleted, is not marked inactive (null counts as active) and is
     * openable; otherwise the list opens. Example: three members with two revoked leaves one, so
     * the main member is checked.
     */
    private void onMembersLoaded(List<Member> members) {
        if (members.size() == 0) {
            loadRemoteMembers();
            return;
        }

        List<Member> nonRevoked = MemberHelpers.selectNonRevoked(members);
        if (nonRevoked.size() == 0) {
            loadRemoteMembers();
            return;
        }

        if (nonRevoked.size() == 1) {
            Member main = MemberHelpers.getMainMember(members);
            if (main == null ||
                    main.will_be_deleted
                    || Boolean.FALSE.equals(main.is_active)
                    || !MemberListActivity.canOpenMember(main)) {
                ActivityLauncher.openMemberList(this, true);
                return;
            }

            // A started migration opens the member itself once it ends, so this path returns
            // without opening it.
            if (maybeMigrateSpace(main)) return;
            ActivityLauncher.openMemberScope(this, main, true);
            return;
        }

        ActivityLauncher.openMemberList(this, true);
    }
    /**
     * Same choice as onMembersLoaded, but an empty or fully revoked list goes to
     * fallbackWhenNoMembers instead of another fetch, and no migration is tried.
     */
    private void onRemoteMembersLoaded(List<Member> members) {
        runOnUiThread(this::hideDownloadMessageOnUi);

        if (members.size() == 0) {
            fallbackWhenNoMembers();
            return;
        }

        List<Member> nonRevoked = MemberHelpers.selectNonRevoked(members);
        if (nonRevoked.size() == 0) {
            fallbackWhenNoMembers();
            return;
        }

        if (nonRevoked.size() == 1) {
            Member main = MemberHelpers.getMainMember(members);
            if (main == null ||
                    main.will_be_deleted
                    || Boolean.FALSE.equals(main.is_active)
                    || !MemberListActivity.canOpenMember(main)) {
                ActivityLauncher.openMemberList(this, true);
                return;
            }

            ActivityLauncher.openMemberScope(this, main, true);
            return;
        }

        ActivityLauncher.openMemberList(this, true);
    }
    /**
     * The event is recorded before any check, so this runs at most once per account, even if the
     * application check fails or no folders exist. At least one folder in the active database
     * turns the local-version flag on and saves it.
     */
    private void maybeEnableLocalVersion() {
        RepCloudAccount account = RepCloudAccount.getCurrent();
        if (!account.hasEventOccurred("show-local-version-test")) {
            account.recordEvent("show-local-version-test");

            Application application = getApplication();
            if (!(application instanceof ReportAndRunApplication)) return;

            int reportCount = ((ReportAndRunApplication) application)
                    .getActiveDatabase().getFolderStore()
                    .count();

            if (reportCount > 0) {
                LocalPhoneSettings settings = account.getLocalPhoneSettings();
                settings.show_local_version = true;
                account.setLocalPhoneSettings(settings);
            }
        }
    }
    /**
     * Runs on every proceed. REPLACE under one unique name swaps out the existing schedule instead
     * of adding a second job. Sync repeats every 8 hours, needs an unmetered network and charging,
     * and also device idle on API 23 and up.
     */
    private void schedulePeriodicSync() {
        Constraints.Builder builder = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresCharging(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setRequiresDeviceIdle(true);
        }

        Constraints constraints = builder.build();
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(SyncWorker.class, 8, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();

        WorkManager workManager = WorkManager.getInstance();
        workManager.enqueueUniquePeriodicWork("SyncWorker.periodic", ExistingPeriodicWorkPolicy.REPLACE, request);
    }
    /**
     * Leaves the download message alone; the member loaders manage it.
     */
    private void showLoading() {
        contactButton.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        errorMessage.setVisibility(View.INVISIBLE);
        logoutButton.setVisibility(View.INVISIBLE);

        progressBar.setVisibility(View.VISIBLE);
    }
    /**
     * Changes view visibility, so it must run on the main thread; background errors are posted
     * here with runOnUiThread. When DialogUtils handles a billing exception, the generic dialog
     * with the stack trace is skipped.
     */
    private void showError(Throwable ex) {
        Log.e("RepCloudLoader", "showError: ", ex);

        progressBar.setVisibility(View.INVISIBLE);
        contactButton.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        logoutButton.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        downloadMessage.setVisibility(View.GONE);

        if (DialogUtils.handleBillingException(this, ex)) return;
        String content = getString(R.string.an_error_occurred_whilst_opening_report_and_run);
        String stackTrace = ErrorReporter.getStackTraceText(ex);
        DialogUtils.showErrorDialog(this, content, stackTrace);
    }
    /**
     * A launch with userInitiated false goes straight to report groups, and a managed account gets
     * the explanation dialog. Any other user has their subscription history checked, and
     * onBillingResult picks the next screen.
     */
    private void fallbackWhenNoMembers() {
        if (EqualityUtils.equalsBooleans(userInitiated, false)) {
            navigateToReportGroups();
            return;
        }

        if (handleManagedAccount(true)) return;

        ((ReportAndRunApplication) getApplication()).getBillingService().querySubscriptionHistory(
                this::onBillingResult);
    }

    /**
     * The two flags make the report group list the only activity in a fresh task, so back cannot
     * return here.
     */
    protected void navigateToReportGroups() {
        finish();
        Intent intent = new Intent(this, ReportGroupListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    // One-time migration for space owners; returns true when it takes over opening the member.
    private boolean maybeMigrateSpace(Member member) {
        RepCloudAccount account = RepCloudAccount.getCurrent();

        // Either recorded event skips the migration. Recording auto-migrate-pdf before the async
        // work starts means a failed attempt is not retried.
        if (account.hasEventOccurred("login-version")
                || account.hasEventOccurred("auto-migrate-pdf")) {
            return false;
        }

        RepCloudAccount.getCurrent()
                .recordEvent("auto-migrate-pdf");

        // onErrorComplete turns any error, including one thrown by migrateMemberData, into
        // completion, and doFinally then opens the member. The member therefore opens whether or
        // not the migration ran or succeeded.
        account
                .getPermissionService()
                .isSpaceOwner(member.space_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnComplete(() -> migrateMemberData(member))
                .onErrorComplete()
                .doFinally(() -> openMemberDetails(member))
                .subscribe();

        return true;
    }
    /**
     * Returns false for no user or an unmanaged one, so the caller continues. For a managed user
     * it routes away and returns true: showDialog puts up the explanation dialog on the UI thread,
     * and otherwise report groups open at once.
     */
    private boolean handleManagedAccount(boolean showDialog) {
        if (currentUser == null || !currentUser.isManaged()) {
            return false;
        }

        if (showDialog) {
            runOnUiThread(() -> new AlertDialog.Builder(this)
                    .setTitle(R.string.information_dialog_title)
                    .setMessage(R.string.dialog_message_explain_managed_account)
                    .setPositiveButton(R.string.accept, this::onManagedDialogAccepted)
                    .show());
        } else {
            navigateToReportGroups();
        }

        return true;
    }
    /**
     * firstElement takes one emission of the member index. Observing on io keeps onMembersLoaded,
     * and the blocking hasRefreshed it may reach, off the main thread; errors are posted back for
     * showError.
     */
    private void loadLocalMembers() {
        runOnUiThread(this::hideDownloadMessage);
        RepCloudAccount.getCurrent()
                .getSharedRepository()
                .getLocalDatabase()
                .getMemberDAO()
                .index()
                .firstElement()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(this::onMembersLoaded, ex -> runOnUiThread(() -> showError(ex)));

    }
    private void loadRemoteMembers() {
        // The fetch is skipped only when no forced check was asked for, members were refreshed
        // before, and handleManagedAccount routes away. The && order matters, because
        // handleManagedAccount navigates as a side effect and must be evaluated last.
        if (!forceRemoteCheck
                && hasRefreshed()
                && handleManagedAccount(showManagedRoleDialog)) {
            return;
        }

        runOnUiThread(this::showDownloadMessage);

        RepCloudAccount.getCurrent()
                .getSharedRepository()
                .within(User.class, SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                .getStore(Member.class)
                .search(Query.once(false))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onRemoteMembersLoaded, this::showError);
    }
    @Override
    public void onAccept() {
        navigateToReportGroups();
    }
    /**
     * A failed logout still leaves for report groups, with a short toast.
     */
    @Override
    public void onError(Throwable ex) {
        navigateToReportGroups();
        Toast.makeText(this, R.string.failed_logout_message, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onBackPressed() {
        navigateToReportGroups();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repcloud_loader_activity);
        Dart.inject(this);
        ButterKnife.bind(this);

        appComponent = ((ReportAndRunApplication) getApplication())
                .getDefaultPdfManager();

        if (!RepCloudAccount.isLoggedIn()) {
            startActivity(Henson.with(this)
                    .googleLogin()
                    .showMembershipOnSuccess(true)
                    .build());
            finish();
            return;
        }

        maybeEnableLocalVersion();

        currentUser = RepCloudAccount
                .getCurrent()
                .getCachedCurrentUser();
        if (currentUser == null
                || (currentUser.isManaged()
                && currentUser.disabled)) {

            runOnUiThread(this::showDownloadMessageOnUi);
            RepCloudAccount
                    .getCurrent()
                    .cacheCurrentUser()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSuccess(this::handleUser)
                    .doOnError(this::showError)
                    .toCompletable().onErrorComplete()
                    .subscribe();

        } else {

            proceed();
        }
    }
    @OnClick(R.id.logout_button)
    public void onLogout() {
        DialogUtils.checkPendingLogout(this, this);
    }
    @OnClick(R.id.retry_button)
    public void onRetry() {
        proceed();
    }
    /**
     * Brings the spinner back and hides the error controls without starting a load.
     */
    @Override
    public void onReject() {
        showLoading();
    }
    /**
     * Returns the first purchase whose SKU is non-blank and starts with the pack prefix. Example:
     * SKUs "basic" then "com_pack_01_year" return the second; an empty list returns null.
     */
    private static SubPurchase findPackPurchase(List<SubPurchase> purchases) {
        for (SubPurchase p : purchases) {
            if (!StringUtils.isBlankString(p.getSku())
                    && p.getSku().startsWith("com_pack_01")) {
                return p;
            }
        }

        return null;
    }
    /**
     * Blocks until the refresh service answers and is true when a last-refresh record exists for
     * the current user's members. loadRemoteMembers reaches it from an io thread.
     */
    private boolean hasRefreshed() {
        return (RefreshOperation) RepCloudAccount
                .getCurrent()
                .getSharedRepository()
                .getRefreshService()
                .getLastRefreshDate(Member.class,
                        User.class,
                        RepCloudAccount.getCurrentUserId())
                .blockingGet() != null;
    }
    private void hideDownloadMessage() {
        downloadMessage.setVisibility(View.GONE);
    }
    private void showDownloadMessage() {
        downloadMessage.setVisibility(View.VISIBLE);
    }
    private void hideDownloadMessageOnUi() {
        downloadMessage.setVisibility(View.GONE);
    }
    private void showDownloadMessageOnUi() {
        downloadMessage.setVisibility(View.VISIBLE);
    }
    private void onErrorDialogAccepted(DialogInterface dialog, int which) {
        navigateToReportGroups();
    }
}
