/*
 * Background WorkManager job. When an account is logged in and its local phone settings enable
 * automatic pushing, it starts a push sync of all pending operations, unless a sync is already
 * running. Before that check, it attaches a progress-notification listener to the current
 * account's sync service.
 */
package com.meltalor.reportandrun.cloudapp.jobs;

import android.content.Context;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.meltalor.reportandrun.cloudapp.repcloud.ProgressNotificationBarListener;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.PendingOperation;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;

public class SyncWorker extends Worker {

    public SyncWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
    }

    @Override
    public Result doWork() {
        Log.d("SyncWorker", "doWork: active");
        SyncService service = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();
        service.registerSyncListener(new ProgressNotificationBarListener(this.getApplicationContext()), true);

        boolean automaticallyPush = RepCloudAccount.getCurrent().getLocalPhoneSettings().automatically_push;

        if (RepCloudAccount.isLoggedIn() && automaticallyPush) {
            SyncService syncService = RepCloudAccount.getCurrent().getSharedRepository().getSyncService();

            // An in-progress sync is left alone, so this job never starts a second, overlapping
            // sync.
            if (syncService.isSyncing()) {
                return Result.success();
            }

            syncService.trySync(PendingOperation.OperationWeight.ALL);
            return Result.success();
        }

        // Every return in this method reports success, whether a sync was started, skipped or not
        // allowed.
        return Result.success();
    }
}
