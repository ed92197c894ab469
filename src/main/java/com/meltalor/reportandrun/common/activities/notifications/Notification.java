/*
 * Defines an immutable notification made of string, drawable and action resource ids plus a date.
 * Helpers pick the newest notification and count the ones dated after a cutoff. The constructors
 * set the flags, and -1 marks an action or icon that is absent, so readers must check hasAction
 * and hasIcon before using those ids.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import java.util.Date;
import java.util.List;

public class Notification {
    public final int titleRes;
    public final int descriptionRes;
    public final int iconRes;
    public final int actionId;
    public final int actionTextRes;
    public final Date date;
    public final boolean hasAction;
    public final boolean pinned;
    public final boolean hasIcon;

    /**
     * Keeps any notification whose date is not before the best so far, so it returns the latest
     * date, and the last one on ties. An empty list, or one with only dates before the epoch,
     * returns null.
     */
    public static Notification findEarliest(List<Notification> notifications) {
        Notification earliest = null;
        Date earliestDate = new Date(0);

        for (Notification notification : notifications) {
            if (!earliestDate.after(notification.date)) {
                earliestDate = notification.date;
                earliest = notification;
            }
        }

        return earliest;
    }

    /**
     * Counts notifications dated strictly after the given date; one dated exactly at the cutoff is
     * not counted.
     */
    public static int countBefore(List<Notification> notifications, Date date) {
        int newCount = 0;

        for (Notification notification : notifications) {
            if (date.before(notification.date)) {
                ++newCount;
            }
        }

        return newCount;
    }

    /**
     * Builds an actionable, unpinned notification with no icon.
     */
    public Notification(int titleRes, int descriptionRes,
                        int actionId, int actionTextRes,
                        Date date) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;

        this.actionId = actionId;
        this.actionTextRes = actionTextRes;

        this.date = date;

        this.hasAction = true;
        this.pinned = false;

        this.hasIcon = false;
        this.iconRes = -1;
    }

    /**
     * Builds an actionable notification marked as pinned, which SortedNotificationSource places
     * ahead of unpinned ones.
     */
    public Notification(int titleRes, int descriptionRes,
                        int actionId, int actionTextRes,
                        Date date,
                        boolean pinned) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;

        this.actionId = actionId;
        this.actionTextRes = actionTextRes;

        this.date = date;

        this.hasAction = true;
        this.pinned = true;

        this.hasIcon = false;
        this.iconRes = -1;
    }

    /**
     * Builds a plain notification with no action and no icon; the action ids are -1.
     */
    public Notification(int titleRes, int descriptionRes, Date date) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;

        this.actionId = -1;
        this.actionTextRes = -1;

        this.date = date;

        this.hasAction = false;
        this.pinned = false;

        this.hasIcon = false;
        this.iconRes = -1;
    }

    /**
     * Builds a notification with an icon and no action.
     */
    public Notification(int titleRes, int descriptionRes, Date date, int iconRes) {
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;

        this.actionId = -1;
        this.actionTextRes = -1;

        this.date = date;

        this.hasAction = false;
        this.pinned = false;

        this.hasIcon = true;
        this.iconRes = iconRes;
    }
}
