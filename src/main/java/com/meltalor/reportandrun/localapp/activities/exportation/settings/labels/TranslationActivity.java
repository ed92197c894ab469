/*
 * Lets the user edit the text of each document label key in a scrolling list and save it to
 * persistent label strings. Typed changes go into the shared edits map, keyed by label key, and
 * stay there only while they differ from the stored translation. When binding a row, the adapter
 * reads that map before the stored value, so pending text survives row recycling. The reset and
 * save menu items, the back button and the unsaved-changes prompt all act on that map, and
 * persistLabels is the only place that writes it to storage.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings.labels;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsEvents;
import base.BaseActivity;
import document.DocumentSettings;
import app.labels.PersistentLabelStrings;
import app.labels.ResourceLabelStrings;

public class TranslationActivity extends BaseActivity {
    /**
     * Pending changes by label key. A key is present only while its text differs from the stored
     * translation, so an empty map means there is nothing to save.
     */
    private final Map<String, CharSequence> edits = new HashMap<>();
    private LabelAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Obtained while the activity is being constructed. It is shared by the lookups in binding and
     * in the text watcher, and by the writes in persistLabels.
     */
    private final PersistentLabelStrings translations = getLabelStrings();

    /**
     * Stages the resource default, without saving it, for every key whose stored translation
     * differs from the key itself. Keys whose lookup returns the key unchanged get no entry.
     */
    private void resetLabels() {
        edits.clear();
        ResourceLabelStrings resourceStrings = new ResourceLabelStrings(getResources());
        for (String s : DocumentSettings.labelKeys) {
            if (!translations.lookup(s).equals(s)) {
                edits.put(s, resourceStrings.lookup(s));
            }
        }
        // Rebinds every row so the staged defaults show in the fields. The watcher fired by
        // setText then drops any default that equals the stored text.
        adapter.notifyDataSetChanged();
    }

    private void saveAndFinish() {
        // With no pending edits the screen stays open and nothing is written.
        if (edits.size() == 0) {
            return;
        }
        persistLabels();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (edits.size() == 0) {
            super.onBackPressed();
            return;
        }

        // Hands the dialog a runnable that writes the pending edits. Nothing is persisted here
        // unless the dialog runs it.
        showUnsavedChangesDialog(new Runnable() {
            public void run() {
                persistLabels();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        recyclerView = (RecyclerView) findViewById(R.id.label_recycler);
        adapter = new LabelAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        AnalyticsEvents.logEvent("pdf", "labels");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_translation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.reset_label) {
            resetLabels();
            return true;
        } else if (id == R.id.save_labels) {
            saveAndFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void persistLabels() {
        // Writes each pending edit as text. The map is left as it is afterwards, so calling this
        // again writes the same values.
        for (String key : edits.keySet()) {
            translations.putLabel(key, edits.get(key).toString());
        }
        AnalyticsEvents.logEvent("pdf", "labels", "save");
    }

    private class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {

        @Override
        public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_label_string, parent, false);
            return new LabelViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            // One row per label key, in the order of DocumentSettings.labelKeys.
            return DocumentSettings.labelKeys.length;
        }

        @Override
        public void onBindViewHolder(LabelViewHolder holder, int position) {
            // The key must be set before setText below, because setText fires the watcher, which
            // records or drops the edit under holder.key.
            holder.key = DocumentSettings.labelKeys[position];
            CharSequence editedValue = edits.get(holder.key);
            // A pending edit wins over the stored translation, so text typed into a recycled row
            // is shown again.
            holder.editText.setText(editedValue == null ? translations.lookup(holder.key) : editedValue);
            // The raw key shows as the hint when the field is empty.
            holder.editText.setHint(holder.key);
        }

        public class LabelViewHolder extends RecyclerView.ViewHolder {
            private EditText editText;
            private String key;

            public LabelViewHolder(View itemView) {
                super(itemView);
                editText = (EditText) itemView.findViewById(R.id.label_edittext);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String str = s.toString();
                        // Example: the stored text is "Date". Typing "Dates" stores {key:
                        // "Dates"}, and deleting the s removes the entry again, so undoing a
                        // change by hand leaves nothing to save.
                        if (!translations.lookup(key).equals(str)) {
                            edits.put(key, str);
                        } else {
                            edits.remove(key);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
    }
}
