/*
 * Tests the user profile screen in two ways. Typed fields and a picked header logo must be saved
 * to ReportSettings when the screen pauses, and a locked header logo must show the unlock prompt
 * instead of the add button. The spinner shadow sends AbsSpinner.setSelection to the framework's
 * own code, so the screen's spinner listeners fire as they would on a device. The class has its
 * own sandbox so that this shadow takes effect.
 */
package com.meltalor.reportandrun.localapp.activities.user;

import static com.meltalor.reportandrun.localapp.activities.LocalScreens.app;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.idle;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AbsSpinner;

import com.meltalor.reportandrun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.storage.ReportSettings;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
// A sandbox of its own (the extra instrumented package names nothing): a custom shadow of a
// framework class does not take effect in a sandbox that other tests already used.
@Config(shadows = UserDetailsTest.SpinnerAsOnDevice.class,
        instrumentedPackages = "com.meltalor.reportandrun.localapp.activities.user.sandbox")
public class UserDetailsTest {

    /**
     * A spinner that, as on a device, tells its listener only when the selection changes
     * (Robolectric's own calls the listener on every setSelection, even an unchanged one).
     */
    @Implements(AbsSpinner.class)
    public static class SpinnerAsOnDevice extends ShadowAbsSpinner {
        /**
         * Robolectric injects the spinner that this shadow is attached to.
         */
        @RealObject
        private AbsSpinner realSpinner;

        @Implementation
        @Override
        protected void setSelection(int position) {
            // The @Direct reflector call reaches the real AbsSpinner.setSelection and bypasses
            // this shadow, so the framework code, not Robolectric's, decides when the listener
            // runs, and the call does not come back into this method.
            reflector(SpinnerReflector.class, realSpinner).setSelection(position);
        }
    }

    @ForType(AbsSpinner.class)
    interface SpinnerReflector {
        @Direct
        void setSelection(int position);
    }

    @After
    public void tearDown() throws Exception {
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    @Test
    public void profileIsSavedAndPickedHeaderLogoIsKept() {
        // A cloud member with the feature upgrade has the header logo.
        app().setFeatureEnabled(true);
        // setup takes the screen through resume; its text fields are then set directly, as typing
        // would.
        ActivityController<UserDetails> controller = Robolectric.buildActivity(UserDetails.class).setup();
        UserDetails activity = controller.get();
        activity.nameText.setText("Ada Builder");
        activity.phoneText.setText("555 0100");
        activity.emailText.setText("ada@example.com");
        activity.companyText.setText("Builder & Co");

        // The logo button starts a GET_CONTENT picker with request code 1000; the picked picture
        // comes back as data, and once it is handled the logo view is visible.
        activity.addLogoButton.performClick();
        idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals(1000, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(picture("logo", Color.RED)));
        idle();
        assertEquals(View.VISIBLE, activity.logoImageView.getVisibility());
        // Pausing saves the profile; ReportSettings.load then reads it back from storage.
        controller.pause();

        ReportSettings settings = ReportSettings.load(app());
        assertEquals("Ada Builder", settings.name);
        assertEquals("555 0100", settings.phone);
        assertEquals("ada@example.com", settings.email);
        assertEquals("Builder & Co", settings.company);
        assertTrue(settings.hasLogo);
        // File.length returns 0 for a path that does not exist, so this asserts that the cache
        // directory path exists after the logo is stored.
        assertTrue(new File(app().getReadDao().getCacheDirectory()).length() > 0);
    }

    @Test
    public void lockedHeaderLogoOffersUnlockInsteadOfPicking() {
        // An install made now, with nothing bought, has no header logo.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .firstInstallTime = System.currentTimeMillis();
        // The install time must be changed before the screen is built; notifySubscriptionsChanged
        // makes the app work out access again from it.
        app().notifySubscriptionsChanged();
        UserDetails activity = Robolectric.buildActivity(UserDetails.class).setup().get();

        // With the logo locked, the unlock header is shown and the add button is gone.
        assertEquals(View.VISIBLE, activity.unlockHeader.getVisibility());
        assertEquals(View.GONE, activity.addLogoButton.getVisibility());
    }
}
