/*
 * Robolectric test of the permission explanation screen: started with the name of the screen to go
 * back to in its "returnClass" extra, it must start that screen and finish once the grant button
 * is tapped while storage permission is held.
 */
package com.meltalor.reportandrun.localapp.activities.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.activities.data.ImageMigrationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class ExplainPermissionsTest {

    @Test
    public void onceGrantedItReturnsToTheScreenThatAsked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExplainPermissions.class);
        intent.putExtra("returnClass", ImageMigrationActivity.class.getName());
        ExplainPermissions activity = Robolectric.buildActivity(ExplainPermissions.class, intent).setup().get();
        // Granted before the tap, so the grant button finds the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        activity.findViewById(R.id.grant_button).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageMigrationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
