/*
 * A settings row whose button asks the user to confirm logout. logout() looks up the activity
 * behind the preference's context and passes it, cast to TermsListener, to
 * DialogUtils.confirmLogout.
 */
package com.meltalor.reportandrun.cloudapp.activities.preferences;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meltalor.reportandrun.R;

import app.terms.TermsListener;

import app.util.ActivityLocator;
import app.util.DialogUtils;

public class LogoutPreference  extends Preference {

    public LogoutPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogoutPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The clicked view is ignored, and the work is left to logout().
     */
    private void onLogoutClicked(View view) {
        logout();
    }

    /**
     * Subclasses can override this. The hosting activity must implement TermsListener, or the cast
     * throws ClassCastException.
     */
    protected void logout() {
        TermsListener listener = (TermsListener) ActivityLocator.findActivity(getContext());
        DialogUtils.confirmLogout(listener);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        Button logout = view.findViewById(R.id.preference_button);
        logout.setText(R.string.repcloud_logout);
        // Set again on every bind, which replaces the earlier listener.
        logout.setOnClickListener((v) -> onLogoutClicked(v));
    }
}
