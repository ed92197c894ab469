/*
 * A settings row whose layout holds a button. Each time the row is bound, the button is labelled
 * with the software-licenses help topic, and a tap on it opens the HelpSoftwareLicenses screen.
 */
package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.activities.help.HelpSoftwareLicenses;

public class AboutPreference extends Preference {

    public AboutPreference(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so no default style attribute is applied.
        this(context, attrs, 0);

    }

    public AboutPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The view argument is not used; the screen is started from the preference's own context.
     */
    private void openSoftwareLicenses(View view) {
        getContext().startActivity(new Intent(getContext(), HelpSoftwareLicenses.class));
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The row's layout must contain R.id.preference_button, or action is null and setText
        // throws.
        Button action = view.findViewById(R.id.preference_button);
        action.setText(R.string.help_overview_topic_software_licenses);
        // Rebinding replaces the previous click listener instead of adding another one.
        action.setOnClickListener(v -> openSoftwareLicenses(v));
    }
}
