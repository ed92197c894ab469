package com.meltalor.reportandrun.common.activities.notifications;

import java.util.List;

import observer.u_2;

/**
 * Supplies notifications for the viewer; order is up to each implementation.
 */
public interface NotificationSource {
    u_2<List<Notification>> load();
}
