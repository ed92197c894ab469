/*
 * Checks the annotation help screen. It starts with 19 topics; typing into the search field
 * narrows the list to the single circle topic and hides the preamble text. The shared waitFor
 * polls until the filtered result is published, and tearDown calls LocalScreens.leave after each
 * test.
 */
package com.meltalor.reportandrun.common.activities.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.waitFor;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meltalor.reportandrun.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.help.HelpChunks;

@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class HelpAnnotationsTest {

    @After
    public void tearDown() throws Exception {
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    @Test
    public void listsTheAnnotationTopicsAndFiltersThemBySearch() {
        HelpAnnotations activity = Robolectric.buildActivity(HelpAnnotations.class).setup().get();
        ListView topics = activity.findViewById(R.id.help_topics);
        // 19 is the full topic count with an empty search, so adding or removing an annotation
        // topic changes it.
        assertEquals(19, topics.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.search_ET)).setText("circle");
        // The adapter filters on a worker thread and publishes on the main thread.
        waitFor(() -> topics.getAdapter().getCount() == 1);

        // The adapter items are HelpChunk objects. The check relies on their toString including
        // the chunk's goal text.
        HelpChunks.HelpChunk topic = (HelpChunks.HelpChunk) topics.getAdapter().getItem(0);
        assertTrue(topic.toString().contains(activity.getString(R.string.help_chunks_goal_draw_circle)));
        assertEquals(View.GONE, activity.findViewById(R.id.preamble_text).getVisibility());
    }
}
