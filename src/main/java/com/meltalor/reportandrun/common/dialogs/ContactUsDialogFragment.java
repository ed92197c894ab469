/*
 * Contact-us dialog that adds a category spinner and a message to the base feedback form.
 * showDialog stores two parallel lists in the arguments: localized labels for the spinner and
 * fixed codes for the submission, both with a placeholder at index 0. The selected position links
 * the two, so the label goes into the message body and the code into the category field.
 * Validation requires the base email check, a message of at least five characters, and a category
 * other than the placeholder.
 */
package com.meltalor.reportandrun.common.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.RequiredTextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.StringUtils;

public class ContactUsDialogFragment extends BaseContactDialogFragment {

    @BindView(R.id.category_title) TextView categoryTitle;
    @BindView(R.id.category) Spinner category;
    @BindView(R.id.message) EditText message;

    public static void showDialog(AppCompatActivity activity, String origin) {
        // Both lists must keep the same order and length, because getCategory indexes the code
        // list with a position taken from the label list. Example: choosing the billing label at
        // position 3 sends CONTACT_US|BILLING.
        List<String> mailCategories = Arrays.asList("...", "HELP", "CLOUD", "BILLING", "BUSINESS", "GENERAL");
        List<String> categories = Arrays.asList(
                "...",
                activity.getString(R.string.how_to),
                activity.getString(R.string.activity_report_and_run_cloud_signin_title),
                activity.getString(R.string.billing_and_subscriptions),
                activity.getString(R.string.business_inquiry),
                activity.getString(R.string.other)
        );
        FragmentManager fm = activity.getSupportFragmentManager();
        ContactUsDialogFragment diag = new ContactUsDialogFragment();
        Bundle args = createArguments(getAccountEmail(activity), origin);
        args.putStringArrayList("email_categories", new ArrayList<>(mailCategories));
        args.putStringArrayList("categories", new ArrayList<>(categories));
        diag.setArguments(args);
        diag.show(fm, "dialog");
    }

    /**
     * Returns an empty list when the arguments or the key are absent.
     */
    private List<String> getStringList(String key) {
        if (getArguments() == null) return Collections.emptyList();
        List<String> ret = getArguments().getStringArrayList(key);
        return ret == null ? Collections.emptyList() : ret;
    }

    private void updateCategoryError() {
        // The placeholder entry means no choice was made, so a required-field error is set on the
        // title.
        final boolean isCategorySelected = !"...".equalsIgnoreCase(category.getSelectedItem().toString());
        final String errorMessage = isCategorySelected ?
                null :
                getString(R.string.error_field_required);

        categoryTitle.setError(errorMessage);
        // The selection listener is installed only on the first validation. From then on the error
        // follows each change of selection.
        if(category.getOnItemSelectedListener() == null)
            category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    updateCategoryError();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
    }

    /**
     * The spinner stays disabled while the form is sent; if validation fails, the base calls
     * enableInputs, which turns it back on.
     */
    @Override
    public void submit() {
        category.setEnabled(false);
        super.submit();
    }

    @Override
    public boolean validate() {
        // The base result is combined only at the end, so the email, message and category errors
        // are all refreshed even when the email is already invalid. Resetting the message text
        // reruns its minimum-length watcher.
        boolean ret = super.validate();
        message.setText(message.getText());
        updateCategoryError();
        return ret && !(message.getError() != null
                || categoryTitle.getError() != null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This subclass's views are bound inside super.onCreateDialog, so the spinner and message
        // are used only after that call.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        List<String> categories = getStringList("categories");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                categories);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        category.setAdapter(adapter);
        // When an email is prefilled, focus skips straight to the message.
        if (!StringUtils.isBlankString(getEmailArgument()))
            message.requestFocus();
        RequiredTextWatcher.attachWithMinLength(message, 5);
        return dialog;
    }

    @Override
    protected String getCategory() {
        // Uses the code list rather than the displayed label, so the category field is the same in
        // every language.
        return "CONTACT_US" + "|" + getStringList("email_categories").get(category.getSelectedItemPosition());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_contact_us_dialog;
    }

    @Override
    protected String buildFeedbackBody() {
        // Body layout: a blank line, the system information, the localized category label with the
        // chosen entry, the regular-feedback heading, and then the message on its own line.
        return String.format("\n%s\n%s: %s\n%s:\n%s",
                systemInformation.getText(),
                getString(R.string.category), category.getSelectedItem().toString(),
                getString(R.string.feedback_dialog_regular_feedback), message.getText());
    }

    @Override
    public void enableInputs() {
        category.setEnabled(true);
    }
}
