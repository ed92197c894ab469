/*
 * Lists the templates of one file-backed store and lets the user open, create, delete and reset
 * them. The store file name comes from the launching intent and is passed on to the editor, so
 * both screens use the same file. Each store operation runs in its own AsyncTask that opens the
 * store, makes the change, reads every template back and hands the list to the adapter, or shows
 * an error dialog with the stack trace. Reloading on every resume makes edits made in the editor
 * appear on return.
 */
package com.meltalor.reportandrun.localapp.text_templates.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import analytics.AnalyticsEvents;

public class TemplateListActivity extends BaseActivity implements DialogUtils.QuitListener {

    /**
     * Set in onCreate from the templateStoreFileName extra or a string resource default.
     */
    private String storeFileName;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created once in onCreate; every background task delivers its result list here.
     */
    private TemplateRecyclerViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must run after setContentView so that recyclerView can be found.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The divider takes the layout manager's vertical orientation, so a line is drawn between
        // rows.
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(),
                        layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new TemplateRecyclerViewAdapter();
        // Tapping a row opens the editor for that template's id.
        adapter.setItemClickListener(new TemplateRecyclerViewAdapter.OnTemplateClickListener() {
            @Override
            public void onItemClick(Template template) {
                openEditor(template);
            }
        });
        recyclerView.setAdapter(adapter);

        ReportAndRunApplication.analyticsTracker.logEvent(AnalyticsEvents.listViewEvent("text_templates_editor"), null);

        storeFileName = getIntent().getExtras().getString("templateStoreFileName",
                getString(R.string.default_file_template_store_name));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_template_list_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // New opens the editor without an id; reset first asks for confirmation.
            case R.id.new_template: {
                openNewEditor();
                break;
            }

            case R.id.reset: {
                showResetDialog();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete: {

                // The action view is the row's item view, attached by the adapter when it builds
                // the context menu, and its tag is that row's ViewHolder.
                View selectedView = item.getActionView();
                TemplateRecyclerViewAdapter.ViewHolder holder = (TemplateRecyclerViewAdapter.ViewHolder) selectedView.getTag();
                // This is the template last bound to that row in onBindViewHolder.
                Template template = holder.getTemplate();
                saveTemplateAndReload(template);
                return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list after returning from the
        // editor.
        loadTemplates();
    }

    /**
     * Each call opens the store anew, with defaults for the same file; it does I/O, so only the
     * background tasks call it.
     */
    private TemplateStore openStore() throws IOException {
        return FileTemplateStore.open(this, new DefaultTemplates(this, storeFileName), storeFileName);
    }

    /**
     * Removes the given template from the store in the background, then reads all templates back
     * so the list shows the result of the deletion.
     */
    private void saveTemplateAndReload(final Template template) {
        new AsyncTask<Void, Void, List<Template>>() {

            private IOException loadError;

            @Override
            protected List<Template> doInBackground(Void... voids) {
                try {
                    TemplateStore store = openStore();

                    store.delete(template);

                    return store.getAll();

                } catch (IOException e) {
                    // The error is kept for onPostExecute, which runs on the main thread and
                    // chooses between the error dialog and the list update.
                    loadError = e;
                    Log.e("AbstractBaseActivity", "refreshTemplates: ", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Template> templates) {
                if (loadError != null) {
                    String stackTrace = ErrorReporter.getStackTraceText(loadError);
                    DialogUtils.showErrorDialogWithCause(TemplateListActivity.this,
                            "",
                            stackTrace, loadError);
                } else {
                    // The adapter sorts this list in place before showing it.
                    adapter.setTemplates(templates);
                }
            }
        }.execute();
    }

    private void showResetDialog() {
        // Only the accept button resets; the neutral cancel button has no listener and only
        // dismisses the dialog.
        new AlertDialog.Builder(TemplateListActivity.this)
                .setTitle("Reset?")
                .setMessage("Remove and replace templates with defaults")
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resetTemplates();
                    }
                })
                .setNeutralButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Reads every template from the store off the main thread, then replaces the adapter's list or
     * shows the error.
     */
    private void loadTemplates() {
        new AsyncTask<Void, Void, List<Template>>() {

            private IOException loadError;

            @Override
            protected List<Template> doInBackground(Void... voids) {
                try {
                    TemplateStore store = openStore();

                    return store.getAll();

                } catch (IOException e) {
                    loadError = e;
                    Log.e("AbstractBaseActivity", "refreshTemplates: ", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Template> templates) {
                if (loadError != null) {
                    String stackTrace = ErrorReporter.getStackTraceText(loadError);
                    DialogUtils.showErrorDialogWithCause(TemplateListActivity.this,
                            "",
                            stackTrace, loadError);
                } else {
                    adapter.setTemplates(templates);
                }
            }
        }.execute();
    }

    /**
     * Calls populate on the store with a fresh set of defaults for this file, then reads all
     * templates back for the adapter.
     */
    private void resetTemplates() {
        new AsyncTask<Void, Void, List<Template>>() {

            private IOException loadError;

            @Override
            protected List<Template> doInBackground(Void... voids) {
                try {
                    TemplateStore store = openStore();

                    store.populate(new DefaultTemplates(TemplateListActivity.this, storeFileName));

                    return store.getAll();

                } catch (IOException e) {
                    loadError = e;
                    Log.e("AbstractBaseActivity", "refreshTemplates: ", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Template> templates) {
                if (loadError != null) {
                    String stackTrace = ErrorReporter.getStackTraceText(loadError);
                    DialogUtils.showErrorDialogWithCause(TemplateListActivity.this,
                            "",
                            stackTrace, loadError);
                } else {
                    adapter.setTemplates(templates);
                }
            }
        }.execute();
    }

    private void openEditor(Template template) {
        Intent intent = new Intent(this, TemplateDetailsActivity.class);
        // The id lets the editor load this template and marks it as existing, which makes the
        // editor save on pause.
        intent.putExtra("template_id", template.id);
        intent.putExtra("templateStoreFileName", storeFileName);
        startActivity(intent);
    }

    /**
     * With no template_id extra the editor reads -1 and treats the screen as a new template.
     */
    private void openNewEditor() {
        Intent intent = new Intent(this, TemplateDetailsActivity.class);
        intent.putExtra("templateStoreFileName", storeFileName);
        startActivity(intent);

    }

    @Override
    public void close() {
        finish();
    }
}
