// Stand-in for firebase-messaging's com.google.firebase.messaging.RemoteMessage: a push message
// read from the extras it arrives with: "from", "google.message_id", the notification keys
// "gcm.n.title"/"gcm.n.body" (or "gcm.notification.*"), and the data pairs (every other key).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Bundle bundle;
    private Notification notification;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    private static boolean isNotificationKey(String key) {
        return key.startsWith("gcm.n.") || key.startsWith("gcm.notification.");
    }

    private static boolean isReservedKey(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getMessageId() {
        final String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    @SuppressWarnings("deprecation")
    public Map<String, String> getData() {
        if (data == null) {
            final Map<String, String> pairs = new HashMap<>();
            for (String key : bundle.keySet()) {
                final Object value = bundle.get(key);
                if (value instanceof String && !isReservedKey(key)) {
                    pairs.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(pairs);
        }
        return data;
    }

    /**
     * Null when the message carries no notification keys.
     */
    public Notification getNotification() {
        if (notification == null) {
            for (String key : bundle.keySet()) {
                if (isNotificationKey(key)) {
                    notification = new Notification(bundle);
                    break;
                }
            }
        }
        return notification;
    }

    /**
     * Holds only title and body; the library's Notification also carries the icon, channel id,
     * image URL, click action and localization keys, among others.
     */
    public static class Notification {
        private final String title;
        private final String body;

        private Notification(Bundle bundle) {
            title = read(bundle, "title");
            body = read(bundle, "body");
        }

        private static String read(Bundle bundle, String name) {
            final String value = bundle.getString("gcm.n." + name);
            return value != null ? value : bundle.getString("gcm.notification." + name);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
