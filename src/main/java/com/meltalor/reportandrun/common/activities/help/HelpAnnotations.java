/*
 * Lists the help topics in the annotation category with a live search box. Each text change
 * filters the topic adapter, scrolls the list back to the top and shows the introductory preamble
 * only while the search box is empty.
 */
package com.meltalor.reportandrun.common.activities.help;

import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import app.help.HelpChunkAdapter;
import app.help.HelpChunks;

import analytics.AnalyticsEvents;

public class HelpAnnotations extends androidx.appcompat.app.AppCompatActivity {
    private HelpChunkAdapter topicAdapter;
    private View preambleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_annotations);

        ReportAndRunApplication.analytics.logEvent(AnalyticsEvents.eventName("help", "ant"), null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ListView listView = (ListView) findViewById(R.id.help_topics);
        HelpChunks tutorialChunks = new HelpChunks(this);
        // Loads the help chunks tagged "annotation_category" into a list.
        java.util.ArrayList<HelpChunks.HelpChunk> topicCursor = tutorialChunks.getChunksByCategory("annotation_category");
        topicAdapter = new HelpChunkAdapter(this, topicCursor);
        listView.setAdapter(topicAdapter);
        preambleView = findViewById(R.id.preamble_text);

        ((EditText) findViewById(R.id.search_ET)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter's filter narrows the list to topics that match the current search
                // text.
                topicAdapter.getFilter().filter(s.toString());
                // Returns the list to the top so the filtered results are not shown from an old
                // scroll position.
                listView.setScrollY(0);

                // The preamble is hidden as soon as the user types and comes back when the box is
                // cleared again.
                if (s.length() == 0) {
                    preambleView.setVisibility(View.VISIBLE);
                } else {
                    preambleView.setVisibility(View.GONE);
                }
            }
        });
    }
}
