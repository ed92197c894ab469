/*
 * RecyclerView adapter that shows one editable text field per label key and records which values
 * the user changed. Each row shows a pending edit if there is one, else the value from the first
 * translator. A text watcher on each row keeps the edits map holding only values that differ from
 * that translator. Callers read the result through hasChanges and snapshotEdits, and resetEdits
 * refills the map from the second translator.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.labels;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.labels.PersistentLabelStrings;
import app.util.StringUtils;

import com.meltalor.reportandrun.R;

import document.DocumentSettings;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    private final String[] keys;
    /**
     * Maps a key to its edited value. An entry exists only while the value differs from
     * defaultTranslator's translation of that key.
     */
    private final Map<String, CharSequence> edits = new HashMap<>();
    private final DocumentSettings defaultTranslator;
    private final DocumentSettings savedTranslator;

    public LabelAdapter(String[] keys, DocumentSettings defaultTranslator, DocumentSettings savedTranslator) {
        this.defaultTranslator = defaultTranslator;
        this.savedTranslator = savedTranslator;
        this.keys = keys;
    }

    public PersistentLabelStrings snapshotEdits() {
        // The map is copied, so typing after the snapshot does not alter it. modified is stamped
        // once, at snapshot time, and putLabel is refused, so the result is read-only.
        final Map<String, CharSequence> snapshot = new HashMap<>(edits);
        return new PersistentLabelStrings() {
            long modified = new Date().getTime();

            @Override
            public long getModified() {
                return modified;
            }

            @Override
            public boolean hasLabel(String key) {
                return snapshot.containsKey(key);
            }

            @Override
            public void putLabel(String key, String value) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String lookup(String key) {
                return snapshot.get(key)
                        .toString();
            }
        };
    }

    protected boolean hasChanges() {
        return edits.size() != 0;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_label_string, parent, false);

        return new LabelViewHolder(root);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        String key = keys[position];
        // The key must be set before setText, because setText fires the watcher, which files the
        // text under holder.key. Otherwise a recycled holder would write this row's text to its
        // previous key.
        holder.key = key;
        CharSequence edit = edits.get(key);
        CharSequence value = edit == null ? defaultTranslator.translate(key) : edit;
        holder.editText.setText(value);
        holder.editText.setHint(key);
    }

    @Override
    public int getItemCount() {
        return keys.length;
    }

    /**
     * Discards typed edits. Then, for each key where the two translators disagree, it records the
     * second translator's value as an edit, so the rows show those values and hasChanges becomes
     * true.
     */
    protected void resetEdits() {
        edits.clear();
        for (String key : keys) {
            if (!defaultTranslator.translate(key)
                    .equals(savedTranslator.translate(key))) {
                edits.put(key, savedTranslator.translate(key));
            }
        }
        notifyDataSetChanged();
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        private String key;
        private EditText editText;

        public LabelViewHolder(View v) {
            super(v);
            editText = v.findViewById(R.id.label_edittext);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    String newValue = charSequence.toString();
                    // Storing the String copy rather than the live charSequence keeps later
                    // keystrokes from changing the stored value. Text equal to the translation
                    // removes the entry, so retyping the original clears the change.
                    if (!StringUtils.equalsNullSafe(defaultTranslator.translate(key), newValue)) {
                        edits.put(key, newValue);
                    } else {
                        edits.remove(key);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
}
