/*
 * Exercises the text-template screens against the JSON store item_templates.json. The details
 * activity saves a new template and writes an edit when paused, a TemplateTextBox appends a
 * template picked from its dialog, and the list activity deletes a row through its context-item
 * handler. Each check reopens the store file through FileTemplateStore, so results are verified on
 * disk rather than in the screens. Writes finish asynchronously, hence the polling with waitFor.
 * LocalScreens supplies the application and the wait helper, and its leave() runs after every
 * test.
 */
package com.meltalor.reportandrun.localapp.text_templates.activities;

import static com.meltalor.reportandrun.localapp.activities.LocalScreens.app;
import static com.meltalor.reportandrun.localapp.activities.LocalScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.activities.report.NewReportActivity;
import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;
import com.meltalor.reportandrun.localapp.text_templates.views.TemplateTextBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

import templates.DefaultTemplates;
import templates.FileTemplateStore;
import templates.TemplateUtils;

/**
 * Text templates of the item descriptions: added and edited in their editor, picked in a text box,
 * deleted from the list.
 */
@RunWith(com.meltalor.reportandrun.AppTestRunner.class)
public class TextTemplatesTest {

    @After
    public void tearDown() throws Exception {
        com.meltalor.reportandrun.localapp.activities.LocalScreens.leave();
    }

    /**
     * The store file name passed to every screen and reopened by stored().
     */
    private static final String STORE = "item_templates.json";

    /**
     * Reopens the store from disk on each call, with DefaultTemplates for the same file, so each
     * poll sees the latest write. An IOException becomes an AssertionError, so the lambdas passed
     * to waitFor need no checked exception.
     */
    private static List<Template> stored() {
        try {
            return FileTemplateStore.open(app(), new DefaultTemplates(app(), STORE), STORE).getAll();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the first stored template whose short_title equals title exactly, or null when none
     * does.
     */
    private static Template storedTitled(String title) {
        for (Template template : stored()) {
            if (title.equals(template.short_title)) {
                return template;
            }
        }
        return null;
    }

    /**
     * Without an id the intent opens an empty editor for adding; with one it carries template_id,
     * naming the template to edit.
     */
    private static Intent editor(Integer templateId) {
        Intent intent = new Intent(app(), TemplateDetailsActivity.class).putExtra("templateStoreFileName", STORE);
        if (templateId != null) {
            intent.putExtra("template_id", templateId);
        }
        return intent;
    }

    @Test
    public void newTemplateIsAddedAndThenEdited() {
        TemplateDetailsActivity adding = Robolectric.buildActivity(TemplateDetailsActivity.class, editor(null))
                .setup().get();
        // shortTitle and contents are the activity's own fields, written directly instead of typed
        // into.
        adding.shortTitle.setText("Leak");
        adding.contents.setText("Water leak under the sink.");
        shadowOf(adding).clickMenuItem(R.id.save);
        // Saving finishes the screen; only after that is the new template looked up on disk.
        waitFor(adding::isFinishing);
        Template added = storedTitled("Leak");
        assertNotNull(added);

        ActivityController<TemplateDetailsActivity> editing =
                Robolectric.buildActivity(TemplateDetailsActivity.class, editor(added.id)).setup();
        // The template loads asynchronously, so the edit waits until the title shows "Leak".
        waitFor(() -> "Leak".equals(editing.get().shortTitle.getText().toString()));
        editing.get().contents.setText("Water leak behind the boiler.");
        // Pausing without pressing save must still write the edit, which the poll then finds under
        // the same id.
        editing.pause();
        waitFor(() -> {
            Template edited = TemplateUtils.findById(stored(), added.id);
            return edited != null && "Water leak behind the boiler.".equals(edited.contents);
        });
    }

    @Test
    public void pickedTemplateIsAppendedToTheTextBox() {
        NewReportActivity screen = Robolectric.buildActivity(NewReportActivity.class).setup().get();
        TemplateTextBox box = screen.findViewById(R.id.introduction_template_textbox);
        // The existing text stays, and the picked template is appended on a new line: "Visit\n"
        // followed by the first default template's contents.
        box.setText("Visit");

        box.findViewById(R.id.add_template_button).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker is a plain AlertDialog, so its list is found by walking the decor view.
        ListView templates = findList(picker.getWindow().getDecorView());
        assertNotNull(templates);
        shadowOf(templates).performItemClick(0);

        assertEquals("Visit\n" + app().getString(R.string.default_report_template_01_contents),
                box.getText().toString());
    }

    @Test
    public void templateIsDeletedFromTheList() {
        int before = stored().size();
        TemplateListActivity list = Robolectric.buildActivity(TemplateListActivity.class,
                new Intent(app(), TemplateListActivity.class).putExtra("templateStoreFileName", STORE))
                .setup().get();
        RecyclerView rows = list.recyclerView;
        // The adapter fills asynchronously; it is awaited until it holds every stored template.
        waitFor(() -> rows.getAdapter().getItemCount() == before);
        // Robolectric does not lay out this RecyclerView by itself, so a fixed 480 by 800 measure
        // and layout creates the child rows read below.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);

        View row = rows.getChildAt(0);
        String title = ((android.widget.TextView) row.findViewById(R.id.title)).getText().toString();
        MenuItem delete = new RoboMenuItem(R.id.delete);
        // The row is attached as the menu item's action view, and the item is then passed to the
        // activity's context-item handler.
        delete.setActionView(row);
        list.onContextItemSelected(delete);
        // The store file is rewritten in the background; an unfinished write reads as empty.
        waitFor(() -> stored().size() == before - 1);
        // The deleted row's title is gone from disk, and the on-screen list then shrinks by one as
        // well.
        assertNull(storedTitled(title));
        waitFor(() -> rows.getAdapter().getItemCount() == before - 1);
    }

    /**
     * A depth-first search that returns the first ListView in child order, or null when the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
