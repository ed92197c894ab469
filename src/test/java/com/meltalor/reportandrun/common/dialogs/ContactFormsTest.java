/*
 * Each test builds the screen that offers a form: the support centre, the proposed-feature list or
 * the feature-upgrade screen. It opens the dialog and submits it to a FeedbackServer started fresh
 * for the test. A too-short entry must set the required-field error and post nothing. A valid
 * entry is then awaited at the form path and checked for shared and form-specific fields. Further
 * tests cover an emptied email field and an endpoint with no listener.
 */
package com.meltalor.reportandrun.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.support.ProposedFeatureListActivity;
import com.meltalor.reportandrun.common.support.SupportCentreActivity;
import com.meltalor.reportandrun.localapp.subscriptions.Feature;
import com.meltalor.reportandrun.localapp.subscriptions.FeatureUpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import feedbackserver.FeedbackServer;

/**
 * The three contact forms, opened from the screens that offer them, against the feedback
 * stand-in: a message under five characters is refused, a good one is posted with its fields.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ContactFormsTest {

    /**
     * Path the forms post to on the server; both received and awaitForm are looked up by it.
     */
    private static final String FORM = "/mail/fdbk_email.php";

    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started with port 0 and its settings are applied before any screen is
        // built, and the forms' posts are expected to arrive there.
        server = FeedbackServer.start(0);
        server.applySettings();
    }

    @After
    public void tearDown() throws Exception {
        // System properties are shared across the JVM, so every key the server supplied is cleared
        // after each test.
        server.stop();
        for (String key : server.settings().keySet()) {
            System.clearProperty(key);
        }
    }

    /**
     * Drains the main looper every 10 ms for up to 10 s, with a final assertion that reports a
     * timeout.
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
     * Idles the looper so the transaction that shows the dialog commits, then finds it under the
     * tag "dialog". It fills a valid email so only the field under test can be refused.
     */
    private static <T extends BaseContactDialogFragment> T shown(AppCompatActivity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        T fragment = type.cast(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertNotNull(fragment);
        fragment.emailEditText.setText("someone@example.org");
        return fragment;
    }

    /**
     * Clicks the positive button directly on the AlertDialog. Validation happens on this click,
     * while a successful post is awaited separately.
     */
    private static void send(BaseContactDialogFragment form) {
        ((AlertDialog) form.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits up to 10 s for one form at FORM and checks the fields every contact form sends. A null
     * map fails with the given message.
     */
    private Map<String, String> awaitPost() throws InterruptedException {
        Map<String, String> form = server.awaitForm(FORM, 1, 10000);
        assertNotNull("the form did not reach the stand-in", form);
        assertEquals("android", form.get("platform"));
        assertEquals("contact_us", form.get("interaction"));
        assertEquals("someone@example.org", form.get("email"));
        return form;
    }

    /**
     * A refused field carries the required-field string as its error, even when it holds text that
     * is only too short.
     */
    private static void assertRefused(EditText field) {
        assertNotNull(field.getError());
        assertEquals(field.getContext().getString(R.string.error_field_required), field.getError().toString());
    }

    @Test
    public void contactUsRefusesAShortMessageAndPostsAGoodOne() throws Exception {
        Intent intent = Henson.with(RuntimeEnvironment.getApplication()).supportCentre().showLegacyHelp(true).build();
        SupportCentreActivity help = Robolectric.buildActivity(SupportCentreActivity.class, intent).setup().get();
        // The knowledge base's internal "contact_us" link, titled "Contact us".
        RecyclerView list = help.findViewById(R.id.recycler_view);
        // Rows are matched by their shown text, each scrolled into view first. If no row matches,
        // shown fails because no dialog was opened.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int row = i;
            list.scrollToPosition(row);
            waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            if ("Contact us".equals(((TextView) item.findViewById(R.id.text)).getText().toString())) {
                item.findViewById(R.id.row).performClick();
                break;
            }
        }
        ContactUsDialogFragment form = shown(help, ContactUsDialogFragment.class);
        // Category index 3 must post as CONTACT_US|BILLING below, so reordering the categories
        // breaks that assertion.
        form.category.setSelection(3);
        // Three characters, too few, so validation refuses it.
        form.message.setText("Hi!");
        send(form);
        assertRefused(form.message);
        // Checked right away, because a refused form must never post.
        assertTrue(server.received(FORM).isEmpty());

        form.message.setText("How do I cancel my plan?");
        send(form);

        Map<String, String> posted = awaitPost();
        assertEquals("CONTACT_US|BILLING", posted.get("category"));
        assertTrue(posted.get("message"), posted.get("message").contains("How do I cancel my plan?"));
        // Besides the user's text, the message must carry an origin line naming the support
        // screen.
        assertTrue(posted.get("message"), posted.get("message").contains("Origin: support"));
        // The thank-you view appears only after the post completes, so it is polled.
        waitFor(() -> form.thankYou.getVisibility() == View.VISIBLE);
    }

    @Test
    public void proposeFeatureRefusesAShortDescriptionAndPostsAGoodOne() throws Exception {
        ProposedFeatureListActivity features = Robolectric.buildActivity(ProposedFeatureListActivity.class).setup().get();
        shadowOf(features).clickMenuItem(R.id.propose_feature);
        ProposeFeatureDialogFragment form = shown(features, ProposeFeatureDialogFragment.class);
        form.title.setText("Dark theme");
        // Only the description is too short (four characters), so the title must stay free of
        // errors.
        form.description.setText("dark");
        send(form);
        assertRefused(form.description);
        assertNull(form.title.getError());
        assertTrue(server.received(FORM).isEmpty());

        form.description.setText("A dark theme for night shifts");
        send(form);

        Map<String, String> posted = awaitPost();
        assertEquals("PROPOSE_FEATURE", posted.get("category"));
        assertTrue(posted.get("message"), posted.get("message").contains("Dark theme"));
        assertTrue(posted.get("message"), posted.get("message").contains("A dark theme for night shifts"));
    }

    @Test
    public void clearingTheEmailAsksForIt() throws Exception {
        ProposedFeatureListActivity features = Robolectric.buildActivity(ProposedFeatureListActivity.class).setup().get();
        shadowOf(features).clickMenuItem(R.id.propose_feature);
        ProposeFeatureDialogFragment form = shown(features, ProposeFeatureDialogFragment.class);
        // Emptying the email sets its error without any send, so validation runs as the text
        // changes.
        form.emailEditText.setText("");
        assertRefused(form.emailEditText);
    }

    @Test
    public void reportIssueRefusesAShortAnswerAndPostsAGoodOne() throws Exception {
        Intent intent = Henson.with(RuntimeEnvironment.getApplication()).featureUpgrade().module(Feature.DOCX).build();
        FeatureUpgradeActivity upgrade = Robolectric.buildActivity(FeatureUpgradeActivity.class, intent).setup().get();
        upgrade.findViewById(R.id.report_issue).performClick();
        ReportIssueDialogFragment form = shown(upgrade, ReportIssueDialogFragment.class);
        form.whatIsHappeningText.setText("The PDF is blank");
        // Two characters; the first answer is long enough, so only the second field is refused.
        form.whatShouldBeHappeningText.setText("ok");
        send(form);
        assertRefused(form.whatShouldBeHappeningText);
        assertTrue(server.received(FORM).isEmpty());

        form.whatShouldBeHappeningText.setText("It shows my photos");
        send(form);

        Map<String, String> posted = awaitPost();
        assertEquals("REPORT_ISSUE", posted.get("category"));
        assertTrue(posted.get("message"), posted.get("message").contains("The PDF is blank"));
        assertTrue(posted.get("message"), posted.get("message").contains("It shows my photos"));
    }

    @Test
    public void aFormTheEndpointCannotTakeShowsTheError() throws Exception {
        // The form endpoint points at a port where nothing listens.
        System.setProperty("reportandrun.feedback.url", "http://127.0.0.1:1/mail/fdbk_email.php");
        // Nothing normally accepts connections on port 1 of the loopback address, so the post
        // fails. The form must show its error view while the thank-you view stays hidden.
        ProposedFeatureListActivity features = Robolectric.buildActivity(ProposedFeatureListActivity.class).setup().get();
        shadowOf(features).clickMenuItem(R.id.propose_feature);
        ProposeFeatureDialogFragment form = shown(features, ProposeFeatureDialogFragment.class);
        form.title.setText("Dark theme");
        form.description.setText("A dark theme for night shifts");
        send(form);

        waitFor(() -> form.errorOccurred.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.thankYou.getVisibility());
    }
}
