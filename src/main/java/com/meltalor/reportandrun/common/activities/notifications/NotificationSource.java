/*
 * Supplies a list of notifications asynchronously as a single emission.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import java.util.List;

import io.reactivex.Single;

public interface NotificationSource {
    Single<List<Notification>> load();
}
