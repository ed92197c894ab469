package com.meltalor.reportandrun.common.activities.notifications;

import android.content.Context;
import android.content.Intent;

public class NotificationsViewerActivity$$IntentBuilder {
    private Intent intent;

    private g3.a_2 bundler;

    public NotificationsViewerActivity$$IntentBuilder(Context context) {
        bundler = g3.a_2.a();
        intent = new Intent(context, NotificationsViewerActivity.class);
    }

    /**
     * This is the only step, and BuildStep is reachable only through it, so every built intent
     * carries notificationType.
     */
    public BuildStep notificationType(int value) {
        bundler.c("notificationType", value);
        return new BuildStep();
    }

    public class BuildStep {
        public Intent build() {
            intent.putExtras(bundler.b());
            return intent;
        }
    }
}
