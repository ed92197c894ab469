/*
 * Forwards sync service events to a status view without keeping that view alive. The view is held
 * weakly, and an event is dropped once the view has been collected; otherwise the update is
 * deferred through status.post. The verbose flag goes to every start, stop and failure
 * notification.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import com.meltalor.reportandrun.cloudapp.activities.views.ServerCommunicationStatus;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;

import java.lang.ref.WeakReference;

class SyncStatusListener implements BaseSyncService.SyncListener {
    private WeakReference<ServerCommunicationStatus> statusRef;
    private final boolean verbose;

    public SyncStatusListener(ServerCommunicationStatus status, boolean verbose) {
        this.statusRef = new WeakReference<>(status);
        this.verbose = verbose;
    }

    @Override public void elementSynced(BaseSyncService source, Object element) {
        // The lambda holds a strong reference to status only until the posted task runs.
        ServerCommunicationStatus status = statusRef.get();
        if (status == null) return;
        status.post(() -> showElement(status, element));
    }

    private static void showElement(ServerCommunicationStatus status, Object element) {
        status.onUpdate(element);
    }

    /**
     * A successful sync is what reports that syncing stopped; stoppedSyncing below does nothing.
     */
    @Override public void successfulSyncing(BaseSyncService source) {
        ServerCommunicationStatus status = statusRef.get();
        if (status == null) return;
        status.post(() -> showSyncSuccess(status));
    }

    private void showSyncSuccess(ServerCommunicationStatus status) {
        status.notifyStoppedSyncing(verbose);
    }

    @Override public void failedSyncing(BaseSyncService source, Throwable e) {
        ServerCommunicationStatus status = statusRef.get();
        if (status == null) return;
        // The Throwable is passed on unchanged, together with the verbose flag.
        status.post(() -> showFailure(status, e));
    }

    private void showFailure(ServerCommunicationStatus status, Throwable e) {
        status.notifyFailedSyncing(e, verbose);
    }

    @Override public void startedSyncing(BaseSyncService source) {
        ServerCommunicationStatus status = statusRef.get();
        if (status == null) return;
        status.post(() -> showSyncStarted(status));
    }

    @Override public void stoppedSyncing(BaseSyncService source) {
    }

    private void showSyncStarted(ServerCommunicationStatus status) {
        status.notifyStartedSyncing(verbose);
    }
}
