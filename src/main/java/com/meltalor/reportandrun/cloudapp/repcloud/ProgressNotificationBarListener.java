/*
 * Mirrors a push sync's progress in one ongoing notification with a fixed id, so each post
 * replaces the previous one instead of stacking. Each listener owns a single builder that its
 * callbacks mutate in turn. It starts as an indeterminate "syncing" notification that opens the
 * sync status screen, element callbacks turn it into a determinate bar, and the failure,
 * incomplete-stop and success callbacks rewrite its title and text. failedSyncing posts for any
 * service type, while the other posting callbacks act only for SyncService instances. On API 26
 * and above, initialiseChannel must run first, because the builder targets that channel id.
 */
package com.meltalor.reportandrun.cloudapp.repcloud;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.activities.SyncStatusActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.BaseSyncService;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.push.SyncService;

public class ProgressNotificationBarListener implements BaseSyncService.SyncListener {

    public static void initialiseChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private final Context context;
    private final NotificationCompat.Builder builder;
    /**
     * Every post from every instance uses this same id, so a new sync's notification replaces an
     * older one.
     */
    private final int NOTIFICATION_ID = 100000;
    private static final String CHANNEL_ID = "sync.progress.channel";

    public ProgressNotificationBarListener(Context context) {
        this.context = context;
        this.builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Starts as an indeterminate bar (max 0, indeterminate true) that stays in the shade
        // because it is ongoing. Tapping it opens SyncStatusActivity through an immutable
        // PendingIntent; recent Android versions require a mutability flag there.
        this.builder
                .setContentTitle(context.getString(R.string.notification_content_title_progress_syncing ))
                .setSmallIcon(R.drawable.ic_notification_cloud_upload)
                .setProgress(0, 0, true)
                .setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, SyncStatusActivity.class), PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true);
    }

    @Override
    public void startedSyncing(BaseSyncService service) {
        // Only clears the text; nothing is posted here, so the bar first appears when an element
        // finishes.
        builder.setContentText("");
    }

    @Override
    public void elementSynced(BaseSyncService service, Object element) {
        if (service instanceof SyncService){
            SyncService syncService = (SyncService) service;
            // setProgress takes (max, progress, indeterminate), so the total is the max and
            // completed is the current value. For example, 3 of 10 synced fills 30% of the bar.
            builder.setProgress(syncService.getSyncCount(), syncService.getSyncCompleted(), false);
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
        }
    }

    @Override
    public void failedSyncing(BaseSyncService service, Throwable exception) {
        // Replaces the bar with a generic error text. The ongoing flag set in the constructor is
        // not reset here.
        builder
                .setContentTitle(context.getString(R.string.notification_content_title_progress_finished_syncing))
                .setContentText(context.getString(R.string.error_occurred))
                .setProgress(0, 0, false);
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void stoppedSyncing(BaseSyncService service) {
        if (service instanceof SyncService){
            SyncService syncService = (SyncService) service;

            // Posts only when a stop left work unfinished with no recorded errors, for example
            // count 10, completed 4 and no errors. A stop with errors, with everything done, or
            // with nothing to sync posts nothing here.
            if (syncService.getSyncCount() > 0 && syncService.getSyncCompleted() < syncService.getSyncCount() && syncService.getErrorsDuringLastSync().size() == 0){
                builder
                        .setProgress(0, 0, false)
                        .setContentTitle(context.getString(R.string.notification_content_title_progress_finished_syncing))
                        .setContentText(context.getString(R.string.notification_content_title_progress_incomplete));
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
            }
        }
    }

    @Override
    public void successfulSyncing(BaseSyncService service) {
        if (service instanceof SyncService) {
            // A sync with zero elements posts no success notification.
            if (((SyncService) service).getSyncCount() > 0 ){
                builder.setContentTitle(context.getString(R.string.notification_content_title_progress_finished_syncing))
                        .setContentText(context.getString(R.string.notification_content_title_progress_success))
                        .setProgress(0, 0, false);
                NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
            }
        }
    }
}
