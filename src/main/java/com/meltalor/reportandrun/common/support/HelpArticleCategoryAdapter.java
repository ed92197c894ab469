/*
 * Shows help categories as a RecyclerView list and reports taps on a row to a registered listener.
 * The adapter copies the given list at construction. onBindViewHolder fills each row's title, adds
 * a bracketed suffix for English-only resources and picks an icon from the category's icon string.
 * ViewHolder reads the adapter's list and listener only when a row is clicked, so the listener can
 * be set after the adapter is created.
 */
package com.meltalor.reportandrun.common.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.support.model.HelpCategory;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

public class HelpArticleCategoryAdapter extends RecyclerView.Adapter<HelpArticleCategoryAdapter.ViewHolder> {

    List<HelpCategory> categories;
    CategoryClickListener categoryListener;

    public HelpArticleCategoryAdapter(List<HelpCategory> categories) {
        // A copy is kept so that later changes to the caller's list do not change what the adapter
        // holds.
        this.categories = new ArrayList<>(categories);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HelpCategory category = categories.get(position);
        // For example, title "Basics" with isEnglishResource true shows "Basics (X)", where X is
        // the R.string.english text; otherwise no suffix is added.
        String language = category.isEnglishResource ? " (" + holder.textView.getResources().getString(R.string.english) + ")" : "";
        holder.textView.setText(category.title + language);
        // A blank icon string hides the icon view; the resource is still set below and falls
        // through to the spanner drawable.
        boolean hasIcon = !StringUtils.isBlankString(category.icon);
        holder.icon.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        holder.icon.setImageResource(iconResourceFor(category));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(
            LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_help_article_category, parent, false)
        );
    }

    public void setCategoryListener(CategoryClickListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    /**
     * Matching ignores case: "Video" gives ic_video, "article" gives ic_all_reports, and any other
     * value, including null, gives ic_spanner.
     */
    public int iconResourceFor(HelpCategory category) {
        if ("video".equalsIgnoreCase(category.icon)) {
            return R.drawable.ic_video;
        } else if ("article".equalsIgnoreCase(category.icon)) {
            return R.drawable.ic_all_reports;
        }
        return R.drawable.ic_spanner;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text)
        TextView textView;

        @BindView(R.id.icon)
        ImageView icon;

        @BindView(R.id.row)
        View row;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            row.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION when the holder no longer maps to an item, so
            // such clicks are ignored to avoid an out-of-range get.
            if (categoryListener != null && position != RecyclerView.NO_POSITION) {
                categoryListener.onCategoryClick(categories.get(position));
            }
        }

    }

    public interface CategoryClickListener {

        void onCategoryClick(HelpCategory category);

    }

}
