/*
 * A settings row with a warning-styled Delete button that deletes the current cloud account. A tap
 * opens a non-cancelable confirmation dialog. Accepting it shows a non-cancelable progress dialog
 * and runs deleteAccount on the computation scheduler, with results observed on the main thread.
 * On success the progress is dismissed and the app restarts at the local ReportGroupListActivity
 * in a fresh task. On failure it shows either an active-subscription message or a generic error
 * that carries the stack trace.
 */
package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.remote.RepCloudSemanticError;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.DialogUtils;
import app.util.ErrorReporter;
import io.reactivex.schedulers.Schedulers;

public class DeleteAccountPreference extends Preference {

    public DeleteAccountPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DeleteAccountPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Dismisses the progress dialog before either error dialog is shown, on both branches.
     */
    private static void showDeleteError(View view, ProgressDialog pd, Throwable throwable) {
        pd.dismiss();
        RepCloudSemanticError semanticError = RepCloudSemanticError.tryFrom(throwable);
        // When tryFrom yields null, or the error response is not about an active subscription,
        // control falls through to the generic dialog below.
        if (semanticError != null && semanticError.getErrorResponse().isActiveSubscriptionError()) {
            DialogUtils.showMessageDialog(view.getContext(),
                    view.getResources().getString(R.string.error_operation_incomplete),
                    view.getResources().getString(R.string.error_delete_failed_active_subs));
            return;
        }
        // The last argument is false and is passed through to DialogUtils unchanged.
        DialogUtils.showErrorDialogQuit(view.getContext(),
                view.getContext().getString(R.string.error_operation_incomplete),
                ErrorReporter.getStackTraceText(throwable), false);
    }

    private static void onAccountDeleted(ProgressDialog pd, View view) throws Exception {
        pd.dismiss();
        Intent intent = new Intent(view.getContext(), ReportGroupListActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity of the current task, settings
        // included, so Back cannot return to screens of the deleted account.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        view.getContext().startActivity(intent);
    }

    /**
     * Only forwards the error to showDeleteError, with the same arguments in the same order.
     */
    private static void onDeleteFailed(View view, ProgressDialog pd, Throwable throwable) throws Exception {
        showDeleteError(view, pd, throwable);
    }

    private static void performDeleteAccount(View view, DialogInterface dialog, int which) {
        // Theme 0 means the context's default dialog theme is used.
        ProgressDialog pd = new ProgressDialog(view.getContext(), 0);
        // Non-cancelable, so the user cannot dismiss the progress while deletion is running; only
        // the two callbacks dismiss it.
        pd.setCancelable(false);
        pd.show();
        pd.setContentView(R.layout.view_billing_progress_dialog);
        // The Disposable is not kept, so leaving the screen does not stop the deletion. observeOn
        // makes both callbacks run on the main thread, where the dialogs can be touched.
        RepCloudAccount.getCurrent().deleteAccount()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onAccountDeleted(pd, view),
                        e -> onDeleteFailed(view, pd, e));
    }

    /**
     * view is the bound row, and v is the clicked button. Only view is used, for its context.
     */
    private static void confirmDeleteAccount(View view, View v) {
        new AlertDialog.Builder(view.getContext())
                .setTitle(R.string.delete_confirmation_dialog_title)
                .setMessage(R.string.delete_account_explanation)
                .setPositiveButton(R.string.accept, (dialog, which) -> performDeleteAccount(view, dialog, which))
                .setNeutralButton(R.string.cancel, null)
                .setCancelable(false)
                .show();
    }


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Button deleteAction = view.findViewById(R.id.preference_button);
        deleteAction.setText(R.string.delete);
        // The warning background and white text set this destructive button apart from the other
        // rows' buttons.
        deleteAction.setBackground(ContextCompat.getDrawable(view.getContext(), R.drawable.warning_action_background));
        deleteAction.setTextColor(view.getResources().getColor(R.color.white));
        deleteAction.setOnClickListener((v) -> confirmDeleteAccount(view, v));
    }
}
