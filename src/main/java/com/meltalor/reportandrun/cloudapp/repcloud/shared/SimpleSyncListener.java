/*
 * Empty implementation of every SyncListener callback, so a subclass overrides only the sync
 * events it needs.
 */
package com.meltalor.reportandrun.cloudapp.repcloud.shared;

public class SimpleSyncListener implements BaseSyncService.SyncListener {

    @Override
    public void startedSyncing(BaseSyncService syncService) {

    }

    @Override
    public void failedSyncing(BaseSyncService syncService, Throwable error) {

    }

    @Override
    public void successfulSyncing(BaseSyncService syncService) {

    }

    @Override
    public void elementSynced(BaseSyncService syncService, Object element) {

    }

    @Override
    public void stoppedSyncing(BaseSyncService syncService) {

    }
}
