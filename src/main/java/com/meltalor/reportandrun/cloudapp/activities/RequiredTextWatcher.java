/*
 * Marks a text field as required: after each edit it sets an error while the trimmed text is blank
 * or shorter than a minimum length, and clears the error otherwise.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.util.StringUtils;

import com.meltalor.reportandrun.R;

public class RequiredTextWatcher implements TextWatcher {

    private TextView textView;
    private int minLength;

    public RequiredTextWatcher(TextView textView, int minLength) {
        this.textView = textView;
        this.minLength = minLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming comes first, so "  ab " counts as 2 characters and shows the error when
        // minLength is 3.
        String value = s.toString().trim();
        if (StringUtils.isBlankString(value) || (value.length() < minLength)) {
            textView.setError(textView.getResources().getString(R.string.error_field_required));
        } else {
            textView.setError(null);
        }
    }

    public static void attach(TextView target) {
        // A length can never be below 0, so with this minimum only blank text triggers the error.
        target.addTextChangedListener(new RequiredTextWatcher(target, 0));
    }

    public static void attachWithMinLength(TextView target, int minLength) {
        target.addTextChangedListener(new RequiredTextWatcher(target, minLength));
    }
}
