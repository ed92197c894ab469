/*
 * Checks how the messaging service handles incoming push messages. A message carrying a title and
 * body should become a notification on the "event" channel, and a message that carries only data
 * should post nothing. Each test builds an intent with the messaging-event action and hands it to
 * the service through deliver. It then inspects the test application's notification manager
 * through its Robolectric shadow.
 */
package com.meltalor.reportandrun.common.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class MessagingServiceTest {

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    private static void deliver(Intent message) {
        // create() has to run before startCommand, so that the service is set up when the intent
        // reaches onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(MessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void pushMessageShowsItsNotification() {
        // The "gcm.n.title" and "gcm.n.body" extras form the notification part of the message,
        // while "from" names the sender.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender")
                .putExtra("gcm.n.title", "New templates")
                .putExtra("gcm.n.body", "Three report templates were added."));

        // The test looks up the notification by id 20_000, the id it expects the service to post
        // with; any other id makes getNotification return null and fails the next assertion.
        Notification shown = notifications().getNotification(20_000);
        assertNotNull(shown);
        assertEquals("event", shown.getChannelId());
        // The channel itself must also have been created, not just named on the notification.
        assertNotNull(manager().getNotificationChannel("event"));
        assertEquals("New templates", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Three report templates were added.", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void dataOnlyMessageShowsNothing() {
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender")
                .putExtra("refresh", "templates"));

        // Here the only extra besides "from" is a data key, so no notification of any id may be
        // posted.
        assertTrue(notifications().getAllNotifications().isEmpty());
    }
}
