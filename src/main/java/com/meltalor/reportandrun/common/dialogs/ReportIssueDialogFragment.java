/*
 * Shows a feedback dialog for reporting an issue, adding two answer fields to the contact dialog
 * built by BaseContactDialogFragment. The static show method creates it with the account email and
 * a tag as arguments. onCreateDialog wires the editor actions so each keyboard action moves focus
 * to the next field, and Send on the last one submits. validate combines the base result with the
 * errors on the two answer fields, and buildFeedbackBody assembles the text sent under the
 * REPORT_ISSUE category.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.RequiredTextWatcher;

public class ReportIssueDialogFragment extends BaseContactDialogFragment {

    @BindView(R.id.what_is_happening)     EditText whatIsHappeningText;
    @BindView(R.id.what_should_be_happening) EditText whatShouldBeHappeningText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_report_issue_dialog;
    }

    @Override
    protected String getCategory() {
        return "REPORT_ISSUE";
    }

    @Override
    protected String buildFeedbackBody() {
        // The body starts with a newline, then the system information, then each label with a
        // colon on one line and the user's answer on the next.
        return String.format("\n%s\n%s:\n%s\n%s:\n%s",
                systemInformation.getText(),
                getString(R.string.what_is_happening),
                whatIsHappeningText.getText(),
                getString(R.string.what_should_be_happening),
                whatShouldBeHappeningText.getText());
    }

    public static void show(AppCompatActivity activity, String tag) {
        FragmentManager ft = activity.getSupportFragmentManager();
        ReportIssueDialogFragment fragment = new ReportIssueDialogFragment();
        // The tag travels only inside the arguments; the fragment itself is always added to the
        // FragmentManager under the tag "dialog".
        fragment.setArguments(BaseContactDialogFragment.createArguments(BaseContactDialogFragment.getAccountEmail(activity), tag));
        fragment.show(ft, "dialog");
    }

    @Override
    public boolean validate() {
        boolean result = super.validate();

        // Setting the text again re-runs the validation of both fields
        whatIsHappeningText.setText(whatIsHappeningText.getText());
        whatShouldBeHappeningText.setText(whatShouldBeHappeningText.getText());

        // Both fields are re-set before this check even when the base result is already false, so
        // both are re-checked in the same pass.
        if (whatIsHappeningText.getError() != null || whatShouldBeHappeningText.getError() != null) {
            result = false;
        }

        return result;
    }

    /**
     * Attached to the email field. Next, or an Enter key event (IME_NULL), moves focus to the
     * what-is-happening field. Any other action returns false and gets the default handling.
     */
    private boolean onWhatIsHappeningAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            whatIsHappeningText.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Attached to the what-is-happening field, and moves focus to the what-should-be-happening
     * field in the same way.
     */
    private boolean onWhatShouldBeHappeningAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
            whatShouldBeHappeningText.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Attached to the last field. Send submits and hides the keyboard only when getDialog() is not null.
     * Any other action returns false and gets the default handling.
     */
    private boolean onSystemInfoAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND && getDialog() != null) {
            submit();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return true;
        }

        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The focus chain runs from email to what is happening to what should be happening, whose
        // Send submits. These lines read the bound fields, so they run only after
        // super.onCreateDialog has returned.
        emailEditText.setOnEditorActionListener(this::onWhatIsHappeningAction);
        whatIsHappeningText.setOnEditorActionListener(this::onWhatShouldBeHappeningAction);
        whatShouldBeHappeningText.setOnEditorActionListener(this::onSystemInfoAction);

        // Both answers get a RequiredTextWatcher with a minimum length of 5. validate reads the
        // fields' errors after re-setting their text.
        RequiredTextWatcher.attachWithMinLength(whatIsHappeningText, 5);
        RequiredTextWatcher.attachWithMinLength(whatShouldBeHappeningText, 5);

        return dialog;
    }
}
