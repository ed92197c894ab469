/*
 * Serves a fixed set of notifications sorted with pinned ones first and then newest first. The
 * array is sorted once, in the constructor, and each load emits that array as a list.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;

public class SortedNotificationSource implements NotificationSource {
    private final Notification[] items;

    public SortedNotificationSource(Notification[] items) {
        this.items = items;

        // Sorts the caller's array in place, so the caller sees the new order too.
        Arrays.sort(items, (a, b) -> compareNotifications(a, b));
    }

    /**
     * Example: a pinned notification from January comes before an unpinned one from March; of two
     * unpinned ones, the March one comes before the January one.
     */
    private static int compareNotifications(Notification a, Notification b) {
        // pinned items first
        if (a.pinned && !b.pinned) {
            return -1;
        }

        if (b.pinned && !a.pinned) {
            return 1;
        }

        // then newest first
        return -a.date.compareTo(b.date);
    }

    @Override
    public Single<List<Notification>> load() {
        // Arrays.asList is a fixed-size view backed by the sorted array, not a copy.
        return Single.just(Arrays.asList(items));
    }
}
