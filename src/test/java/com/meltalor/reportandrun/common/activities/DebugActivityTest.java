/*
 * Checks that choosing the check-purchases menu item in DebugActivity ends in a dialog whose
 * message is the none-found string. The test clicks the item, drains the main looper until a
 * dialog appears or ten seconds pass, then reads the dialog's standard message view.
 */
package com.meltalor.reportandrun.common.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.meltalor.reportandrun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The debug menu on the billing stand-in.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class DebugActivityTest {

    @Test
    public void checkPurchasesReportsThatThereAreNone() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();

        shadowOf(debug).clickMenuItem(R.id.check_purchases);
        long end = System.currentTimeMillis() + 10000;
        // The purchase check answers later, so each pass runs queued main-thread work and sleeps
        // 10 ms. If no dialog shows within 10 s, getLatestDialog below returns null and the
        // findViewById call throws.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(10);
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(debug.getString(R.string.check_purchases_none_found), message.getText().toString());
    }
}
