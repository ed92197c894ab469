/*
 * Base for feedback dialogs that collect an email plus subclass-specific fields and post them as a
 * form to a feedback endpoint. onCreateDialog inflates the subclass layout, binds the views and
 * fills in the email and system information from the arguments. onStart then takes over the
 * positive button so that a click runs submit instead of closing the dialog. submit validates,
 * locks the dialog, animates from the survey to the progress bar and hands sendInBackground to a
 * background executor. That task posts back a swap from the progress bar to a thank-you or error
 * view, which fades out and dismisses the dialog.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.activities.EmailTextWatcher;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

import analytics.AnalyticsEvents;
import background.BackgroundExecutor;
import feedback.FeedbackEndpoints;
import app.storage.ReportSettings;
import scheduling.MainScheduler;
import app.util.ErrorReporter;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseContactDialogFragment extends DialogFragment {

    @BindView(R.id.email) EditText emailEditText;
    @BindView(R.id.system_information) TextView systemInformation;
    @BindView(R.id.thank_you) View thankYou;
    @BindView(R.id.error_message) View errorOccurred;
    @BindView(R.id.progress_bar) View progressBar;
    @BindView(R.id.survey) View survey;

    /**
     * Prefers the cached user of a logged-in cloud account and otherwise falls back to the email
     * saved in the report settings.
     */
    public static String getAccountEmail(AppCompatActivity activity) {
        return RepCloudAccount.isLoggedIn() ?
                RepCloudAccount.getCurrent().getCachedCurrentUser().email :
                ReportSettings.load(activity).email;
    }

    /**
     * Collects the error reporter's device information, adds the caller's origin under the key
     * Origin, and formats the whole map into the text that is shown in the dialog and sent in the
     * body.
     */
    public static String buildSystemInfoQuery(Context context, String origin) {
        Map<String, String> info = ErrorReporter.collectInfo(context);
        info.put("Origin", origin);
        return ErrorReporter.formatInfo(info);
    }

    private void swapViews(View hidePartB, View showPartA) {
        swapViewsAnimated(hidePartB, showPartA, false);
    }

    /**
     * Over 300 ms the outgoing view shrinks to 70%, fades to transparent and moves 100 px left; it
     * stays laid out and is only made invisible. The incoming view starts 100 px to the right and
     * transparent, is made visible, and slides into place after a 50 ms delay. Its end action may
     * then fade it out and close the dialog.
     */
    private void swapViewsAnimated(View hidePartB, View showPartA, boolean closeDialogAfter) {
        final int xA = -100;
        hidePartB.animate().setDuration(300)
                .scaleX(.7f).scaleY(.7f).alpha(0)
                .translationXBy(xA)
                .start();

        final int yB = 100;
        showPartA.setTranslationX(yB);
        showPartA.setAlpha(0);
        showPartA.setVisibility(View.VISIBLE);
        showPartA.animate().setDuration(300)
                .setStartDelay(50)
                .alpha(1).translationX(0)
                .withEndAction(() -> fadeOutThenDismiss(closeDialogAfter, showPartA))
                .start();
    }

    /**
     * This is called from the background send, so the swap is posted through MainScheduler instead
     * of running on the executor thread.
     */
    private void swapViewsLater(View hidePartB, View showPartA, boolean closeDialogAfter) {
        MainScheduler.getInstance().post(() -> runSwapViews(hidePartB, showPartA, closeDialogAfter));
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * When closeDialogAfter is set, the result stays visible for 500 ms, fades over 800 ms and
     * then dismisses, about 1.65 s after the swap starts (50 + 300 + 500 + 800 ms). Otherwise the
     * shown view simply stays.
     */
    private void fadeOutThenDismiss(boolean closeDialogAfter, View showPartA) {
        if (closeDialogAfter) {
            showPartA.animate().setDuration(800)
                    .setStartDelay(500)
                    .alpha(0)
                    .withEndAction(this::dismissDialog)
                    .start();
        }
    }

    private void runSwapViews(View hidePartB, View showPartA, boolean closeDialogAfter) {
        swapViewsAnimated(hidePartB, showPartA, closeDialogAfter);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        submit();
    }

    private void onSendClick(View v) {
        submit();
    }

    /**
     * Runs on the background executor. A non-200 reply and an IOException both end on the error
     * view, and that includes a malformed endpoint URL. In every case the dialog closes after the
     * fade.
     */
    private void sendInBackground() {
        try {
            if (sendFeedback()) {
                swapViewsLater(progressBar, thankYou, true);
                Log.d("ReportIssueDiag", "trySend: SUCCESS!");
            } else {
                swapViewsLater(progressBar, errorOccurred, true);
            }
        } catch (IOException e) {
            Log.e("ReportIssueDiag", "trySend: ", e);
            swapViewsLater(progressBar, errorOccurred, true);
        }
    }

    /**
     * Logs a form-submitted analytics event, then posts the category, email, message body and the
     * fixed platform and interaction fields as a URL-encoded form. Returns true only for HTTP 200
     * and false for any other code; network failures propagate as IOException.
     */
    private boolean sendFeedback() throws IOException {
        boolean success = true;
        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.formSubmitted("feedback"), null);
        String body = buildFeedbackBody();

        FormBody.Builder fb = new FormBody.Builder()
                .add("platform", "android")
                .add("interaction", "contact_us")
                .add("category", getCategory())
                .add("email", emailEditText.getText().toString())
                .add("message", body);

        Request request = new Request.Builder()
                .header("USER-AGENT", "Mozilla/5.0")
                .header("Accept-Language", "en-US,en;q=0.5")
                .post(fb.build())
                .url(new URL(FeedbackEndpoints.contactForm()))
                .build();

        OkHttpClient client = new OkHttpClient();
        // try-with-resources closes the response once the status code has been read.
        try (Response response = client.newCall(request).execute()) {
            success = response.code() == 200;
        }
        return success;
    }

    /**
     * Sent as the category form field; subclasses override it.
     */
    protected String getCategory() {
        return "general";
    }

    /**
     * Full message text posted in the message field; it may read the bound views.
     */
    protected abstract String buildFeedbackBody();

    protected abstract int getLayoutResId();

    /**
     * Requires arguments to be set, as createArguments does. The value may be null or blank when
     * no email is known.
     */
    public String getEmailArgument(){
        return getArguments().getString("email");
    }

    /**
     * The email and origin keys are read back by getEmailArgument and onCreateDialog.
     */
    public static Bundle createArguments(String email, String origin) {
        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("origin", origin);
        return args;
    }

    /**
     * When validation fails, enableInputs undoes anything a subclass disabled before calling here.
     * Otherwise the send button is hidden and the dialog made non-cancelable so the request cannot
     * be interrupted, and the form gives way to the progress bar without closing.
     */
    public void submit() {
        if (!validate()) {
            enableInputs();
            return;
        }
        AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
        dialog.setCancelable(false);
        swapViews(survey, progressBar);
        BackgroundExecutor.getInstance().execute(this::sendInBackground);
    }

    /**
     * Called only from submit when validation fails.
     */
    public void enableInputs() {
        // override to enable fields when form is not validated
    }

    @Override
    public void onStart() {
        super.onStart();
        //we override it to prevent it from closing
        AlertDialog dialog = (AlertDialog) getDialog();
        // The positive button exists only once the dialog is shown, so its listener is replaced
        // here rather than in onCreateDialog. The null check covers a fragment that has no dialog.
        if (dialog == null) return;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this::onSendClick);
    }

    public boolean validate() {
        // Setting the text back to itself makes the text watchers on the field, such as the one
        // EmailTextWatcher attaches, run again and refresh the error. The field counts as valid
        // when no error is set.
        emailEditText.setText(emailEditText.getText());
        return emailEditText.getError() == null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        View inflated = inflater.inflate(getLayoutResId(), null);
        // Binding against this also binds the fields of the runtime subclass, so subclasses may
        // use their own views only after super.onCreateDialog returns.
        ButterKnife.bind(this, inflated);
        emailEditText.setText(getEmailArgument());
        // The origin argument goes into the system information, so the submission records where
        // the dialog was opened.
        systemInformation.setText(buildSystemInfoQuery(getContext(), getArguments().getString("origin")));
        EmailTextWatcher.attach(emailEditText);

        // Pass null as the parent view because it's going in the dialog layout
        builder.setView(inflated)
                // Add action buttons
                .setPositiveButton(R.string.feedback_dialog_send, this::onPositiveClick);
        return builder.create();
    }
}
