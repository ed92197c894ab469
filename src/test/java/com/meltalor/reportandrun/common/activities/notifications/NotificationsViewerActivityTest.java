/*
 * Checks NotificationsViewerActivity against the list NotificationFactory builds for the same
 * type. The last-visit date is saved into ReportSettings first, the activity is built from a
 * Henson intent, and rows are matched to the expected list by position. Title prefixes must mark
 * pinned and new items, and the vote action must start ProposedFeatureListActivity. Pausing the
 * activity must save a newer visit date so a second instance shows no new marks.
 */
package com.meltalor.reportandrun.common.activities.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.support.ProposedFeatureListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.storage.ReportSettings;

/**
 * The news list: pinned items first, items newer than the last visit marked, each action opening
 * its screen, and the visit remembered.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class NotificationsViewerActivityTest {

    /**
     * Notification type given both to NotificationFactory and to the activity intent, so the
     * expected and shown lists come from the same type.
     */
    private static final int ALL = 20;

    /**
     * Drains the main looper every 10 ms for up to 10 s. It then asserts once more, so a timeout
     * fails with a message rather than on a later null.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /**
     * RecyclerView only has holders for rows on screen, so the list is scrolled to the position
     * and pumped until that holder exists.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Returns the first matching position, so positions come from the data and not fixed indexes.
     * It throws AssertionError when nothing matches.
     */
    private static int indexOf(List<Notification> items, java.util.function.Predicate<Notification> test) {
        for (int i = 0; i < items.size(); i++) {
            if (test.test(items.get(i))) {
                return i;
            }
        }
        throw new AssertionError("no such item");
    }

    @Test
    public void theNewsListShowsPinnedAndNewItemsAndTheVoteActionOpensTheFeatureList() {
        ReportAndRunApplication app = (ReportAndRunApplication) RuntimeEnvironment.getApplication();
        Date lastVisit = new Date(1609459200000L); // 2021-01-01
        ReportSettings settings = ReportSettings.load(app);
        settings.lastViewedNotifications = lastVisit;
        settings.save(app);
        // blockingGet waits for the factory's load on the test thread. The activity must then show
        // exactly this many items, in this order.
        List<Notification> expected = NotificationFactory.getNotifications(ALL, app).load().blockingGet();

        Intent intent = Henson.with(app).notificationsViewer().notificationType(ALL).build();
        ActivityController<NotificationsViewerActivity> controller =
                Robolectric.buildActivity(NotificationsViewerActivity.class, intent).setup();
        NotificationsViewerActivity news = controller.get();
        RecyclerView list = news.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == expected.size());

        assertTrue(expected.get(0).pinned);
        assertTrue(title(list, 0).startsWith("📌"));
        // An item counts as new only when it is unpinned and dated strictly after the saved visit.
        // One dated exactly at the visit counts as old, as after() returns false.
        int fresh = indexOf(expected, n -> !n.pinned && n.date.after(lastVisit));
        assertTrue(title(list, fresh).startsWith("🔔"));
        int old = indexOf(expected, n -> !n.pinned && !n.date.after(lastVisit));
        assertFalse(title(list, old).startsWith("🔔"));

        int vote = indexOf(expected, n -> n.hasAction && n.actionId == R.id.vote);
        row(list, vote).itemView.findViewById(R.id.action).performClick();
        Intent opened = shadowOf(news).getNextStartedActivity();
        assertEquals(ProposedFeatureListActivity.class.getName(), opened.getComponent().getClassName());

        // Leaving the list marks everything in it as seen.
        controller.pause();
        // pause alone must have saved the date. The second instance is built fresh and reads the
        // saved date back from ReportSettings.
        assertTrue(ReportSettings.load(app).lastViewedNotifications.after(lastVisit));
        NotificationsViewerActivity again = Robolectric.buildActivity(NotificationsViewerActivity.class, intent).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.recycler_view);
        waitFor(() -> listAgain.getAdapter().getItemCount() == expected.size());
        assertFalse(title(listAgain, fresh).startsWith("🔔"));
    }
}
