/*
 * A single-choice RecyclerView adapter for the subscription offers. It keeps the selected row in
 * an index and shows each offer's price and a details text. The details join the free-trial line
 * and the end date of the product's DatedToken. Clicking a row calls select, which rebinds the old
 * and the new row and tells the listener. A null offer list is treated as empty.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.common.billing.DatedToken;
import com.meltalor.reportandrun.common.billing.ProductWrapper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Single-choice list of the subscription offers on the upgrade screen: price, free trial and, for
 * a dated offer, its end. The first offer starts selected.
 */
public class SubscriptionOfferAdapter extends RecyclerView.Adapter<SubscriptionOfferAdapter.ViewHolder> {

    public interface OfferSelectionListener {
        void onOfferSelected(ProductWrapper product);
    }

    private final List<ProductWrapper> offers;
    private final Map<String, DatedToken> tokens;
    private final OfferSelectionListener listener;
    /**
     * The row index into offers, or NO_POSITION only when there are no offers.
     */
    private int selected;

    public SubscriptionOfferAdapter(List<ProductWrapper> offers, Map<String, DatedToken> tokens,
                                    OfferSelectionListener listener) {
        this.offers = offers != null ? offers : new ArrayList<>();
        this.tokens = tokens;
        this.listener = listener;
        // With at least one offer, row 0 starts selected, but the listener is not called for it.
        this.selected = this.offers.isEmpty() ? RecyclerView.NO_POSITION : 0;
    }

    /**
     * Null when there is no offer.
     */
    public ProductWrapper getSelectedOffer() {
        // Reads the list at the stored index, so the list must not shrink behind the adapter.
        return selected == RecyclerView.NO_POSITION ? null : offers.get(selected);
    }

    void select(int position) {
        // Clicks on rows that are no longer bound report NO_POSITION and are ignored, as are
        // indexes past the end.
        if (position == RecyclerView.NO_POSITION || position >= offers.size()) {
            return;
        }
        final int previous = selected;
        selected = position;
        // Both rows are rebound so the old radio button turns off and the new one on; selecting
        // the same row again still notifies the listener.
        notifyItemChanged(previous);
        notifyItemChanged(position);
        if (listener != null) {
            listener.onOfferSelected(offers.get(position));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscription_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ProductWrapper offer = offers.get(position);
        // The radio button only mirrors the stored index; clicks go through the row's click
        // listener.
        holder.selected.setChecked(position == selected);
        holder.price.setText(offer.getFormattedPrice());

        final StringBuilder details = new StringBuilder();
        if (offer.getFreeTrialToken() != null) {
            details.append(holder.itemView.getContext().getString(R.string.subscription_offer_trial,
                    offer.getFreeTrialToken()));
        }
        // Dated tokens are looked up by product id; a missing map or entry gives no end line.
        final DatedToken token = tokens != null ? tokens.get(offer.getProductId()) : null;
        if (token != null && token.date != null) {
            // An offer with both a trial and an end date shows two lines, joined by a newline.
            if (details.length() > 0) {
                details.append('\n');
            }
            details.append(holder.itemView.getContext().getString(R.string.subscription_offer_ends,
                    DateFormat.getDateInstance().format(token.date)));
        }
        holder.details.setText(details);
        // With neither a trial nor an end date, the details view is removed from the layout.
        holder.details.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);
        // The position is read when the click happens, because the row may have moved since it was
        // bound.
        holder.itemView.setOnClickListener(view -> select(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton selected;
        final TextView price;
        final TextView details;

        ViewHolder(View view) {
            super(view);
            selected = view.findViewById(R.id.offer_selected);
            price = view.findViewById(R.id.offer_price);
            details = view.findViewById(R.id.offer_details);
        }
    }
}
