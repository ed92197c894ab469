/*
 * Hosts the cloud settings screen and reacts to the outcome of the terms prompt. onCreate injects
 * space_id, passes it to SettingsFragment as an argument and shows the fragment. The fragment
 * shows the image cache size, asks for confirmation before Wi-Fi-only pushing is turned off, and
 * enables legacy import only when a space id was given. onReject shows a blocking logout spinner,
 * and onAccept and onError dismiss it when they return to the report group list.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.preferences.ImportLegacyPreference;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import app.storage.ReportSettings;
import app.terms.TermsListener;
import app.util.EqualityUtils;
import settings.AnalyticsPreferenceListener;

public class SettingsActivity extends androidx.appcompat.app.AppCompatActivity implements TermsListener {
    private ProgressDialog progressDialog;

    Long space_id;

    public static class SettingsFragment extends PreferenceFragment{

        /**
         * Shared by the cache size and Wi-Fi preferences; for any other key it returns false and
         * so rejects the change.
         */
        private Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
            // setChecked changes the value without calling this listener again, so the switch
            // stays off after the user accepts.
            private void uncheck(Preference preference, DialogInterface d, int w ){
                ((SwitchPreference) preference).setChecked(false);
            }
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                if (preference.getKey().equals("max_image_cache_mb")) {
                    // Shows the value as a size, e.g. 2000 becomes "2000MB".
                    preference.setSummary(newValue + "MB");
                    return true;
                } else if(preference.getKey().equals("only_push_images_in_wifi")){
                    // Turning the switch off is refused here and happens only through the dialog's
                    // accept button; turning it on is accepted at once.
                    if(EqualityUtils.equalsBooleans((Boolean) newValue, false)) {
                        new AlertDialog.Builder(SettingsFragment.this.getActivity())
                                .setTitle(R.string.dialog_title_push_warning)
                                .setMessage(R.string.dialog_message_push_warning)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.accept, (d, w) -> uncheck(preference, d, w))
                                .create().show();
                        return false;
                    }
                    return true;
                }
                return false;
            }
        };

        private void initIntPreference(String key, int default_value){
            Preference preference = findPreference(key);
            preference.setOnPreferenceChangeListener(preferenceChangeListener);
            // Calls the listener directly with the stored value, so the summary is filled before
            // any change, e.g. "2000MB" when nothing is stored.
            preferenceChangeListener.onPreferenceChange(preference, getIntPreference(key, default_value));
        }

        private int getIntPreference(String preference_id, int default_value){
            return getPreferenceManager().getSharedPreferences().getInt(preference_id, default_value);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Must come before addPreferencesFromResource so that the preferences read and write
            // the rep_cloud_settings file.
            getPreferenceManager().setSharedPreferencesName("rep_cloud_settings");
            addPreferencesFromResource(R.xml.pref_general);

            initIntPreference("max_image_cache_mb", 2000);

            findPreference("only_push_images_in_wifi").setOnPreferenceChangeListener(preferenceChangeListener);

            SwitchPreference enable_analytics = (SwitchPreference) findPreference("enable_analytics");
            // The switch takes its state from ReportSettings, not from this preference file, and
            // AnalyticsPreferenceListener handles its changes.
            enable_analytics.setChecked(ReportSettings.load(getActivity()).enableAnalytics);
            enable_analytics.setOnPreferenceChangeListener(new AnalyticsPreferenceListener());

            // Display app version
            Preference app_version_pref = findPreference("about_app_pref");
            String version = "1.14.2:18-JAN-24T12:00";
            app_version_pref.setSummary(getString(R.string.help_overview_app_version, version));

            findPreference("website_pref").setSummary(getString(R.string.access_website_at, "https://app.example"));

            ImportLegacyPreference import_legacy = (ImportLegacyPreference) findPreference("import_local");
            // Arguments exist only when the activity received a space_id, so without one the
            // import entry stays disabled.
            boolean has_arguments = getArguments() != null && getArguments().containsKey("space_id");

            import_legacy.setEnabled(has_arguments);
            if(has_arguments) {
                // The -1 default is never reached here, because containsKey was already checked.
                import_legacy.setSpaceId(getArguments().getLong("space_id", -1));
                import_legacy.setFragmentManagerSupplier(SettingsFragment.this::getFragmentManager);
            }
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back does not return
     * to settings. The logout spinner from onReject is dismissed if it was shown.
     */
    protected void returnToReportGroups() {
        Intent in = new Intent(this, ReportGroupListActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        if(progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void onAccept() {
        returnToReportGroups();
    }

    @Override
    public void onError(Throwable throwable) {
        returnToReportGroups();
        // Returns to the list just as onAccept does, then reports that the logout failed.
        Toast.makeText(SettingsActivity.this, R.string.failed_logout_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dart.inject(this);
        setContentView(R.layout.activity_repcloud_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        Fragment setting_fragment = new SettingsFragment();
        setSupportActionBar(toolbar);
        // Only a present space_id is forwarded; without it the fragment gets no arguments and
        // disables import.
        if(space_id != null){
            Bundle fragment_args = new Bundle();
            fragment_args.putLong("space_id", space_id);
            setting_fragment.setArguments(fragment_args);
        }
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, setting_fragment)
                .commit();
    }

    @Override
    public void onReject() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.logging_out));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

}
