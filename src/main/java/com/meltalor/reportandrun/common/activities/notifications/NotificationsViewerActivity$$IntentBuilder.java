/*
 * Builds the intent that opens the notifications viewer. Setting the notification type is the
 * required step, and it returns the object that builds the intent and copies the collected bundle
 * into it.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class NotificationsViewerActivity$$IntentBuilder {
    private Intent intent;

    private BundleBuilder bundler;

    public NotificationsViewerActivity$$IntentBuilder(Context context) {
        bundler = BundleBuilder.create();
        intent = new Intent(context, NotificationsViewerActivity.class);
    }

    /**
     * Only the returned BuildStep exposes build(), so callers cannot build an intent before
     * setting the type.
     */
    public BuildStep notificationType(int value) {
        bundler.addInt("notificationType", value);
        return new BuildStep();
    }

    /**
     * An inner class sharing the outer intent and bundler, so a build call puts the extras
     * collected so far onto that same intent.
     */
    public class BuildStep {
        public Intent build() {
            intent.putExtras(bundler.getBundle());
            return intent;
        }
    }
}
