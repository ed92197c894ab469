/*
 * Shows an inline error on a text field after each edit while its text is blank or not shaped like
 * an email address, and clears the error otherwise; attach wires a watcher to the field it checks.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.util.StringUtils;

import com.meltalor.reportandrun.R;

public class EmailTextWatcher implements TextWatcher {

    private TextView textView;

    public EmailTextWatcher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        boolean cancel = false;
        if (StringUtils.isBlankString(value)) {
            textView.setError(textView.getResources().getString(R.string.error_field_required));
            cancel = true;
        }
        // Check for a valid email address.
        if (!cancel && (!value.contains("@") || !value.contains(".") || (value.length() <= 5))) {
            textView.setError(textView.getResources().getString(R.string.error_invalid_email));
            cancel = true;
        }
        // The error is cleared only when both checks pass, so a corrected entry removes a stale
        // message.
        if (!cancel) {
            textView.setError(null);
        }
    }

    public static void attach(TextView target) {
        target.addTextChangedListener(new EmailTextWatcher(target));
    }
}
