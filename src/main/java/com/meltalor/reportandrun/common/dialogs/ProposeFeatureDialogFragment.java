/*
 * Feature-proposal dialog that adds a title and a description to the base feedback form and sends
 * them under the fixed PROPOSE_FEATURE category. Each field needs at least five characters,
 * checked by watchers that validate reruns. Keyboard actions move focus from email to title to
 * description, and the send action on the description submits the form and hides the keyboard.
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

import app.util.StringUtils;

public class ProposeFeatureDialogFragment extends BaseContactDialogFragment {
    @BindView(R.id.title) EditText title;
    @BindView(R.id.description) EditText description;

    /**
     * Prefills the email from the cloud account or the saved settings; no other arguments are
     * needed.
     */
    public static void showDialog(AppCompatActivity a, String origin) {
        FragmentManager fm = a.getSupportFragmentManager();
        ProposeFeatureDialogFragment diag = new ProposeFeatureDialogFragment();
        diag.setArguments(createArguments(getAccountEmail(a), origin));
        diag.show(fm, "dialog");
    }

    @Override
    protected String getCategory() {
        return "PROPOSE_FEATURE";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_propose_feature_dialog;
    }

    @Override
    protected String buildFeedbackBody() {
        // Body layout: a blank line, the system information, then the localized title label with
        // the title and the description label with the description, each value on its own line.
        return String.format("\n%s\n%s:\n%s\n%s:\n%s", systemInformation.getText(),
                getString(R.string.label_string_title),
                title.getText(),
                getString(R.string.label_string_description),
                description.getText());
    }

    @Override
    public boolean validate() {
        // Base validation runs first, and every field's error is refreshed before the results are
        // combined. Resetting the text reruns the minimum-length watchers.
        boolean ret = super.validate();
        title.setText(title.getText());
        description.setText(description.getText());
        return ret && (title.getError() == null && description.getError() == null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // super.onCreateDialog binds the title and description, so they are used only after it
        // returns. With an email prefilled, focus starts at the title.
        Dialog ret = super.onCreateDialog(savedInstanceState);
        if (!StringUtils.isBlankString(getEmailArgument()))
            title.requestFocus();
        emailEditText.setOnEditorActionListener(this::onEmailEditorAction);
        title.setOnEditorActionListener(this::onTitleEditorAction);
        description.setOnEditorActionListener(this::onDescriptionEditorAction);
        RequiredTextWatcher.attachWithMinLength(title, 5);
        RequiredTextWatcher.attachWithMinLength(description, 5);
        return ret;
    }

    private boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action so the keyboard applies no handling of its own.
        // IME_ACTION_UNSPECIFIED is accepted alongside Next.
        if(actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            title.requestFocus();
            return true;
        }
        return false;
    }

    private boolean onTitleEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
            description.requestFocus();
            return true;
        }
        return false;
    }

    private boolean onDescriptionEditorAction(TextView v, int actionId, KeyEvent event) {
        // The getDialog check keeps submit from running without a dialog, since submit casts and
        // uses it. The keyboard is hidden after submitting, even when validation fails.
        if(actionId == EditorInfo.IME_ACTION_SEND && getDialog() != null){
            submit();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
