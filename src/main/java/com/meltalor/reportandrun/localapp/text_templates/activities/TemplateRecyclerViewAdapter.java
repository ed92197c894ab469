/*
 * Feeds a RecyclerView with templates; each row shows the title and the contents with newlines
 * turned into spaces. Rows report back to the activity in two ways. A tap passes the template at
 * the row's current position to the click listener. A long press builds a context menu whose
 * delete item carries the row view, and that view's tag is the ViewHolder holding the bound
 * template.
 */
package com.meltalor.reportandrun.localapp.text_templates.activities;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.localapp.text_templates.data.models.Template;

import java.util.Collections;
import java.util.List;

import templates.TemplateUtils;

class TemplateRecyclerViewAdapter extends RecyclerView.Adapter<TemplateRecyclerViewAdapter.ViewHolder> {

    public interface OnTemplateClickListener {
        void onItemClick(Template template);
    }

    /**
     * Starts as an empty list, so no rows appear until setTemplates is first called.
     */
    private List<Template> templates = Collections.emptyList();

    private OnTemplateClickListener clickListener;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Template template = templates.get(position);

        holder.shortTitle.setText(template.short_title);
        // For example, contents "a\nb" shows as "a b".
        holder.contents.setText(template.contents.replace('\n', ' '));
        // Kept for the context menu, which reads it back through getTemplate.
        holder.template = template;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stacked_text, parent, false);
        return new ViewHolder(v);
    }

    public void setTemplates(List<Template> templates) {
        // The list passed in is kept and sorted in place by title order, so the caller's list is
        // reordered too; notifyDataSetChanged then rebinds every row.
        this.templates = templates;
        Collections.sort(this.templates, TemplateUtils.TITLE_ORDER);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnTemplateClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Template template;

        @BindView(R.id.title)
        TextView shortTitle;

        @BindView(R.id.subtitle)
        TextView contents;

        public ViewHolder(final View itemView) {
            super(itemView);

            // Lets the context menu handler find this holder from the item view
            itemView.setTag(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time; NO_POSITION, which occurs while layout
                    // changes are pending, makes the click do nothing.
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(templates.get(position));
                    }
                }
            });

            itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                    MenuItem item = contextMenu.add(0, R.id.delete, 0, R.string.remove);
                    // The row view travels with the menu item so onContextItemSelected can reach
                    // this holder through the view's tag.
                    item.setActionView(itemView);
                }
            });

            // Fills shortTitle and contents from the row's title and subtitle views.
            ButterKnife.bind(this, itemView);
        }

        public Template getTemplate() {
            return template;
        }
    }

}
