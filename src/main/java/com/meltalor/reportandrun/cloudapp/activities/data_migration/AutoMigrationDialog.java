/*
 * Offers to copy locally stored data into one cloud space, with five switches for users, company
 * details, reports, templates and PDF settings. onCreateDialog presets the switches from
 * MigrationPrefs and enables the PDF settings switch once a background check finds the user is an
 * admin of the space. Accepting builds a ReportImporter from the switch states, shows a spinner
 * and runs the import on an io thread, while the listener posts status text to the main thread and
 * finally dismisses the spinner to show the outcome. Declining records the prompt as ignored.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.data_migration.importers.MissingImageException;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedRepository;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import importer.ImportListenerDefaults;
import app.importer.ReportImporter;

import app.util.DialogUtils;
import app.util.ErrorReporter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AutoMigrationDialog extends DialogFragment
{
    @BindView(R.id.user_switch) Switch importUsers;
    @BindView(R.id.company_switch) Switch importCompany;
    @BindView(R.id.reports_switch) Switch importReports;
    @BindView(R.id.templates_switch) Switch importTemplates;
    @BindView(R.id.pdf_settings_switch) Switch importPDFSettings;

    /**
     * Reads the switches, so it must run while the bound views are alive, after onCreateDialog;
     * the importer writes into the space from the arguments, using the application's active
     * database.
     */
    private ReportImporter createMigrationTask(Activity activity)
    {
        SharedRepository repo = RepCloudAccount.getCurrent().getSharedRepository();
        ReportAndRunApplication application = (ReportAndRunApplication) activity.getApplication();
        ReportImporter migrationManager = new ReportImporter(activity, repo, new MigrationPrefs(activity), getSpaceId(), application.getActiveDatabase());

        migrationManager.setImportUser(importUsers.isChecked());
        migrationManager.setImportCompanyDetails(importCompany.isChecked());
        migrationManager.setImportReports(importReports.isChecked());
        migrationManager.setImportTemplates(importTemplates.isChecked());
        migrationManager.setImportPrintSettings(importPDFSettings.isChecked());
        return migrationManager;
    }

    /**
     * The space id goes into the fragment arguments, which Android keeps when it re-creates the
     * fragment, and getSpaceId reads it back from there.
     */
    public static AutoMigrationDialog newInstance(long spaceId)
    {
        Bundle bundle = new Bundle();
        bundle.putLong("space_id", spaceId);
        AutoMigrationDialog migrationDialog = new AutoMigrationDialog();
        migrationDialog.setArguments(bundle);
        return migrationDialog;
    }

    private void enablePdfSettingsSwitch() throws Exception
    {
        importPDFSettings.setEnabled(true);
    }

    private static void ignoreError(Throwable err) throws Exception
    {
        // the pdf settings switch stays as it is when the admin check fails
    }

    /**
     * Handler for the positive button. The spinner cannot be cancelled by the user, so it stays up
     * until the listener dismisses it in onFailure or onError.
     */
    private void startImport(final Activity activity, DialogInterface dialogInterface, int i)
    {
        final ReportImporter migrationManager = createMigrationTask(activity);
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setIndeterminate(true);
        dialog.setProgress(0);
        dialog.setCancelable(false);
        dialog.show();

        migrationManager.setListener(new ReportImporter.ImportListener()
        {

            private static void setStatus(ProgressDialog dialog, Activity activity, int msgRes, String param)
            {
                String message = activity.getString(msgRes) + ": " + param;
                dialog.setMessage(message);
            }

            private static void setStep(ProgressDialog dialog, Activity activity, int msgRes)
            {
                dialog.setMessage(activity.getString(msgRes));
            }

            @Override
            public void onComplete()
            {
                ImportListenerDefaults.notifyError(this);
            }

            @Override
            public void onStatus(int msgRes, String param)
            {
                // The importer runs on an io thread, so status text is posted to the main thread
                // before it touches the progress dialog; a string "Importing" with param "Site A"
                // shows "Importing: Site A".
                AndroidSchedulers.mainThread().scheduleDirect(() -> setStatus(dialog, activity, msgRes, param));
            }

            @Override
            public void onStepStarted(int msgRes)
            {
                AndroidSchedulers.mainThread().scheduleDirect(() -> setStep(dialog, activity, msgRes));
            }

            @Override
            public void onFailure(Throwable err)
            {
                // The dismiss listener is set before dismiss so that the error dialog opens only
                // once the spinner is gone; the listener carries the failure to display.
                AlreadyPresentMigrationListener dismissListener = new AlreadyPresentMigrationListener();
                dismissListener.error = err;
                dialog.setOnDismissListener(dismissListener);
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable err)
            {
                // Same order as onFailure, but this listener treats a null error as success.
                ImportFinishedListener dismissListener = new ImportFinishedListener();
                dismissListener.error = err;
                dialog.setOnDismissListener(dismissListener);
                dialog.dismiss();
            }

            // A null error gives the generic incomplete-operation text instead of a stack trace.
            class AlreadyPresentMigrationListener implements DialogInterface.OnDismissListener
            {
                Throwable error;

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    String message = null;
                    if (error == null)
                    {
                        message = activity.getString(R.string.error_operation_incomplete);
                    }
                    else
                    {
                        message = ErrorReporter.getStackTraceText(error);
                    }

                    DialogUtils.showErrorDialog(activity, activity.getString(R.string.error_dialogue_title), message);
                }
            }

            // Chooses the closing message by error: null means success, MissingImageException gets
            // its own message rather than an error dialog, and anything else shows its stack
            // trace.
            class ImportFinishedListener implements DialogInterface.OnDismissListener
            {
                Throwable error;

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    if (error == null)
                    {
                        DialogUtils.showMessageDialog(activity, "", activity.getString(R.string.notification_content_title_progress_success));
                    }
                    else if (error instanceof MissingImageException)
                    {
                        DialogUtils.showMessageDialog(activity, "", activity.getString(R.string.missing_reports_because_they_are_missing_images));
                    }
                    else
                    {
                        DialogUtils.showErrorDialog(activity, activity.getString(R.string.error_dialogue_title), ErrorReporter.getStackTraceText(error));
                    }
                }
            }
        });

        // The import starts only after the listener is attached, so the first status callback
        // already reaches the spinner.
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> migrationManager.run());
    }

    /**
     * Records the prompt as ignored; the AlertDialog closes itself after the button click.
     */
    private static void skipImport(MigrationPrefs prefs, DialogInterface dialog, int which)
    {
        prefs.markIgnored();
    }

    /**
     * Depends on newInstance having set the arguments; a fragment created without them has null
     * arguments here.
     */
    public long getSpaceId()
    {
        return getArguments().getLong("space_id");
    }

    /**
     * Wired to the choose_reports view by the generated binding. Dismisses this prompt and opens
     * the report group picker for the same space, passed as a remote resource id.
     */
    @OnClick
    public void onChooseReportsManually()
    {
        dismiss();
        startActivity(Henson.with(getActivity()).localReportGroupPicker().spaceId(SharedResourceId.remoteId(getSpaceId())).build());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Activity activity = getActivity();

        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_migration_contents, null);
        // Binding must come before the switch setup below, which reads the bound fields.
        ButterKnife.bind(this, view);
        MigrationPrefs prefs = new MigrationPrefs(activity);

        // Each switch starts on only where the prefs record no earlier import: users unless a
        // contact exists, company and templates unless already recorded for this space; reports
        // always start on.
        importUsers.setChecked(!prefs.hasContact());
        importCompany.setChecked(!prefs.hasUserCompany(getSpaceId()));
        importReports.setChecked(true);
        importTemplates.setChecked(!prefs.hasTemplatesTo(getSpaceId()));

        final AutoMigrationDialog dialog = this;

        // isAdmin completing enables the PDF settings switch on the main thread; an error goes to
        // ignoreError and leaves the switch as the layout set it.
        RepCloudAccount.getCurrent()
                .getPermissionService()
                .of(Space.class, SharedResourceId.remoteId(getSpaceId()))
                .isAdmin()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> dialog.enablePdfSettingsSwitch(), AutoMigrationDialog::ignoreError);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(R.string.prompt_to_import_local)
                .setPositiveButton(R.string.accept, (dialogInterface, i) -> dialog.startImport(activity, dialogInterface, i))
                .setNeutralButton(R.string.no_thanks, (dialogInterface, i) -> skipImport(prefs, dialogInterface, i))
                .create();

    }
}
