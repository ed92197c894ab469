/*
 * Checks TermsDialog's buttons and terms link on a shown dialog in a Robolectric activity. The
 * accept and reject callbacks only increment counters, so each test can assert which one ran and
 * how often.
 */
package app.terms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.meltalor.reportandrun.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class TermsDialogTest {
    private Activity activity;
    private final AtomicInteger accepted = new AtomicInteger();
    private final AtomicInteger rejected = new AtomicInteger();
    private AlertDialog dialog;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume so the dialog has a live
        // window to show in.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new TermsDialog(activity)
                .setOnAccept(accepted::incrementAndGet)
                .setOnReject(rejected::incrementAndGet)
                .createDialog();
        // The buttons exist only once the dialog is shown; getButton would return null before.
        dialog.show();
    }

    @Test
    public void acceptRunsOnlyTheAcceptActionAndTheDialogCannotBeCancelled() {
        // Not cancelable, so back or an outside touch cannot dismiss it without a choice.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicks may post their handling to the main looper; idling runs it before the counters
        // are read.
        ShadowLooper.idleMainLooper();

        assertEquals(1, accepted.get());
        assertEquals(0, rejected.get());
    }

    @Test
    public void rejectRunsOnlyTheRejectActionAndTermsLinkOpensTheTermsPage() {
        dialog.findViewById(R.id.terms_and_conditions).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(activity.getString(R.string.terms_and_conditions_url), opened.getDataString());

        // The neutral button is the reject action.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, accepted.get());
        assertEquals(1, rejected.get());
    }
}
