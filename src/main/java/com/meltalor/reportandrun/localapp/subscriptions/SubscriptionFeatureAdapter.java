/*
 * A RecyclerView adapter that turns a fixed list of FeatureEntry rows into inflated item views.
 * Each entry supplies three resource ids: an icon, a title and a description, which goes into the
 * status text view.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;

import java.util.List;

/**
 * Rows of the upgrade screen's feature list: icon, explanation and status text of each entry.
 */
public class SubscriptionFeatureAdapter extends RecyclerView.Adapter<SubscriptionFeatureAdapter.ViewHolder> {
    /**
     * The list is kept by reference, so a change to it is shown only after the caller notifies the
     * adapter.
     */
    private final List<FeatureEntry> entries;

    public SubscriptionFeatureAdapter(List<FeatureEntry> entries) {
        this.entries = entries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because the RecyclerView attaches it
        // itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription_feature, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeatureEntry entry = entries.get(position);
        holder.icon.setImageResource(entry.iconRes);
        holder.title.setText(entry.titleRes);
        // The status view receives the entry's description resource, so each row shows the
        // explanation there.
        holder.status.setText(entry.descriptionRes);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView status;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.feature_icon);
            title = view.findViewById(R.id.feature_title);
            status = view.findViewById(R.id.feature_status);
        }
    }
}
