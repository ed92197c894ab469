/*
 * Shows every saved section in a checkbox list with sticky group headers and dividers, and saves
 * the edited sections whenever the screen is paused. The adapter changes the loaded SectionItem
 * objects in place, so onPause passes the same array back to SectionSettings.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings.sections;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;

import app.sections.SectionItem;
import app.sections.SectionSettings;

public class ShowHideSectionsActivity extends AppCompatActivity {
    private ShowHideSectionAdapter adapter;
    @BindView(R.id.show_hide_recycler_view)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hide_sections);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // Must come after setContentView so recyclerView can be found in the inflated layout.
        // Before this line the field is null.
        ButterKnife.bind(this);

        SectionItem[] sections = SectionSettings.getInstance().loadSections();
        adapter = new ShowHideSectionAdapter(sections);
        recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new SectionHeaderDecoration(getResources()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on each pause, not only on exit, so the changes are stored even if the activity is
        // later destroyed without returning.
        SectionSettings.getInstance().saveSections(adapter.getSections());
    }
}
