/*
 * Screen that runs the legacy folder restructure once in the background and closes when it is
 * done. The persisted hasRestructuredDirectories setting decides whether the work is needed and
 * records the result. Back is ignored while the task runs.
 */
package com.meltalor.reportandrun.localapp.activities.data;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.storage.ReportSettings;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import app.legacy.LegacyRepository;

public class RestructureFoldersActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private TextView messageView;

    private RestructureTask restructureTask;

    @Override
    public void onBackPressed() {
        // Back does nothing until onPostExecute clears the task.
        if (restructureTask == null)
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restructure_folders);
        ReportAndRunApplication.analyticsTracker.logEvent("restructure", null);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        messageView = (TextView) findViewById(R.id.message);

        restructureTask = new RestructureTask();
        restructureTask.execute();
    }

    private class RestructureTask extends AsyncTask<Void, Void, Void>  {

        @Override
        protected Void doInBackground(Void... params) {

            ReportSettings settings = ReportSettings.load(RestructureFoldersActivity.this);

            LegacyRepository legacyDao = ((ReportAndRunApplication) getApplication()).getDatabaseV1();

            // Skips all work once the setting is already true.
            if (! settings.hasRestructuredDirectories) {
               if (legacyDao != null) {
                   // The stored flag takes the result of checkSessions, so a false result leaves
                   // the restructure to run again next time.
                   settings.hasRestructuredDirectories = legacyDao.checkSessions();
                   Log.i("Restructure", String.format("Performed restructure with result " + settings.hasRestructuredDirectories));
               }
               else {
                   // With no legacy repository there is nothing to restructure, so the flag is
                   // simply marked done.
                   settings.hasRestructuredDirectories = true;
               }
               settings.save(RestructureFoldersActivity.this);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void yes) {
            // Clearing the task re-enables Back just before the screen shows Complete and closes.
            restructureTask = null;
            progressBar.setVisibility(View.INVISIBLE);
            messageView.setText(R.string.complete);
            finish();
        }
    }
}
