/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * system notification on the "event" channel. onMessageReceived filters out messages without that
 * payload, and sendNotification builds the notification from the payload's title and body.
 */
package com.meltalor.reportandrun.common.services;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meltalor.reportandrun.R;

public class MessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with no notification part are dropped here, and sendNotification depends on
        // this check because it uses the payload without a null test.
        if (remoteMessage.getNotification() != null) {
            sendNotification(remoteMessage);
        }
    }

    protected void sendNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification x = remoteMessage.getNotification();
        NotificationCompat.Builder b = new NotificationCompat.Builder(
                getApplicationContext(),
                "event"
        );
        b.setContentTitle(x.getTitle());
        b.setContentText(x.getBody());
        b.setSmallIcon(R.mipmap.icon);
        b.setStyle(new NotificationCompat.BigTextStyle().bigText(x.getBody()));
        // From Android 8 a notification shows only on an existing channel, so "event" is made here
        // (again, which changes nothing, if it exists).
        NotificationManagerCompat.from(getApplicationContext()).createNotificationChannel(
                new NotificationChannelCompat.Builder("event", NotificationManagerCompat.IMPORTANCE_DEFAULT)
                        .setName(getString(R.string.notification_channel_event))
                        .build());
        // The fixed id 20000 makes each new message replace the previous one still showing instead
        // of stacking.
        NotificationManagerCompat.from(getApplicationContext())
                .notify(20_000, b.build());
    }

}
