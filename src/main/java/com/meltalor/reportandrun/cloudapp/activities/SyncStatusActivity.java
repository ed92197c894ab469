/*
 * Shows the progress of the running sync and lets the user pause it. The activity registers as a
 * listener on the shared SyncService in onResume and unregisters in onPause, so it receives events
 * only between the two. Progress and stop events update the views through runOnUiThread. syncError
 * is cleared when a sync starts, set on failure, and read when the sync stops to pick the final
 * message.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.LocalPhoneSettings;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;

public class SyncStatusActivity extends androidx.appcompat.app.AppCompatActivity implements BaseSyncService.SyncListener {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.current_status)
    TextView statusText;

    @BindView(R.id.pause_button)
    Button pauseButton;

    private Throwable syncError;

    /**
     * Disables pause once the service stops syncing or has been canceled.
     */
    private void updateProgress(SyncService evt) {
        progressBar.setProgress(evt.getSyncCompleted());
        progressBar.setMax(evt.getSyncCount());
        pauseButton.setEnabled(evt.isSyncing() && !evt.isCanceled());
    }

    private void updateFinalStatus(SyncService evt) {
        // A bar at 1 of 1 shows full whatever the outcome.
        progressBar.setProgress(1);
        progressBar.setMax(1);
        // An error takes precedence over the counts; otherwise fewer completed than counted, e.g.
        // 3 of 5, reads as incomplete.
        if(syncError != null) statusText.setText(R.string.error_occurred);
        else if(evt.getSyncCompleted() < evt.getSyncCount()) statusText.setText(R.string.notification_content_title_progress_incomplete);
        else statusText.setText(R.string.notification_content_title_progress_finished_syncing);
        pauseButton.setEnabled(false);
    }

    @Override
    public void elementSynced(BaseSyncService service, Object element) {
        final SyncService evt = (SyncService) service;
        runOnUiThread(() -> this.updateProgress(evt));
    }

    @Override
    public void failedSyncing(BaseSyncService service, Throwable throwable) {
        // Only stores the error; the message appears when stoppedSyncing runs.
        syncError = throwable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_status);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Leaves at once when no sync is running.
        if(!RepCloudAccount.getCurrent().getSharedRepository().getSyncService().isSyncing()) finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        RepCloudAccount.getCurrent().getSharedRepository().getSyncService().unregisterSyncListener(this);
    }

    @OnClick(R.id.pause_button)
    public void onPauseSync(){
        LocalPhoneSettings settings = RepCloudAccount.getCurrent().getLocalPhoneSettings();
        // Pausing also turns off automatic pushing in the stored phone settings, then cancels the
        // running sync.
        settings.automatically_push = false;
        RepCloudAccount.getCurrent().setLocalPhoneSettings(settings);
        RepCloudAccount.getCurrent().getSharedRepository().getSyncService().cancelSync();
        // The cancelling text stays until stoppedSyncing replaces it with the final status.
        statusText.setText(R.string.communication_status_cancelling);
        pauseButton.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SyncService syncService = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();
        syncService.registerSyncListener(this);
        // Sets the bar from the service's current state, because events sent before registration
        // were missed.
        if(syncService.isSyncing()){
            progressBar.setProgress(syncService.getSyncCompleted());
            progressBar.setMax(syncService.getSyncCount());
            statusText.setText(R.string.notification_content_title_progress_syncing);
            pauseButton.setEnabled(true);
        }
        else{
            progressBar.setProgress(1);
            progressBar.setMax(1);
            statusText.setText(R.string.notification_content_title_progress_finished_syncing);
            pauseButton.setEnabled(false);
        }
    }

    @Override
    public void startedSyncing(BaseSyncService service) {
        syncError = null;
    }

    @Override
    public void stoppedSyncing(BaseSyncService service) {
        final SyncService evt = (SyncService) service;
        runOnUiThread(() -> this.updateFinalStatus(evt));
    }

    @Override
    public void successfulSyncing(BaseSyncService service) {}
}
