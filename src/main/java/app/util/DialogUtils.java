/*
 * Static helpers that build Android dialogs, toasts and chooser intents for errors, logout,
 * billing, permissions, labels and location renaming. Error dialogs log the failure and close the
 * host only when the context implements QuitListener. Both logout flows read the first list of
 * active pending operations from the current RepCloud account's local database on the io
 * scheduler, then act on the main thread. Location renaming runs the DAO on the io scheduler and
 * posts progress and results back through the main-thread scheduler. Every method expects a
 * context or activity that can show dialogs or start activities.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.common.billing.BillingException;
import com.meltalor.reportandrun.common.billing.BillingService;
import com.meltalor.reportandrun.common.feedbacker.FeedbackInteractions;
import com.meltalor.reportandrun.common.feedbacker.dialog.InteractionDialogFragment;

import java.util.function.BiConsumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import document.DocumentSettings;

import app.terms.TermsListener;

import base.BaseActivity;

import app.labels.PersistentLabelStrings;

import java.io.File;
import java.util.List;

public class DialogUtils {

    /**
     * Implemented by a context that error dialogs may close. It is checked with instanceof, so a
     * context without it simply stays open.
     */
    public interface QuitListener {
        void close();
    }

    /**
     * Invoked on the main thread after a location rename completes, with the old and new location
     * text.
     */
    public interface RenameCallback {
        void onRenamed(String before, String after);
    }

    /**
     * Opens a chooser for an HTML send intent addressed to the support email, with the app's
     * version name appended to the subject.
     */
    public static void contactDeveloper(final Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays empty when the package manager is null or the lookup fails, so the subject then
        // ends with just a trailing space.
        String version = "";
        try {
            if (manager != null) {
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
                version = info.versionName;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            //ignore
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{LogSharer.getSupportEmail(context)});
        intent.putExtra(Intent.EXTRA_SUBJECT,
                context.getResources().getString(R.string.contact_developer_subject) + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.contact_developer_body));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.contact_developer_intent_title)));
    }


    /**
     * The listener must also be an AppCompatActivity or a Fragment, because the confirmation is
     * shown through a fragment manager taken from it. Any other type throws before the database is
     * touched.
     */
    public static void confirmLogout(final TermsListener logoutCallback) {
        if (!(logoutCallback instanceof AppCompatActivity) && !(logoutCallback instanceof Fragment)) {
            throw new IllegalArgumentException("logoutCallback must also be either an activity or fragment");
        }

        // firstElement takes only the current list, so later database changes don't show the
        // dialog again. The query runs on io and the dialog opens on the main thread.
        RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getPendingOperationDAO()
                .indexActive()
                .firstElement()
                .map(pendingOperationEntities -> pendingOperationEntities.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    showLogoutConfirmation(count, logoutCallback);
                });
    }

    /**
     * Chooses between two string resources. With 0 pending, the plain message receives the
     * lowercased confirmation phrase. Otherwise, for example with 3 pending, the pending-sync
     * message receives 3 and then the phrase.
     */
    private static String logoutMessage(Resources resources, int pendingCount) {
        String confirmationPhrase = resources.getString(R.string.logout_confirmation_phrase).toLowerCase();

        if (pendingCount == 0) return resources.getString(
                R.string.logout_dialog_message,
                confirmationPhrase
        );

        return resources.getString(
                R.string.logout_dialog_message_pending_sync,
                pendingCount,
                confirmationPhrase
        );
    }

    /**
     * For an activity the dialog uses the support fragment manager. For a fragment it uses the
     * parent fragment manager, with the fragment registered as the dialog's target.
     */
    private static void showLogoutConfirmation(int pendingCount, TermsListener logoutCallback) {
        if (logoutCallback instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) logoutCallback;

            InteractionDialogFragment.newInstance(
                            FeedbackInteractions.createLogoutInteraction(logoutMessage(
                                    activity.getResources(),
                                    pendingCount
                            ))
                    )
                    .show(activity.getSupportFragmentManager(), "logout_dialog_fragment");

        } else if (logoutCallback instanceof Fragment) {
            Fragment fragment = (Fragment) logoutCallback;

            InteractionDialogFragment dialogFragment = InteractionDialogFragment.newInstance(
                    FeedbackInteractions.createLogoutInteraction(logoutMessage(
                            fragment.getResources(),
                            pendingCount
                    ))
            );

            // Linking the fragment as target lets the dialog reach it, with 10000 as the request
            // code carried on that link.
            dialogFragment.setTargetFragment(fragment, 10000);
            dialogFragment
                    .show(fragment.getParentFragmentManager(), "logout_dialog_fragment");
        }
    }

    /**
     * Called by checkPendingLogout only when the pending count is above zero. Its logout button
     * runs the same sequence as the zero-pending path there.
     */
    private static void showPendingLogoutDialog(
            Activity activity,
            int pendingCount,
            TermsListener logoutCallback
    ) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.report_item_confirmation_dialog_title)
                .setMessage(logoutMessage(
                        activity.getResources(),
                        pendingCount
                ))
                .setPositiveButton(
                        R.string.repcloud_logout,
                        (dialog, which) -> {
                            // onReject comes first, then hardLogout. A true result leads to
                            // onAccept and a false result to onError.
                            logoutCallback.onReject();

                            if (RepCloudAccount.getCurrent().hardLogout()) {
                                logoutCallback.onAccept();
                            } else {
                                logoutCallback.onError(new Exception("incomplete logout"));
                            }
                        })
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    /**
     * Opens the cancel-subscription URL from resources in whatever app handles ACTION_VIEW.
     */
    public static void openCancelSubscription(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getString(R.string.cancel_subscription_url)));
        context.startActivity(intent);
    }

    /**
     * The warning appears only when free space is above 0 and below 100 MB. For example, 50 shows
     * the dialog, while 150, or 0 and below, run onContinue at once. Choosing No leaves onContinue
     * unrun.
     */
    public static void warnLowMemory(final Context context, final Runnable onContinue) {
        long fileSpaceMb = FileUtils.getAvailableSpaceMb();
        if (fileSpaceMb > 0 && fileSpaceMb < 100) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.memory_warning_title)
                    .setMessage(context.getString(R.string.memory_warning_message, fileSpaceMb))
                    .setNegativeButton(R.string.no, null)
                    .setPositiveButton(R.string.continuu, (dialog, which) -> onContinue.run())
                    .create()
                    .show();
        } else {
            onContinue.run();
        }
    }

    /**
     * Reports the error text to analytics as an exception first. Accepting, sending the report
     * and, on API 17 and later, dismissal each close a QuitListener host.
     */
    public static void showFatalErrorDialog(final Context context, String msg, final String errorLog) {
        ReportAndRunApplication.analyticsTracker.logException(new Exception(errorLog));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.fatal_error_dialog_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.accept, (dialog, which) -> {
            if (context instanceof QuitListener) ((QuitListener) context).close();
        });
        builder.setNeutralButton(R.string.error_dialog_contact_developer, (dialog, which) -> {

            //Write log file
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{LogSharer.getSupportEmail(context)});
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    context.getResources().getString(R.string.fatal_error_subject));

            // A null or empty path means no log file was written. The report is then sent without
            // an attachment and the body text says so.
            String errorLogFile = ErrorReporter.writeErrorLog(context, errorLog);
            boolean attachedLog = false;

            if (errorLogFile != null && errorLogFile.length() > 0) {
                intent.putExtra(Intent.EXTRA_STREAM, BaseActivity.getFileUri(context, new File(errorLogFile)));
                // Lets the receiving mail app read the content URI of the attached log.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                attachedLog = true;
            }

            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.error_report_body,
                    context.getString(attachedLog
                            ? R.string.error_report_log_attached
                            : R.string.error_report_no_log_attached)));
            context.startActivity(Intent.createChooser(intent,
                    context.getString(R.string.send_error_report_intent_title)));

            if (context instanceof QuitListener) ((QuitListener) context).close();
        });

        // AlertDialog.Builder gained setOnDismissListener in API 17, so older devices close the
        // host only through the buttons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(dialog -> {
                if (context instanceof QuitListener) ((QuitListener) context).close();
            });
        }
        builder.show();
    }

    /**
     * Shorthand for showErrorDialogFull with no cause and with closing enabled.
     */
    public static void showErrorDialog(Context context, String msg, String errorLog) {
        showErrorDialogFull(context, msg, errorLog, null, true);
    }

    /**
     * Same as showErrorDialog, but the cause is also reported to analytics.
     */
    public static void showErrorDialogWithCause(Context context, String msg, String errorLog, Throwable cause) {
        showErrorDialogFull(context, msg, errorLog, cause, true);
    }

    /**
     * No cause is reported; close decides whether a QuitListener host is closed.
     */
    public static void showErrorDialogQuit(Context context, String msg, String errorLog, boolean close) {
        showErrorDialogFull(context, msg, errorLog, null, close);
    }

    /**
     * Shared body of the error dialogs. It writes errorLog to logcat and reports cause to
     * analytics only when it is non-null. The contact button is offered only when errorLog is
     * non-null, and close gates every call to QuitListener.close.
     */
    public static void showErrorDialogFull(Context context, String msg, String errorLog, Throwable cause, boolean close) {
        Log.e("DialogUtils", "ShowErrorDialogue: " + errorLog);
        if (cause != null) {
            ReportAndRunApplication.analyticsTracker.logException(cause);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.error_dialogue_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.accept, (dialog, which) -> {
            if (close && context instanceof QuitListener) ((QuitListener) context).close();
        });

        if (errorLog != null) {
            builder.setNeutralButton(R.string.error_dialog_contact_developer, (dialog, which) -> {
                //Write log file
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{LogSharer.getSupportEmail(context)});
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        context.getResources().getString(R.string.fatal_error_subject));

                // Same attachment flow as the fatal dialog: the log is written to a file and
                // attached through a file URI only when a non-empty path comes back.
                String errorLogFile = ErrorReporter.writeErrorLog(context, errorLog);
                boolean attachedLog = false;

                if (errorLogFile != null && errorLogFile.length() > 0) {
                    intent.putExtra(Intent.EXTRA_STREAM, BaseActivity.getFileUri(context, new File(errorLogFile)));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    attachedLog = true;
                }

                intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.error_report_body,
                        context.getString(attachedLog
                                ? R.string.error_report_log_attached
                                : R.string.error_report_no_log_attached)));

                context.startActivity(Intent.createChooser(intent,
                        context.getString(R.string.send_error_report_intent_title)));

                if (close && context instanceof QuitListener) ((QuitListener) context).close();

            });
        }

        // Buttons also dismiss the dialog, so with close true a QuitListener host gets close from
        // both the button and this listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(dialog -> {
                if (close && context instanceof QuitListener) ((QuitListener) context).close();
            });
        }
        builder.show();
    }

    /**
     * Purely informational; the accept button only dismisses.
     */
    public static void showMessageDialog(Context context, String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                })
                .show();
    }

    /**
     * Not cancelable, so the accept button, which runs r, is the only way out.
     */
    public static void showMessageDialogRun(Context context, String title, String msg,
                                            final Runnable r) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(R.string.accept, (dialog, which) -> r.run())
                .setCancelable(false)
                .show();
    }

    /**
     * The toast shows only the generic error title, never the throwable's text, which goes to
     * analytics instead.
     */
    public static void showErrorToast(Context context, Throwable ex) {
        Toast.makeText(context, context.getString(R.string.error_dialogue_title), Toast.LENGTH_LONG).show();
        ReportAndRunApplication.analyticsTracker.logException(ex);
    }

    /**
     * Prefills the field with the stored label for recordName. On accept the trimmed text is
     * stored under the same key and runOnAccept runs if given. Cancel leaves the label unchanged.
     */
    public static void showEditPrompt(
            Activity activity,
            final String recordName,
            String promptLabel,
            final Runnable runOnAccept,
            final PersistentLabelStrings labels
    ) {
        LayoutInflater factory = activity.getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_text_prompt, null);

        TextView tv = view.findViewById(R.id.message);
        tv.setText(promptLabel);

        EditText et = view.findViewById(R.id.prompt_edit_text);
        et.setText(labels.getLabel(recordName));

        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setView(view)
                .setTitle(R.string.change_label_title)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    labels.putLabel(recordName, et.getText().toString().trim());

                    if (runOnAccept != null) {
                        runOnAccept.run();
                    }
                })
                .setNegativeButton(R.string.cancel, null).create()
                .show();
    }

    /**
     * On accept the key and description text are passed untrimmed; with a null consumer, accept
     * only closes the dialog.
     */
    public static void showKeyValuePrompt(Activity activity, BiConsumer<String, String> consumer) {
        LayoutInflater factory = activity.getLayoutInflater();
        View view = factory.inflate(R.layout.dialog_key_value_prompt, null);

        EditText keyPrompt = view.findViewById(R.id.key);
        EditText valuePrompt = view.findViewById(R.id.description);

        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.accept, (dialog, which) -> {
                    if (consumer != null) {
                        consumer.accept(keyPrompt.getText().toString(), valuePrompt.getText().toString());
                    }
                })
                .setNegativeButton(R.string.cancel, null).create()
                .show();
    }

    /**
     * Plain-text share chooser carrying the app's share body string.
     */
    public static void shareApp(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.share_app_body));
        context.startActivity(Intent.createChooser(sendIntent,
                context.getString(R.string.share_app_intent_title)));
    }

    /**
     * The Open button goes through openSubscriptionSettings to the cancel-subscription URL.
     */
    public static void showCancelSubscriptionDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.cancel_subscription_dialog)
                .setMessage(R.string.cancel_subscription_explanation_dialog)
                .setPositiveButton(R.string.open, (dialog, which)
                        -> openSubscriptionSettings(context, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .show();

    }

    /**
     * Returns whether the throwable was handled. Non-billing errors and user cancellations return
     * false. Every other billing error returns true, but only connection errors also show the
     * could-not-connect dialog.
     */
    public static boolean handleBillingException(Activity activity, Throwable throwable) {
        if (!(throwable instanceof BillingException)) return false;

        BillingException ex = (BillingException) throwable;

        if (ex.isUserCancelled()) return false;

        if (!BillingService.isConnectionError(activity, ex.getResponseCode())) return true;

        showCouldNotConnectDialog(activity);
        return true;
    }

    /**
     * The Help button opens a Google Play help page through openPlayHelp; the other button only
     * dismisses.
     */
    public static void showCouldNotConnectDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.information_dialog_title)
                .setMessage(R.string.could_not_connect_to_server_to_google_play)
                .setPositiveButton(R.string.help, (dialog, which)
                        -> openPlayHelp(context, dialog, which))
                .setNegativeButton(R.string.accept, null)
                .show();
    }

    /**
     * Not cancelable, so retry runs whenever the dialog is closed, since accept is its only
     * button.
     */
    public static void showNoPermissionDialogRetry(
            Context context,
            final Runnable retry
    ) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_will_not_have_permission_for_operation)
                .setMessage(R.string.dialog_message_will_not_have_permission_for_operation_try_again)
                .setPositiveButton(R.string.accept, (dialog, which)
                        -> retry.run())
                .setCancelable(false)
                .show();
    }

    /**
     * Edits a location name with suggestions from the image DAO. On accept the rename runs off the
     * main thread while a non-cancelable progress dialog tracks its steps.
     */
    public static void showRenameLocationDialog(
            final Activity context,
            final String oldLocation,
            final RenameCallback callback,
            DocumentSettings documentSettings
    ) {
        //Msg Prompt
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The group word in the title comes from documentSettings.localize rather than from a
        // fixed string resource.
        String localized_group_str = documentSettings.localize("Location");
        builder.setTitle(context.getString(R.string.report_group_rename_dialog_title, localized_group_str));

        final LayoutInflater inflater = context.getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_location_rename, null);
        builder.setView(view);

        AutoCompleteTextView et = view.findViewById(R.id.location_EditText);
        // Suggestions are whatever getImageDao().index() returns, read on the calling thread while
        // the dialog is built.
        et.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line,
                ((ReportAndRunApplication) context.getApplication()).getImageDao().index()));
        et.setText(oldLocation);

        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                // The text is read from the shown dialog's own view at click time, so it reflects
                // the user's final edit.
                final TextView textView = ((AlertDialog) dialog).findViewById(R.id.location_EditText);
                final String newLoc = textView.getText().toString();
                textView.clearFocus();

                final ProgressDialog progress = new ProgressDialog(context);
                // Non-cancelable, so the user cannot leave while the rename is in progress. It is
                // dismissed whether the rename succeeds or fails.
                progress.setCancelable(false);
                progress.setTitle(R.string.rename);
                progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progress.show();

                final Runnable rename = () -> {
                    try {
                        ((ReportAndRunApplication) context.getApplication()).getImageDao()
                                .createIndex(oldLocation, newLoc, (step, num) -> AndroidSchedulers.mainThread().scheduleDirect(() -> {
                                    // max is set before progress so the bar scales to num first.
                                    // For example, step 3 of num 10 shows 30%.
                                    progress.setMax(num);
                                    progress.setProgress(step);
                                }));

                        // Reached only if createIndex returned without throwing. The callback then
                        // receives the old and new names on the main thread after the progress
                        // dialog is gone.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            progress.dismiss();
                            if (callback != null) {
                                callback.onRenamed(oldLocation, newLoc);
                            }
                        });
                    } catch (final Exception e) {
                        // Any exception dismisses the progress dialog and shows an error dialog
                        // with the stack trace, with close false so the host activity stays open.
                        AndroidSchedulers.mainThread().scheduleDirect(() -> {
                            progress.dismiss();
                            DialogUtils.showErrorDialogFull(
                                context,
                                context.getString(R.string.report_group_error_message_renaming),
                                ErrorReporter.getStackTraceText(e),
                                e,
                                false
                            );
                        });
                    }
                };
                // The rename runnable is handed to Schedulers.io() rather than run in the click
                // handler. Progress updates, dismissal and errors are posted back through
                // AndroidSchedulers.mainThread().
                Schedulers.io().scheduleDirect(rename);
            }
        });
        // Cancel does nothing beyond the dialog's default dismissal.
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Uses the same single-emission io/main query as confirmLogout. With no active pending
     * operations it logs out at once. Otherwise it asks for confirmation through
     * showPendingLogoutDialog, which shows the count.
     */
    public static void checkPendingLogout(
            Activity activity,
            TermsListener logoutListener
    ) {
        RepCloudAccount.getCurrent().getSharedRepository().getLocalDatabase().getPendingOperationDAO()
                .indexActive()
                .firstElement()
                .map(List::size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activePending -> {
                    if (activePending == 0) {
                        logoutListener.onReject();

                        // A false result from hardLogout is reported through onError instead of
                        // onAccept.
                        if (RepCloudAccount.getCurrent().hardLogout()) {
                            logoutListener.onAccept();
                        } else {
                            logoutListener.onError(new Exception("incomplete logout"));
                        }
                    } else {
                        showPendingLogoutDialog(activity, activePending, logoutListener);
                    }
                });

    }

    /**
     * Same title and message as showNoPermissionDialogRetry, but with no retry action.
     */
    public static void showNoPermissionDialog(Context context) {
        showMessageDialog(
                context,
                context.getString(R.string.dialog_title_will_not_have_permission_for_operation),
                context.getString(R.string.dialog_message_will_not_have_permission_for_operation_try_again)
        );
    }

    /**
     * The dialog and which parameters match the click-listener signature so the lambda can forward
     * to it; they are not used.
     */
    private static void openSubscriptionSettings(Context context, DialogInterface dialog, int which) {
        DialogUtils.openCancelSubscription(context);
    }

    /**
     * Opens a fixed Google Play help page with ACTION_VIEW.
     */
    private static void openPlayHelp(Context context, DialogInterface dialog, int which) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://support.google.com/googleplay/answer/9037938"));
        context.startActivity(i);
    }
}
