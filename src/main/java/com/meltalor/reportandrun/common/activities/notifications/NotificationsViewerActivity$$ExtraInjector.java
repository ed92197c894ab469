/*
 * Copies the required "notificationType" extra from an intent or bundle into the activity field,
 * and throws when it is absent.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import com.f2prateek.dart.Dart;

public class NotificationsViewerActivity$$ExtraInjector {
    public static void inject(Dart.Finder finder, NotificationsViewerActivity target, Object source) {
        Object object;
        object = finder.getExtra(source, "notificationType");
        // A missing extra fails here, so the activity never runs with an unset type.
        if (object == null) {
            throw new IllegalStateException("Required extra with key 'notificationType' for field 'notificationType' was not found. If this extra is optional add '@Nullable' annotation.");
        }
        target.notificationType = (Integer) object;
    }
}
