/*
 * Starts the feedback engine as the application does, with a FeedbackServer for posted answers and
 * a FeedbackerConfig that queues analytics events. The tests record events on an activity's broker
 * and inspect the dialog they open under the tag fragment_test. The cloud-opinion answer must be
 * posted to the server, the not-subscribed survey's choice must be logged as an analytics event,
 * and a selected option in SelectNOptionsAdapter must survive rebinding.
 */
package com.meltalor.reportandrun.common.feedbacker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.feedbacker.dialog.InteractionDialogFragment;
import com.meltalor.reportandrun.common.feedbacker.dialog.SelectNOptionsAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import analytics.FeedbackerConfig;
import feedbackserver.FeedbackServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The feedback engine as the application starts it: user events recorded on a screen open the
 * matching interaction's dialog, and the answer goes to where that interaction's results are
 * sent.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class AppFeedbackerTest {

    private FeedbackServer server;
    private AppCompatActivity activity;
    /**
     * Filled by logEvent, params before names, so both queues stay in the same order. Blocking
     * queues let a test wait for an event with a timeout.
     */
    private final BlockingQueue<String> analyticsEvents = new LinkedBlockingQueue<>();
    private final BlockingQueue<Bundle> analyticsParams = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = FeedbackServer.start(0);
        server.applySettings();
        // The dialog is shown 500 ms after the event; run that delay on the test thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Feedbacker keeps a static instance; clearing it by reflection makes each test start from
        // a new engine and not the previous test's.
        Field instance = Feedbacker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Only logEvent records anything; user properties and enabling are ignored.
        AppFeedbacker.initialize(RuntimeEnvironment.getApplication(), new FeedbackerConfig() {
            @Override
            public void logEvent(String name, Bundle params) {
                analyticsParams.add(params);
                analyticsEvents.add(name);
            }

            @Override
            public void setUserProperty(String name, String value) {
            }

            @Override
            public void setEnabled(boolean enabled) {
            }
        });
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // reset removes the trampoline IO scheduler so later tests get the real one.
        RxJavaPlugins.reset();
        server.stop();
        for (String key : server.settings().keySet()) {
            System.clearProperty(key);
        }
    }

    /**
     * Drains the looper so the dialog transaction commits, then finds it by tag. A missing dialog
     * fails with the message.
     */
    private InteractionDialogFragment shownInteraction() {
        ShadowLooper.idleMainLooper();
        InteractionDialogFragment dialog = (InteractionDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("fragment_test");
        assertNotNull("no interaction dialog was shown", dialog);
        return dialog;
    }

    /** Records the not-subscribed event and returns the option list of the survey it opens. */
    private RecyclerView notSubscribedSurveyOptions() {
        // The survey's first step holds its options in the recycler view inside the dialog's child
        // fragment container.
        Feedbacker.getInstance().getActivityFeedbacker(activity)
                .recordEvent(UserEventFactory.createUserEvent("not_subscribed"));
        InteractionDialogFragment dialog = shownInteraction();
        Fragment step = dialog.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        return step.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void theCloudOpinionOpensAfterEnoughUseAndItsAnswerIsEmailed() throws Exception {
        InteractionBroker broker = Feedbacker.getInstance().getActivityFeedbacker(activity);
        // Four create_report events and three before_generate_pdf_cloud events must not open
        // anything yet. The fourth before_generate_pdf_cloud below is what opens the cloud
        // opinion.
        for (int i = 0; i < 4; i++) {
            broker.recordEvent(new Event("create_report", "user_event"));
        }
        for (int i = 0; i < 3; i++) {
            broker.sendEvent(new Event("before_generate_pdf_cloud", "user_event"));
        }
        ShadowLooper.idleMainLooper();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_test"));

        broker.sendEvent(new Event("before_generate_pdf_cloud", "user_event"));
        InteractionDialogFragment dialog = shownInteraction();
        Fragment step = dialog.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(step);
        ((EditText) step.getView().findViewById(R.id.message)).setText("Faster uploads please");
        ((EditText) step.getView().findViewById(R.id.email)).setText("someone@example.org");
        dialog.getView().findViewById(R.id.complete_step).performClick();

        // This answer goes to /app/mail/fdbk_email.php, not the contact-form path. Its rating must
        // be neu, although the test never sets one.
        Map<String, String> posted = server.awaitForm("/app/mail/fdbk_email.php", 1, 10000);
        assertNotNull("the answer did not reach the stand-in", posted);
        assertEquals("android", posted.get("platform"));
        assertEquals("ask_opinion::cloud", posted.get("interaction"));
        assertEquals("Faster uploads please", posted.get("message"));
        assertEquals("someone@example.org", posted.get("email"));
        assertEquals("neu", posted.get("rating"));
    }

    @Test
    public void theNotSubscribedSurveyOpensOnItsEventAndItsChoiceGoesToAnalytics() throws Exception {
        RecyclerView options = notSubscribedSurveyOptions();
        // Measured and laid out by hand so the holder for row 0 exists before it is tapped.
        options.measure(0, 0);
        options.layout(0, 0, 1000, 2000);
        // A single-choice step moves on as soon as a row is tapped; the thank-you step that
        // follows closes itself after its fade (about 2.3 s) and the answer is saved and synced.
        options.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Three seconds of looper time covers the fade, after which the dialog must be gone.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_test"));

        // Waits up to 10 s for the event. The parameter step_1_selection_0 must name the chosen
        // option with the not_subscribed_ prefix.
        String event = analyticsEvents.poll(10, TimeUnit.SECONDS);
        assertEquals("fbkr_not_subscribed_com_pack", event);
        Bundle params = analyticsParams.poll();
        assertTrue(params.getString("step_1_selection_0").startsWith("not_subscribed_"));
    }

    @Test
    public void aSelectedOptionStaysSelectedWhenRowsAreBoundAgainWhileScrolling() throws Exception {
        RecyclerView options = notSubscribedSurveyOptions();
        SelectNOptionsAdapter adapter = (SelectNOptionsAdapter) options.getAdapter();
        adapter.setSelected(0, true);

        // A holder shows the selected first row, then is recycled for the second one.
        SelectNOptionsAdapter.ViewHolder holder = adapter.onCreateViewHolder(options, 0);
        CheckBox box = ((RecyclerView.ViewHolder) holder).itemView.findViewById(R.id.check_box);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(box.isChecked());
        // Rebinding the holder for row 1 changes the checkbox it shows. The test requires that
        // this not deselect row 0, leaving exactly one selected value.
        adapter.onBindViewHolder(holder, 1);

        assertTrue(adapter.isSelected(0));
        assertEquals(1, adapter.getSelectedValues().size());
    }
}
