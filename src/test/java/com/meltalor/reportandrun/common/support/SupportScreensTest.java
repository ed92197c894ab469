/*
 * Drives the help centre and the proposed-feature vote list through their real activities. The
 * help centre is opened with legacy help enabled, so row 0 is the older help topics and the
 * knowledge-base categories follow shifted by one. Each check therefore uses 1 plus the category
 * index. waitFor runs the main looper until background results are posted, and row scrolls a
 * position into view before returning its view holder. Only the vote test starts a FeedbackServer,
 * which is why stopServer checks for null.
 */
package com.meltalor.reportandrun.common.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.activities.notifications.NotificationsViewerActivity;
import com.meltalor.reportandrun.common.support.model.HelpCategory;
import com.meltalor.reportandrun.common.support.model.ProposedFeature;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import feedbackserver.FeedbackServer;

/**
 * The help centre and the feature vote list.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class SupportScreensTest {

    private FeedbackServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            for (String key : server.settings().keySet()) {
                System.clearProperty(key);
            }
        }
    }

    /**
     * Repeatedly idles the main looper and sleeps 10 ms so that work from background threads can
     * post back, giving up after 10 seconds. The final assertion reports the failure if the
     * condition never held.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the
        // list is scrolled first and the test waits until the holder exists.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static int indexOf(List<HelpCategory> categories, String linkURL) {
        for (int i = 0; i < categories.size(); i++) {
            if (linkURL.equals(categories.get(i).linkURL)) {
                return i;
            }
        }
        // A missing link fails the test with the link that was sought.
        throw new AssertionError("no link " + linkURL);
    }

    private SupportCentreActivity openHelpCentre() {
        Intent intent = Henson.with(RuntimeEnvironment.getApplication()).supportCentre().showLegacyHelp(true).build();
        // setup() takes the activity through create, start and resume, so its list is populated
        // before the test reads it.
        return Robolectric.buildActivity(SupportCentreActivity.class, intent).setup().get();
    }

    @Test
    public void theHelpCentreListsItsCategoriesAndOpensAnArticle() {
        SupportCentreActivity help = openHelpCentre();
        // The expected categories come from the same static loader the screen uses, so the
        // assertions hold whatever the knowledge base contains.
        List<HelpCategory> categories = SupportCentreActivity.loadKnowledgeBase(help).categories;
        RecyclerView list = help.findViewById(R.id.recycler_view);

        // The older help topics come first, then the knowledge base.
        assertEquals(categories.size() + 1, list.getAdapter().getItemCount());
        assertEquals(help.getString(R.string.support_centre_legacy_help),
                ((TextView) row(list, 0).itemView.findViewById(R.id.text)).getText().toString());
        assertEquals(categories.get(0).title,
                ((TextView) row(list, 1).itemView.findViewById(R.id.text)).getText().toString());

        HelpCategory article = categories.get(0);
        assertEquals(HelpCategory.LINK_TYPE_URL, article.linkType);
        // The first category is a URL link, so tapping row 1 should start an ACTION_VIEW intent
        // whose data is exactly that link.
        row(list, 1).itemView.findViewById(R.id.row).performClick();
        Intent opened = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(article.linkURL, opened.getDataString());
    }

    @Test
    public void internalLinksOpenTheAppsScreensAndCancelExplainsHowToCancel() {
        SupportCentreActivity help = openHelpCentre();
        List<HelpCategory> categories = SupportCentreActivity.loadKnowledgeBase(help).categories;
        RecyclerView list = help.findViewById(R.id.recycler_view);

        // The "news" category sits at 1 plus its index because of the legacy row, and it opens the
        // in-app notifications screen rather than a browser.
        row(list, 1 + indexOf(categories, "news")).itemView.findViewById(R.id.row).performClick();
        Intent news = shadowOf(help).getNextStartedActivity();
        assertEquals(NotificationsViewerActivity.class.getName(), news.getComponent().getClassName());

        row(list, 0).itemView.findViewById(R.id.row).performClick();
        Intent legacy = shadowOf(help).getNextStartedActivity();
        // The legacy help activity is compared by class name only.
        assertEquals("com.meltalor.reportandrun.common.activities.help.HelpAnnotations", legacy.getComponent().getClassName());

        // Cancelling a subscription starts no activity; it shows a dialog, so the looper is idled
        // before the latest dialog is read.
        row(list, 1 + indexOf(categories, HelpCategory.CANCEL_SUBSCRIPTION)).itemView.findViewById(R.id.row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(help.getString(R.string.cancel_subscription_explanation_dialog), message.getText().toString());
    }

    @Test
    public void theFeatureListLoadsAndTakesOneVotePerFeature() throws Exception {
        server = FeedbackServer.start(0);
        server.applySettings();
        // addFeature returns the seeded feature, whose id is used below to read the server's vote
        // count.
        long id = server.addFeature("Dark theme", "For night shifts", "", "voting").id;

        ProposedFeatureListActivity features = Robolectric.buildActivity(ProposedFeatureListActivity.class).setup().get();
        RecyclerView list = features.findViewById(R.id.recycler_view);
        // The list loads from the server in the background, so the test waits until the single
        // seeded feature has arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Dark theme", ((TextView) row(list, 0).itemView.findViewById(R.id.title)).getText().toString());

        row(list, 0).itemView.findViewById(R.id.vote_button).performClick();
        // The test waits for both the server count and the thank-you toast, so the local vote
        // record checked next has been written.
        waitFor(() -> server.feature(id).votes == 1
                && features.getString(R.string.feedback_dialog_thank_you).equals(ShadowToast.getTextOfLatestToast()));
        ProposedFeature voted = new ProposedFeature();
        voted.id = id;
        assertTrue(!new FeatureVoteRepository(features).canVote(voted));

        // The second tap is refused on the device: nothing more reaches the server.
        row(list, 0).itemView.findViewById(R.id.vote_button).performClick();
        // Nothing should change after the second tap, so there is no condition to wait for.
        // Instead the test gives any request about 200 ms (20 rounds of 10 ms) to arrive before
        // checking that the count is still 1.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }
        assertEquals(1, server.feature(id).votes);
    }
}
