/*
 * Drives document generation for one report. On creation it loads the report locally and then
 * remotely, loads the report's item groups when groups are enabled, and fills the group filter
 * line. Each generation uses a ReportTemplateRegistry built from the current group filter, space
 * and report. Warnings from the resulting documents are shown only after the permission service
 * confirms the user is a space admin. A DownloadStatusListener is attached to the shared image
 * service before each generation and removed once the document is up to date or the activity is
 * destroyed.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.report.templates.ReportTemplateRegistry;
import app.settings.PdfSettings;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.ResourceUtils;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Report;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItem;
import com.meltalor.reportandrun.cloudapp.repcloud.models.ReportItemGroup;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.DeletedResourceException;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.SharedImageService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.services.permissions.UserWillNotBeAuthorizedException;
import com.meltalor.reportandrun.common.exportation.BaseDocumentGenerationActivity;
import com.meltalor.reportandrun.common.feedbacker.Event;
import com.meltalor.reportandrun.common.feedbacker.Feedbacker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import io.reactivex.disposables.Disposable;

import textlayout.DocumentWarning;

@SuppressWarnings("WeakerAccess")
public class RepCloudDocumentGeneratorActivity extends BaseDocumentGenerationActivity
{
    /**
     * Required extras, filled by the extra injector. space_id drives permission checks and
     * navigation, and resourceId identifies the report.
     */
    public Long              space_id;
    public SharedResourceId resourceId;
    /**
     * Groups of the loaded report; hasItems is true only when this list is non-empty.
     */
    private       List<ReportItemGroup> groups   = new ArrayList<>();

    /**
     * Short titles of the loaded groups, which getGroups hands out read-only.
     */
    private List<String> groupTitles = new ArrayList<>();
    private Disposable             reportSubscription;
    private Disposable             adminSubscription;
    private SharedImageService.SharedImageServiceListener imageListener;
    /**
     * Set on an I/O thread when a report loads and read by getDocumentGenerator; it is null until
     * the first report arrives.
     */
    private Report currentReport;

    private void resetLoadingState()
    {
        clearWarnings();
        getViewModel().reset();
    }

    private void showGroupFilterLine()
    {
        groupFilterLine.showProgress();
        groupFilterLine.setVisibility(View.VISIBLE);
    }

    private MaybeSource loadGroups(List<ReportItemGroup> localGroups) throws Exception
    {
        // With no groups cached locally, the result is the first element of a store search on the
        // report. With cached groups, a refresh is started and the local list is returned at once.
        if (localGroups.size() == 0)
        {
            return RepCloudAccount.getCurrent().getSharedRepository()
                .within(Report.class, resourceId)
                .getStore(ReportItemGroup.class)
                .search(Query.once(true)).firstElement();
        }

        RepCloudAccount.getCurrent()
            .getSharedRepository()
            .refresh(Report.class, resourceId, ReportItemGroup.class);

        return Maybe.just(localGroups);
    }

    private MaybeSource<List<ReportItemGroup>> onReportLoaded(@NonNull Report report) throws Exception
    {
        currentReport = report;
        // A report with groups disabled yields an empty list, which makes onGroupsLoaded hide the
        // filter line.
        if (!report.enabled_groups)
        {
            return Maybe.just(new ArrayList<>());
        }

        // This runs on an I/O thread, so the view change is posted to the UI thread.
        runOnUiThread(() -> showGroupFilterLine());
        return RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getReportItemGroupDAO()
                              .indexWithinReport(resourceId.getRemoteId(), resourceId.getLocalId())
                              .flatMap(list -> loadGroups(list));
    }

    private void onAdminChecked(List<DocumentWarning> warnings) throws Exception
    {
        this.showWarnings(warnings);
    }

    // Warnings are only shown to admins; a failed check leaves them hidden
    private static void ignoreError(Throwable err) throws Exception
    {
    }

    private void loadReport()
    {
        // Each report is handled by onReportLoaded on the I/O scheduler, and the resulting group
        // list reaches onGroupsLoaded on the main thread. Any failure along the way goes to
        // showLoadError.
        reportSubscription = RepCloudAccount.getCurrent().getSharedRepository()
                                            .getLocalThenRemote(Report.class, resourceId)
                                            .observeOn(io.reactivex.schedulers.Schedulers.io())
                                            .flatMap(report -> onReportLoaded(report))
                                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(this::onGroupsLoaded, this::showLoadError);
    }

    private void onWarningClicked(DocumentWarning warning)
    {
        // Only codes 120 and 20100 lead anywhere, and other codes are ignored. Code 120 opens the
        // space for editing. Code 20100 opens the report's item list, titled with the
        // missing-images dialog title.
        switch (warning.code)
        {
        case 120:
            startActivity(
                Henson.with(this)
                      .spaceDetails()
                      .containerId(SharedResourceId.noId())
                      .detailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                      .resourceId(SharedResourceId.remoteId(space_id))
                      .spaceId(space_id)
                      .build());
            break;
        case 20100:
            startActivity(
                Henson.with(this)
                      .reportItemList()
                      .containerId(resourceId)
                      .containerType(ReportItem.Container.Report)
                      .reportId(resourceId)
                      .resourceId(SharedResourceId.noId())
                      .spaceId(space_id)
                      .title(getString(R.string.activity_export_jrep_missing_images_dialog_title))
                      .build());
            break;
        }
    }

    private void checkAdminPermission(final List<DocumentWarning> warnings)
    {
        // With no space_id no admin check runs, so the warnings stay hidden.
        if (space_id != null)
        {
            // Disposing the previous check ensures only the latest warnings list can be shown.
            ResourceUtils.closeIfOpen(adminSubscription);
            adminSubscription = RepCloudAccount.getCurrent().getPermissionService()
                .of(Space.class, SharedResourceId.remoteId(space_id))
                .isAdmin()
                .subscribe(() -> this.onAdminChecked(warnings),
                   RepCloudDocumentGeneratorActivity::ignoreError);
        }
    }

    @NonNull
    @Override
    protected ReportTemplateRegistry getDocumentGenerator()
    {
        // A new registry is built on every call, so it picks up the current group filter and
        // report.
        return new ReportTemplateRegistry(new ReportConversionFactory(this, getGroupFilter(), space_id, currentReport));
    }

    @Override
    protected boolean hasItems()
    {
        return this.groups.size() > 0;
    }

    @Override
    protected boolean isOutdated(long lastGenerationTimestamp)
    {
        final long lastSettingsChange = PdfSettings.getInstance().getModified();

        final long lastDataChange = RepCloudAccount.getCurrent()
            .getSharedRepository()
            .getGlobalExportDataStatus()
            .lastInvalidation().getTime();

        // Outdated when the PDF settings or the exported data changed after the last generation.
        // For example, generated at 5000 with settings changed at 4000 and data at 6000 gives
        // true.
        return lastGenerationTimestamp < lastSettingsChange
               || lastGenerationTimestamp < lastDataChange;
    }

    @Override
    protected void showError(@NonNull Exception err)
    {
        // Checks run in this order: a cause of UserWillNotBeAuthorizedException, then
        // DeletedResourceException, then a set errorResId. An InternalConversionException that
        // matches none of these, and any other exception, goes to the base class.
        final boolean isConversionError = err instanceof InternalConversionException;
        if (isConversionError && err.getCause() instanceof UserWillNotBeAuthorizedException)
        {
            DialogUtils.showNoPermissionDialog(this);
            statusTextView.setText(R.string.dialog_title_will_not_have_permission_for_operation);
            clearWarnings();
        }
        else if (isConversionError && err.getCause() instanceof DeletedResourceException)
        {
            statusTextView.setText(R.string.resource_deleted);
            clearWarnings();
        }
        else if (isConversionError && ((InternalConversionException)err).getErrorResId() != R.string.empty_string)
        {
            InternalConversionException conversionException = (InternalConversionException)err;
            statusTextView.setText(conversionException.getErrorResId());
            clearWarnings();

            new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.generate_document_generation_error_dialog_title)
                .setMessage(conversionException.getErrorResId())
                .setPositiveButton(R.string.accept, null)
                .create()
                .show();
        }
        else
        {
            super.showError(err);
        }
    }

    @Override
    protected void showUpToDateState()
    {
        super.showUpToDateState();
        // The document is current, so download progress no longer needs to be reported.
        RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService().removeListener(imageListener);
    }

    @Override
    public void customise(View view)
    {
        // Clears the warnings and the view-model state before opening the report settings screen.
        this.resetLoadingState();
        startActivity(
            Henson.with(this)
                  .reportSettingsRepCloud()
                  .containerId(SharedResourceId.noId())
                  .resourceId(SharedResourceId.noId())
                  .spaceId(space_id)
                  .build());
    }

    protected void showLoadError(Throwable err)
    {
        // Shows the connection failure along with the stack trace text, then hides the group
        // filter line because no groups will arrive.
        DialogUtils.showErrorDialogQuit(
            this,
            getString(R.string.error_message_failed_connection),
            ErrorReporter.getStackTraceText(err),
            false);
        groupFilterLine.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.loadReport();
        // Each new documents value triggers an admin check before its warnings are shown.
        getViewModel().getDocuments().observe(this, warnings -> checkAdminPermission(warnings));
        // The listener wraps statusTextView; it is attached to the image service only in
        // onBeforeGenerate.
        imageListener = new DownloadStatusListener(statusTextView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_repcloud_generate_pdf, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Disposing both subscriptions stops their callbacks from reaching this activity after it
        // is destroyed.
        ResourceUtils.closeIfOpen(reportSubscription);
        ResourceUtils.closeIfOpen(adminSubscription);
        RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService().removeListener(imageListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // While a document is being generated, every menu item is blocked with a toast.
        if (getViewModel().isGenerating())
        {
            Toast.makeText(this, R.string.document_generation_status_creating_document, Toast.LENGTH_LONG).show();
            return true;
        }

        int id = item.getItemId();

        if (id == R.id.show_user)
        {
            this.startActivity(
                Henson.with(this)
                      .userDetails()
                      .containerId(SharedResourceId.noId())
                      .detailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                      .resourceId(SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                      .spaceId(-1L)
                      .build());
            return true;
        }
        else if (id == R.id.show_space)
        {
            this.startActivity(
                Henson.with(this)
                      .spaceDetails()
                      .containerId(SharedResourceId.noId())
                      .detailsType(BaseRepCloudDetailsActivity.DetailsType.Edit)
                      .resourceId(SharedResourceId.remoteId(space_id))
                      .spaceId(space_id)
                      .build());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void showWarnings(@NonNull List<DocumentWarning> warnings)
    {
        warningRecyclerView.showWarnings(this, warning -> onWarningClicked(warning), warnings);
        // The explanation line is visible only when the recycler holds warnings.
        pdfIssueExplanation.setVisibility(warningRecyclerView.hasWarnings() ? View.VISIBLE : View.GONE);
    }

    void onGroupsLoaded(List<ReportItemGroup> groups)
    {
        this.groups = new ArrayList<>(groups);
        // An empty list hides the filter line and leaves groupTitles as it was.
        if (groups.size() == 0)
        {
            groupFilterLine.setVisibility(View.GONE);
            return;
        }

        this.groupTitles = new ArrayList<>();
        for (ReportItemGroup group : groups)
        {
            this.groupTitles.add(group.short_title);
        }

        groupFilterLine.hideProgress();
        // The label is refreshed only when no group filter is set, so an existing filter choice
        // keeps its label.
        if (!groupFilterLine.hasGroupFilter())
        {
            groupFilterLine.updateLabel();
        }
    }

    @Override
    protected void onBeforeGenerate()
    {
        Feedbacker.getInstance().getActivityFeedbacker(this)
                  .sendEvent(new Event("before_generate_pdf_cloud", "user_event"));
        // Removing the listener before adding it keeps repeated generations from registering it
        // twice.
        RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService().removeListener(imageListener);
        RepCloudAccount.getCurrent().getSharedRepository().getSharedImageService().addListener(imageListener);
    }

    @NonNull
    @Override
    public List<String> getGroups()
    {
        // Returns a read-only view. onGroupsLoaded replaces the list instead of changing it, so
        // views handed out earlier keep the old titles.
        return Collections.unmodifiableList(groupTitles);
    }
}
