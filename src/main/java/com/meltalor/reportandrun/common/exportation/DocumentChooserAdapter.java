/*
 * Shows document templates in a RecyclerView as page icons with radio buttons, with the most
 * recently chosen template first. The order comes from the EventStore's recorded event time for
 * each templateId. A click records a new event, makes that template the single selection, re-sorts
 * and rebinds the whole list, then tells the listener. Selection is tracked by object identity.
 * The enabled and dim flags only change how the next bind draws items, which is why each setter
 * calls notifyDataSetChanged.
 */
package com.meltalor.reportandrun.common.exportation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.tracking.EventStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltalor.reportandrun.R;

import docgen.template.DocumentTemplate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DocumentChooserAdapter extends RecyclerView.Adapter<DocumentChooserAdapter.ViewHolder> {

    private final int iconWidth;
    private final List<DocumentTemplate> templates;
    private DocumentTemplate selectedTemplate;
    private OnTemplateSelectedListener listener;
    private final EventStore templateStore;
    private boolean selectionEnabled = true;
    private boolean dimWhenDisabled = false;


    public interface OnTemplateSelectedListener {
        void onTemplateSelected(DocumentTemplate template);
    }


    public DocumentChooserAdapter(List<DocumentTemplate> templates,
                                  EventStore eventStore,
                                  int iconWidth) {
        // The list is copied, so sorting never reorders the caller's list.
        this.templates = new ArrayList<>(templates);
        this.templateStore = eventStore;
        this.iconWidth = iconWidth;
        sortByLastUsed();
    }


    private int compareByLastUsed(DocumentTemplate t1, DocumentTemplate t2) {
        // A template with no recorded event falls back to the epoch, which sorts it after every
        // template that has been used.
        Date e1 = templateStore.getEventTime(t1.templateId, new Date(0));
        Date e2 = templateStore.getEventTime(t2.templateId, new Date(0));
        // The comparison is negated so the later time comes first, giving newest-first order.
        return -e1.compareTo(e2);
    }


    private void sortByLastUsed() {
        // Collections.sort is stable, so templates with equal times keep their current relative
        // order.
        Collections.sort(templates, (t1, t2) -> compareByLastUsed(t1, t2));
    }


    DocumentTemplate getSelectedTemplate() {
        return selectedTemplate;
    }


    public boolean hasSelection() {
        return selectedTemplate != null;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DocumentTemplate t = templates.get(position);
        // This is an identity comparison, so an equal but distinct template object would not show
        // as checked.
        boolean selected = (t == selectedTemplate);
        ViewGroup.LayoutParams itemParams = holder.itemView.getLayoutParams();
        itemParams.width = iconWidth;
        holder.itemView.setLayoutParams(itemParams);
        ViewGroup.LayoutParams iconParams = holder.iconView.getLayoutParams();

        // The icon's layout size is read as a short side and a long side, so a recycled holder can
        // flip orientation between binds. Example: 60x80 params give height 60 and width 80. A
        // landscape template with iconWidth 70 then becomes 70 wide by 60 high, and a portrait one
        // 60 wide by 80 high.
        int height = Math.min(iconParams.width, iconParams.height);
        int width = Math.max(iconParams.width, iconParams.height);
        if (t.isLandscape()) {
            iconParams.width = Math.min(iconWidth, width);
            iconParams.height = height;
        }
        else {
            iconParams.width = height;
            iconParams.height = width;
        }
        holder.iconView.setLayoutParams(iconParams);

        holder.iconView.setDocumentTemplate(t);
        holder.radioButton.setChecked(selected);
        holder.radioButton.setEnabled(selectionEnabled);

        holder.template = t;
        // Alpha is reset on every bind because a recycled holder may still carry the dimmed value
        // from another item.
        holder.iconView.setAlpha(1f);
        holder.radioButton.setAlpha(1f);

        // Only unselected items dim, so the chosen template stays fully visible while selection is
        // off.
        if (dimWhenDisabled && !selectionEnabled && !selected) {
            holder.iconView.setAlpha(0.4f);
            holder.radioButton.setAlpha(0.4f);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_document_template, parent, false);
        return new ViewHolder(v);
    }


    public void clearSelection() {
        selectedTemplate = null;
        notifyDataSetChanged();
    }


    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        notifyDataSetChanged();
    }


    public void setDimWhenDisabled(boolean dim) {
        dimWhenDisabled = dim;
        notifyDataSetChanged();
    }


    public void setOnTemplateSelectedListener(OnTemplateSelectedListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return templates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.document_template_icon) DocumentTemplateIconView iconView;
        @BindView(R.id.template_radio_button) RadioButton radioButton;

        DocumentTemplate template;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @OnClick(R.id.template_radio_button)
        public void onClickRadioButton(View view) {
            onClick(view);
        }


        @OnClick
        public void onClick(View view) {
            // Clicks are ignored while selection is disabled, so nothing is recorded, selected or
            // reported.
            if (selectionEnabled) {
                // Recording the event before sorting makes the clicked template the newest, so the
                // re-sort moves it to the front.
                templateStore.recordEvent(template.templateId);
                selectedTemplate = template;
                sortByLastUsed();
                notifyDataSetChanged();
                // The listener runs only after the list has been re-sorted and a full rebind
                // requested.
                if (listener != null)
                    listener.onTemplateSelected(selectedTemplate);
            }
        }
    }
}
