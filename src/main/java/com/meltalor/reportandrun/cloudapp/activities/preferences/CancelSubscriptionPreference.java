/*
 * A settings row whose button, labelled Open, hands off to DialogUtils.openCancelSubscription with
 * the preference's context.
 */
package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltalor.reportandrun.R;

import app.util.DialogUtils;

public class CancelSubscriptionPreference extends Preference {

    public CancelSubscriptionPreference(Context context, AttributeSet attrs) {
        // Passes defStyle 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public CancelSubscriptionPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void openSubscriptionManagement(View view) {
        // The clicked view is ignored, and only the preference's context is passed on.
        DialogUtils.openCancelSubscription(getContext());
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The row's layout must provide R.id.preference_button, or action is null here.
        Button action = view.findViewById(R.id.preference_button);
        action.setText(R.string.open);
        // Set again on every bind, which replaces the earlier listener.
        action.setOnClickListener(this::openSubscriptionManagement);
    }
}
