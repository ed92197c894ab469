/*
 * Starts a local FeedbackServer on a free port and points the app at it through the system
 * properties that applySettings sets, then fills in and confirms FeedbackDialog on a bare
 * activity. The posted form is checked field by field. Once the sent date is stored,
 * trySendFeedback must return false, and the server must still hold exactly one submission.
 */
package feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.meltalor.reportandrun.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import feedbackserver.FeedbackServer;

/**
 * The older feedback dialog, opened from a screen's menu, sends its form to the stand-in once.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class FeedbackDialogTest {

    private static final String FORM = "/mail/contact_me_android.php";

    private FeedbackServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port.
        server = FeedbackServer.start(0);
        server.applySettings();
    }

    @After
    public void tearDown() {
        server.stop();
        // Clears each property named by the server's settings, so later tests don't inherit them.
        for (String key : server.settings().keySet()) {
            System.clearProperty(key);
        }
    }

    @Test
    public void theDialogSendsItsFormOnce() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeedbackDialog.show(activity, R.string.feedback_dialog_regular_feedback, "pdf");
        // Runs the fragment transaction, so the dialog can be found under the tag "dialog".
        ShadowLooper.idleMainLooper();
        FeedbackDialog dialog = (FeedbackDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        ((EditText) alert.findViewById(R.id.email)).setText("someone@example.org");
        ((EditText) alert.findViewById(R.id.message)).setText("The PDF page numbers are great");

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Waits up to 10 seconds for one submission to FORM; null means none arrived.
        Map<String, String> posted = server.awaitForm(FORM, 1, 10000);
        assertNotNull("the feedback did not reach the stand-in", posted);
        assertEquals("android feedback", posted.get("name"));
        String message = posted.get("message");
        assertTrue(message, message.contains("Email: someone@example.org"));
        assertTrue(message, message.contains("Screen: pdf"));
        // The test chooses no rating, and the message reports neu.
        assertTrue(message, message.contains("Rating: neu"));
        assertTrue(message, message.contains("Message: The PDF page numbers are great"));

        // Once delivered, the stored feedback is not sent again.
        waitForSentMark(activity);
        assertFalse(FeedbackDialog.trySendFeedback(activity));
        assertEquals(1, server.received(FORM).size());
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 seconds, until date_sent_feedback holds a positive
     * value, draining the main looper each time so work posted by the send can run; -1 is the
     * default when nothing was stored.
     */
    private static void waitForSentMark(AppCompatActivity activity) throws InterruptedException {
        android.content.SharedPreferences prefs = activity.getSharedPreferences(
                activity.getString(R.string.dialog_preference_file_key), 0);
        for (int i = 0; i < 100 && prefs.getLong("date_sent_feedback", -1) <= 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(prefs.getLong("date_sent_feedback", -1) > 0);
    }
}
