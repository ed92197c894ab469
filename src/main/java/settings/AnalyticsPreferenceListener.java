/*
 * Handles the analytics switch in settings. Turning it on saves the setting, enables analytics and
 * logs the choice at once. Turning it off first asks for confirmation in a dialog and rejects the
 * change, so the switch only goes off when the user presses OK; the setting is then saved,
 * analytics is disabled and a restart notice is shown. Each outcome is logged as a settings event.
 */
package settings;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.SwitchPreference;

import androidx.appcompat.app.AlertDialog;

import app.storage.ReportSettings;

import app.util.DialogUtils;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import analytics.AnalyticsEvents;

public class AnalyticsPreferenceListener implements Preference.OnPreferenceChangeListener {

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        SwitchPreference analyticsSwitch = (SwitchPreference) preference;
        // The new value is cast to boolean, which is the type a SwitchPreference supplies.
        boolean userAllowedAnalytics = (boolean) newValue;

        Context context = analyticsSwitch.getContext();
        // Settings are loaded fresh on each change, and the OK callback captures this same
        // instance, so it saves onto what was loaded here.
        final ReportSettings settings = ReportSettings.load(context);

        if (userAllowedAnalytics) {
            settings.enableAnalytics = true;
            settings.saveAnalyticsEnabled(context);
            // Analytics is switched on before the "ok" event is logged.
            ReportAndRunApplication.analytics.setEnabled(true);
            ReportAndRunApplication.analytics.logEvent(AnalyticsEvents.settingEvent("analytics", "ok"), null);
            return true;
        }

        // Logged as a request because the user has not confirmed yet.
        ReportAndRunApplication.analytics.logEvent(AnalyticsEvents.settingRequestEvent("analytics", "no"), null);
        new AlertDialog.Builder(context)
                .setTitle(R.string.analytics_are_you_sure_dialog_title)
                .setMessage(R.string.analytics_are_you_sure_dialog_message)
                .setPositiveButton(android.R.string.ok, (dlg, which) ->
                        disableAnalytics(settings, context, analyticsSwitch, dlg, which))
                .setNegativeButton(android.R.string.cancel, (dlg, which) ->
                        logCancelDisable(dlg, which))
                .show();
        // Returning false keeps the switch checked while the dialog is open; disableAnalytics
        // unchecks it later if the user confirms.
        return false;
    }

    /**
     * The dialog parameters are unused and exist only to match the button click listener
     * signature.
     */
    private static void logCancelDisable(final DialogInterface dialogInterface, final int i) {
        ReportAndRunApplication.analytics.logEvent(AnalyticsEvents.settingEvent("analytics", "cancel"), null);
    }

    private void disableAnalytics(final ReportSettings settings,
                                  final Context context,
                                  final SwitchPreference analyticsSwitch,
                                  final DialogInterface dialogInterface,
                                  final int i) {
        // The "no" event is logged while analytics is still enabled, before setEnabled(false).
        ReportAndRunApplication.analytics.logEvent(AnalyticsEvents.settingEvent("analytics", "no"), null);
        settings.enableAnalytics = false;
        settings.saveAnalyticsEnabled(context);
        ReportAndRunApplication.analytics.setEnabled(false);

        // Detach the listener so unchecking the switch doesn't fire OnPreferenceChange again
        analyticsSwitch.setOnPreferenceChangeListener(null);
        analyticsSwitch.setChecked(false);
        analyticsSwitch.setOnPreferenceChangeListener(this);

        // Shown after the switch has been updated, to tell the user that a restart is needed.
        DialogUtils.showMessageDialog(context,
                context.getString(R.string.information_dialog_title),
                context.getString(R.string.restart_app_to_apply_changes));
    }

}
