/*
 * Backs the show/hide sections list, with one row per SectionItem in the array showing a display
 * name, a label and a visibility checkbox. Toggling the checkbox, directly or by tapping the row,
 * writes the new visibility straight into the SectionItem, so the array returned by getSections
 * carries the user's choices. Each holder also tells the sticky header decoration whether it
 * starts a new group and what section name that group has.
 */
package com.meltalor.reportandrun.localapp.activities.exportation.settings.sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;

import analytics.AnalyticsEvents;
import headers.StickyHeaderDecoration;
import app.sections.SectionItem;

public class ShowHideSectionAdapter extends RecyclerView.Adapter<ShowHideSectionAdapter.ViewHolder> {
    /**
     * Shared with the holders, which index it in bind and change its items in checkChanged.
     */
    private SectionItem[] sections;

    public ShowHideSectionAdapter(SectionItem[] sections) {
        this.sections = sections;
    }

    public SectionItem[] getSections() {
        return sections;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_show_hide_section, parent, false);
        return new ViewHolder(itemView);
    }

    public void setSections(SectionItem[] sections) {
        this.sections = sections;
    }

    @Override
    public int getItemCount() {
        return sections.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements StickyHeaderDecoration.HeaderItem {
        @BindView(R.id.section_header_label)
        TextView sectionHeader;
        @BindView(R.id.section_body_label)
        TextView sectionBody;
        @BindView(R.id.section_check_box)
        CheckBox sectionCheckbox;
        private SectionItem section;
        private boolean firstInGroup = false;
        private String sectionKey = "";
        /**
         * True only inside bind. checkChanged uses it to tell updates made by code apart from
         * toggles made by the user.
         */
        private boolean binding = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            section = sections[position];
            // A row starts a group when its section name differs from the row before it. For names
            // header_, header_, image_, rows 0 and 2 are headers, so items sharing a name must be
            // adjacent to form one group.
            firstInGroup = (position == 0 || !section.getSectionName().equals(sections[position - 1].getSectionName()));
            sectionKey = section.getSectionName();

            sectionHeader.setText(section.getDisplayName());
            sectionBody.setText(section.getLabel());
            binding = true;
            sectionCheckbox.setChecked(section.isVisible());

            // setChecked only notifies on a state change, so the alpha is applied here directly.
            // This also re-sets visibility on each bind; no tracking event is sent while binding.
            checkChanged(sectionCheckbox);
            binding = false;
        }

        public String getSectionKey() {
            return sectionKey;
        }

        @Override
        public boolean isHeader() {
            return firstInGroup;
        }

        @OnCheckedChanged(R.id.section_check_box)
        public void checkChanged(final CheckBox checkBox) {
            // Hidden sections stay in the list but are dimmed to 30% opacity.
            float sectionAlpha = checkBox.isChecked() ? 1f : 0.3f;
            sectionHeader.setAlpha(sectionAlpha);
            sectionBody.setAlpha(sectionAlpha);

            // section is null until the first bind, so a change before then only adjusts the
            // alpha.
            if (section != null) {
                section.setVisible(checkBox.isChecked());
                if (!binding) {
                    ReportAndRunApplication.analyticsTracker.track(
                            AnalyticsEvents.createEvent("pdf_sections", section.getPrefKey()));
                }
            }
        }

        @OnClick
        public void onClick(View view) {
            // Flipping the checkbox fires its change listener, which runs checkChanged with
            // binding false.
            sectionCheckbox.setChecked(!sectionCheckbox.isChecked());
        }
    }
}
