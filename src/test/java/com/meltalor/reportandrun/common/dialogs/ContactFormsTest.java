package com.meltalor.reportandrun.common.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;

import feedbackserver.FeedbackServer;

/**
 * The three contact forms, shown as the app shows them, against the feedback stand-in: a message
 * under five characters is refused, a good one is posted with its fields.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
@Config(application = Application.class)
public class ContactFormsTest {

    private static final String FORM = "/mail/fdbk_email.php";

    private FeedbackServer server;
    private AppCompatActivity activity;
    private Object cloudContext;

    @Before
    public void setUp() throws Exception {
        server = FeedbackServer.start(0);
        server.applySettings();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The forms read the cloud login state (logged out here) from the context that the app
        // hands the cloud account at start; only that context is set, no database is opened.
        cloudContext = swapCloudContext(activity.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        swapCloudContext(cloudContext);
        server.stop();
        for (String key : server.settings().keySet()) {
            System.clearProperty(key);
        }
    }

    private static Object swapCloudContext(Object context) throws Exception {
        Field field = RepCloudAccount.class.getDeclaredField("context");
        field.setAccessible(true);
        Object previous = field.get(null);
        field.set(null, context);
        return previous;
    }

    private <T extends BaseContactDialogFragment> T shown(Class<T> type) {
        ShadowLooper.idleMainLooper();
        T fragment = type.cast(activity.getSupportFragmentManager().findFragmentByTag("dialog"));
        assertNotNull(fragment);
        fragment.emailEditText.setText("someone@example.org");
        return fragment;
    }

    private static void send(BaseContactDialogFragment form) {
        ((AlertDialog) form.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Map<String, String> awaitPost() throws InterruptedException {
        Map<String, String> form = server.awaitForm(FORM, 1, 10000);
        assertNotNull("the form did not reach the stand-in", form);
        assertEquals("android", form.get("platform"));
        assertEquals("contact_us", form.get("interaction"));
        assertEquals("someone@example.org", form.get("email"));
        return form;
    }

    private static void assertRefused(EditText field) {
        assertNotNull(field.getError());
        assertEquals(field.getContext().getString(R.string.error_field_required), field.getError().toString());
    }

    @Test
    public void contactUsRefusesAShortMessageAndPostsAGoodOne() throws Exception {
        ContactUsDialogFragment.showDialog(activity, "notifications");
        ContactUsDialogFragment form = shown(ContactUsDialogFragment.class);
        form.category.setSelection(3);
        form.message.setText("Hi!");
        send(form);
        assertRefused(form.message);
        assertTrue(server.received(FORM).isEmpty());

        form.message.setText("How do I cancel my plan?");
        send(form);

        Map<String, String> posted = awaitPost();
        assertEquals("CONTACT_US|BILLING", posted.get("category"));
        assertTrue(posted.get("message"), posted.get("message").contains("How do I cancel my plan?"));
        assertTrue(posted.get("message"), posted.get("message").contains("Origin: notifications"));
    }

    @Test
    public void proposeFeatureRefusesAShortDescriptionAndPostsAGoodOne() throws Exception {
        ProposeFeatureDialogFragment.showDialog(activity, "featurelist");
        ProposeFeatureDialogFragment form = shown(ProposeFeatureDialogFragment.class);
        form.title.setText("Dark theme");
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
    public void reportIssueRefusesAShortAnswerAndPostsAGoodOne() throws Exception {
        ReportIssueDialogFragment.show(activity, "pdf_broken");
        ReportIssueDialogFragment form = shown(ReportIssueDialogFragment.class);
        form.whatIsHappeningText.setText("The PDF is blank");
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
}
