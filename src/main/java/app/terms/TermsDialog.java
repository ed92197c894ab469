/*
 * Builds a terms-acceptance AlertDialog from a layout whose two link views open the terms and
 * privacy-policy URLs through an ACTION_VIEW intent. The accept and reject buttons run the
 * Runnables given to the chainable setters; since the handlers read those fields at click time,
 * the setters work whether called before or after createDialog. The dialog is not cancelable, so
 * the back key and outside touches do not dismiss it.
 */
package app.terms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;

/**
 * Dialog widget for accepting Terms
 */
public class TermsDialog {
    private Runnable acceptAction;
    private Runnable rejectAction;
    private final Activity activity;

    public TermsDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * The URL comes from string resources; starting the activity needs an installed app that
     * handles ACTION_VIEW for it.
     */
    private void openTermsUrl(View v) {
        String url = activity.getString(R.string.terms_and_conditions_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    private void openPrivacyPolicy(View v) {
        String url = activity.getString(R.string.privacy_policy_url);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        activity.startActivity(i);
    }

    private void onAcceptClicked(DialogInterface dialogInterface, int n) {
        // With no action set, pressing the button only closes the dialog.
        if (acceptAction != null) {
            acceptAction.run();
        }
    }

    private void onRejectClicked(DialogInterface dialogInterface, int n) {
        if (rejectAction != null) {
            rejectAction.run();
        }
    }

    public AlertDialog createDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View result = activity.getLayoutInflater().inflate(R.layout.dialog_terms_and_conditions, null);

        result.findViewById(R.id.terms_and_conditions).setOnClickListener(this::openTermsUrl);
        result.findViewById(R.id.privacy_policy).setOnClickListener(this::openPrivacyPolicy);

        ButterKnife.bind(this, result);

        return builder
                .setView(result)
                .setTitle("")
                .setPositiveButton(R.string.accept_membership, this::onAcceptClicked)
                .setNeutralButton(R.string.reject_membership, this::onRejectClicked)
                .setCancelable(false)
                .create();
    }

    public TermsDialog setOnAccept(Runnable action) {
        acceptAction = action;
        return this;
    }

    public TermsDialog setOnReject(Runnable action) {
        rejectAction = action;
        return this;
    }
}
