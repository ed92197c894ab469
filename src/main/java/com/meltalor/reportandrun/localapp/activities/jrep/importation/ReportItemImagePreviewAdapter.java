/*
 * RecyclerView adapter that shows one thumbnail per report item, loading each item's first image
 * with Glide from a URI produced by the ImageResolver. The items are copied into a private list at
 * construction, so later changes to the caller's list do not change what is shown.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.importation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.jrep.v1.model.ReportItem;

import jrep.ImageResolver;

import java.util.ArrayList;
import java.util.List;

public class ReportItemImagePreviewAdapter extends RecyclerView.Adapter<ReportItemImagePreviewAdapter.ViewHolder> {
    private Context context;
    private final ImageResolver urlBuilder;
    private final List<ReportItem> items;

    public ReportItemImagePreviewAdapter(Context context, ImageResolver urlBuilder, List<ReportItem> items) {
        this.context = context;
        this.urlBuilder = urlBuilder;
        this.items = new ArrayList<>(items);
    }

    @Override
    public ReportItemImagePreviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_preview_cell, parent, false);

        return new ReportItemImagePreviewAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only images.get(0) is used, so every item needs at least one image; an item with an
        // empty image list throws here.
        Glide.with(context).load(urlBuilder.resolveUri(items.get(position).images.get(0).filename)).into(holder.imageView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view) ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The inflated cell's root view is itself the ImageView, so it is assigned directly.
            imageView = (ImageView) itemView;
        }
    }
}
