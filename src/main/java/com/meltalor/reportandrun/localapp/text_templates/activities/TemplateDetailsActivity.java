/*
 * Edits one text template in a file-backed template store. A positive template_id extra selects an
 * existing template, and anything else starts a new one. On each resume the existing template is
 * read off the main thread and put into the two text fields. Edits are written back by an
 * AsyncTask that calls update for a positive id and add otherwise. Existing templates are saved
 * silently on every pause, while new ones are saved only from the save menu item or after the
 * back-press confirmation, and both of those paths finish the activity. Store failures are logged
 * and shown as an error dialog with the stack trace.
 */
package com.meltalor.reportandrun.localapp.text_templates.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.io.IOException;
import java.util.List;

import app.util.DialogUtils;
import app.util.ErrorReporter;

import base.BaseActivity;

import templates.DefaultTemplates;
import templates.FileTemplateStore;
import templates.TemplateStore;
import templates.TemplateUtils;

import analytics.AnalyticsEvents;

public class TemplateDetailsActivity extends BaseActivity implements DialogUtils.QuitListener {

    /**
     * Name of the template store file, read in onCreate from the templateStoreFileName extra or a
     * string resource default; openStore and the defaults it builds both depend on it.
     */
    private String storeFileName;

    @BindView(R.id.short_title)
    EditText shortTitle;

    @BindView(R.id.contents)
    EditText contents;

    /**
     * Stays -1 until onCreate reads the extra; values of 0 or below mean a new template throughout
     * this class.
     */
    private int templateId = -1;

    /**
     * Opens a fresh store on every call, with defaults built for the same file name; it does file
     * I/O, so only the background tasks call it.
     */
    private TemplateStore openStore() throws IOException {
        return FileTemplateStore.open(this, new DefaultTemplates(this, storeFileName), storeFileName);
    }

    /**
     * Snapshots both fields into a new, non-default template; for a new template the id stays -1,
     * so saveTemplate takes the add path.
     */
    private Template createTemplateFromInputs() {
        Template template = new Template();
        template.short_title = shortTitle.getText().toString();
        template.contents = contents.getText().toString();
        template.id = templateId;
        template.is_default = false;
        return template;
    }

    private void loadTemplate() {
        // A new template has nothing to load, so the fields keep whatever was typed.
        if (templateId <= 0) return;

        new AsyncTask<Void, Void, Template>() {

            private IOException loadError;

            @Override
            protected Template doInBackground(Void... voids) {
                try {
                    TemplateStore store = openStore();
                    List<Template> templates = store.getAll();

                    return TemplateUtils.findById(templates, templateId);

                } catch (IOException e) {
                    loadError = e;
                    Log.e("TemplateDetailsAct", "refreshTemplates: ", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Template template) {
                // The exception is kept in a field because doInBackground cannot touch the UI; it
                // is checked here on the main thread.
                if (loadError != null) {
                    String message = ErrorReporter.getStackTraceText(loadError);
                    DialogUtils.showErrorDialogWithCause(
                            TemplateDetailsActivity.this, "", message, loadError);
                } else {
                    // A null result, when no template has this id, clears both fields through
                    // showTemplate.
                    showTemplate(template);
                }
            }
        }.execute();
    }

    private void saveTemplate(boolean finish) {
        // createTemplateFromInputs is evaluated on the main thread when execute is called, so the
        // background task works on the field text as it was at that moment.
        new AsyncTask<Template, Void, Void>() {

            private IOException loadError;

            @Override
            protected Void doInBackground(Template... templates) {
                try {
                    Template template = templates[0];
                    // An id above 0 means the template already exists, so it is updated rather
                    // than added; the analytics event matches the path taken.
                    if (template.id > 0) {
                        openStore().update(template);
                        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.updateEvent("text_templates"), null);
                    } else {
                        openStore().add(template);
                        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.createEvent("text_templates"), null);
                    }

                } catch (IOException e) {
                    loadError = e;
                    Log.e("TemplateDetailsAct", "refreshTemplates: ", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void voids) {
                if (loadError != null) {

                    // If the save ran while the activity was finishing, for example the pause save
                    // during a back press, a toast is shown instead of a dialog.
                    if (!isFinishing()) {
                        String message = ErrorReporter.getStackTraceText(loadError);
                        DialogUtils.showErrorDialogWithCause(
                                TemplateDetailsActivity.this, "", message, loadError);
                    } else {
                        DialogUtils.showErrorToast(TemplateDetailsActivity.this, loadError);
                    }
                } else {
                    // Only the explicit save paths pass true; the pause save leaves the activity
                    // running.
                    if (finish) finish();
                }
            }
        }.execute(createTemplateFromInputs());
    }

    private void showTemplate(Template template) {
        if (template == null) {
            shortTitle.setText("");
            contents.setText("");

        } else {
            shortTitle.setText(template.short_title);
            contents.setText(template.contents);
        }
    }

    @Override
    public void onBackPressed() {
        // Existing templates are saved in onPause
        if (templateId > 0) {
            super.onBackPressed();

        } else {
            // confirmSave comes from the base class; the runnable saves the new template and
            // finishes only once the write succeeds.
            confirmSave(new Runnable() {
                @Override
                public void run() {
                    saveTemplate(true);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Binding must follow setContentView so the EditTexts exist to be looked up.
        ButterKnife.bind(this);

        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.detailsViewEvent("text_templates_editor"), null);

        // A missing extra yields -1, which marks a new template.
        templateId = getIntent().getIntExtra("template_id", -1);
        storeFileName = getIntent().getExtras().getString("templateStoreFileName",
                getString(R.string.default_file_template_store_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false hides the save menu for existing templates, which rely on the pause save
        // instead.
        if (templateId > 0) return false;

        getMenuInflater().inflate(R.menu.menu_template_details_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save: {
                saveTemplate(true);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Saving before super.onPause writes the edits each time the screen is left, including
        // when a back press finishes it.
        if (templateId > 0) saveTemplate(false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the fields from the store whenever the activity
        // comes back to the foreground.
        loadTemplate();
    }

    @Override
    public void close() {
        // Called through DialogUtils.QuitListener; it only finishes the activity.
        finish();
    }
}
