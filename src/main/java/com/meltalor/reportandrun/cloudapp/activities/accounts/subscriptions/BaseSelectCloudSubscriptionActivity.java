/*
 * Lets the user pick a cloud subscription offer by stepping image and user counts up or down and
 * by switching between monthly and yearly billing. Incoming offers go through applyOffers, which
 * filters them and sorts them by priority; adjustResources then picks the selected offer from the
 * list for the current billing period. showOfferState redraws the counts and buttons and starts a
 * price query. The query's callback, onProductDetailsLoaded, fills in the price or falls back to
 * the contact button. The over-limit flags, the sku-to-product cache and the selected offer are
 * shared state across these steps.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.OfferHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.ProductWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import app.util.StringUtils;
import app.util.ViewActions;

public abstract class BaseSelectCloudSubscriptionActivity extends BaseCloudSubscriptionActivity {

    /**
     * Products returned by the billing query, keyed by subscription sku. An entry is only ever
     * added here, so a product cached once is reused by later price lookups for the same sku.
     */
    private Map<String, ProductWrapper> productsBySku = new HashMap<>();
    /**
     * Toggled by the more-information button; it decides whether the four info views are shown and
     * which label that button carries.
     */
    private boolean showingDetails = false;

    @BindView(R.id.subscription_description_textView) TextView descriptionTextView;
    @BindView(R.id.divider) View divider;
    @BindView(R.id.billing_period_switch) Switch billingPeriod;

    @BindView(R.id.image_count) TextView imageCount;
    @BindView(R.id.user_count) TextView userCount;
    @BindView(R.id.more_information) TextView moreInformation;
    @BindView(R.id.price) TextView price;
    @BindView(R.id.progress_bar_price) View progressBarPrice;
    @BindViews({R.id.info_1, R.id.info_2, R.id.info_3, R.id.info_4}) List<View> infoViews;
    @BindViews({R.id.progress_bar_1, R.id.progress_bar_2}) List<View> resourceProgressBars;
    /**
     * Holds the billing switch and the more-information button as well as the four step buttons,
     * so enabling or disabling this list also locks or frees those two controls.
     */
    @BindViews({R.id.increase_images, R.id.decrease_images, R.id.increase_users, R.id.decrease_users,
            R.id.billing_period_switch, R.id.more_information}) List<View> resourceButtons;
    @BindViews({R.id.image_count, R.id.user_count}) List<View> resourceCounts;
    @BindViews({R.id.trial_text_bottom, R.id.trial_subtitle_bottom}) List<View> trialViews;
    private Disposable pendingRequest;

    /**
     * Set when the user asked for more images (or, for the flag below, more users) than the
     * current offer gives and no offer could be found. The count then gets a "+" prefix, the
     * contact button replaces subscribe, and isSubscribed returns false.
     */
    private boolean imagesOverLimit;
    private boolean usersOverLimit;

    /**
     * Only called once productsBySku holds the offer's sku, so product is present here. Yearly
     * prices are wrapped in the price_per_year string, and the trial views show only when the
     * product has a non-blank free trial token.
     */
    private void updatePrice(Offer offer) {
        ProductWrapper product = productsBySku.get(offer.subscription_sku);
        price.setVisibility(View.VISIBLE);
        price.setText(isMonthly() ? product.getFormattedPrice() : getString(R.string.price_per_year, product.getFormattedPrice()));
        ViewCollections.run(trialViews, StringUtils.isBlankString(product.getFreeTrialToken()) ? ViewActions.HIDE : ViewActions.SHOW);
    }

    /**
     * A checked switch means monthly billing; an unchecked one means yearly.
     */
    private boolean isMonthly() {
        return billingPeriod.isChecked();
    }

    /**
     * Negates the difference so that the sort puts higher priorities first: priorities 5 and 2
     * give -3, so the offer with 5 comes before the one with 2.
     */
    private static int comparePriority(Offer a, Offer b) {
        // higher priority is better
        return -(a.priority - b.priority);
    }

    /**
     * Called when the product query returns. The price spinner is hidden on success and on error,
     * and an error goes to onRequestError.
     */
    private void onProductDetailsLoaded(Offer offer, BillingApi billingApi, List<ProductWrapper> list, Exception e) {
        progressBarPrice.setVisibility(View.GONE);
        if (e != null) {
            onRequestError(e);
        } else {
            // Only the first product of the result is kept. If the list is empty but an earlier
            // query cached a product for the same sku, that cached product is still used for the
            // price.
            if (list.size() > 0) {
                productsBySku.put(offer.subscription_sku, list.get(0));
            }

            if (productsBySku.containsKey(offer.subscription_sku)) { updatePrice(offer); return; }
            // No product is known for this sku, so the screen falls back to the contact button and
            // hides the price and trial views.
            contactButton.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            divider.setBackgroundColor(getResources().getColor(R.color.colorInfo));
            ViewCollections.run(trialViews, ViewActions.HIDE);
        }
    }

    /**
     * Keeps offers whose sku is blank or starts with "cloud_pack", drops all others and preserves
     * their order; an empty input gives an empty list.
     */
    private static List<Offer> filterSupported(List<Offer> offers) {
        List<Offer> filtered = new ArrayList<>();
        for (Offer offer : offers) {
            if(StringUtils.isBlankString(offer.subscription_sku)
                    || offer.subscription_sku.startsWith("cloud_pack")) {
                filtered.add(offer);
            }
        }
        return filtered;
    }

    @Override
    protected void showNoOffers() {
        // showOfferState(null) disables the resource buttons, and the ENABLE run after it turns
        // them back on. In this state the steppers, the switch and the info button therefore stay
        // usable while both counts read "...".
        subscribeButton.setEnabled(true);
        showOfferState(null);
        ViewCollections.run(resourceProgressBars, ViewActions.HIDE);
        ViewCollections.run(resourceButtons, ViewActions.ENABLE);
        ViewCollections.run(resourceCounts, ViewActions.SHOW);
    }

    @Override
    protected void showOffers(List<Offer> offers) {
        applyOffers(offers, false);
    }

    @Override
    protected void showLoadingState() {
        // Blocks subscribing and the resource controls, and swaps the counts for progress bars
        // until offers arrive.
        subscribeButton.setEnabled(false);
        ViewCollections.run(resourceProgressBars, ViewActions.SHOW);
        ViewCollections.run(resourceButtons, ViewActions.DISABLE);
        ViewCollections.run(resourceCounts, ViewActions.HIDE);
    }

    @OnCheckedChanged(R.id.billing_period_switch)
    public void billingPeriodChanged() {
        // Clearing the selection makes adjustResources pick again from the newly chosen billing
        // period's list, starting from the initial target rather than stepping from an offer of
        // the other period. The over-limit flags are left as they were.
        billingPeriod.setText(isMonthly() ? R.string.title_monthly : R.string.title_yearly);
        setSelectedOffer(null);
        adjustResources(0, 0);
    }

    @OnClick(R.id.decrease_images)
    public void decreaseImages() {
        adjustResources(-1, 0);
    }

    @OnClick(R.id.decrease_users)
    public void decreaseUsers() {
        adjustResources(0, -1);
    }

    @Override
    protected void showOfferState(Offer offer) {
        ViewCollections.run(resourceProgressBars, ViewActions.HIDE);
        ViewCollections.run(resourceButtons, ViewActions.ENABLE);
        ViewCollections.run(resourceCounts, ViewActions.SHOW);
        // Runs on every redraw, so toggling the details only needs refreshOfferState.
        ViewCollections.run(infoViews, showingDetails ? ViewActions.SHOW : ViewActions.HIDE);
        moreInformation.setText(showingDetails ? R.string.less_information: R.string.more_information);
        // With no offer, the contact button replaces subscribe, and the resource buttons enabled
        // just above are disabled again.
        if (offer == null) {
            divider.setBackgroundColor(getResources().getColor(R.color.colorInfo));
            contactButton.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
            ViewCollections.run(resourceButtons, ViewActions.DISABLE);
            price.setVisibility(View.GONE);
            imageCount.setText("...");
            userCount.setText("...");
            ViewCollections.run(trialViews, ViewActions.HIDE);
        } else {
            subscribeButton.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.GONE);
            price.setVisibility(View.VISIBLE);
            divider.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            // The "+" prefix marks a step past the offer's limit; for example, max_images 500 with
            // imagesOverLimit set reads "+500".
            imageCount.setText((imagesOverLimit? "+" : "") + String.format(Locale.getDefault(), "%d", offer.max_images));
            userCount.setText((usersOverLimit ? "+" : "") + offer.max_users);
            productsBySku.containsKey(offer.subscription_sku);
            // The price stays hidden behind the spinner until onProductDetailsLoaded shows it or
            // switches to the contact button.
            price.setText("...");
            price.setVisibility(View.GONE);
            progressBarPrice.setVisibility(View.VISIBLE);
            if (pendingRequest != null && !pendingRequest.isDisposed()) {
                pendingRequest.dispose();
            }
            pendingRequest = null;
            ((ReportAndRunApplication)getApplication()).getBillingService().queryProductDetail(offer.subscription_sku,
                    (billingApi, productDetail, e) -> onProductDetailsLoaded(offer, billingApi, productDetail, e));
            // Stepping past a limit, or a badge of call or soldOut, makes the offer contact-only:
            // subscribe, price and trial views are hidden.
            if (usersOverLimit || imagesOverLimit || OfferBadge.getBadge(offer) == OfferBadge.call || OfferBadge.getBadge(offer) == OfferBadge.soldOut) {
                contactButton.setVisibility(View.VISIBLE);
                subscribeButton.setVisibility(View.GONE);
                price.setVisibility(View.GONE);
                divider.setBackgroundColor(getResources().getColor(R.color.colorInfo));
                ViewCollections.run(trialViews, ViewActions.HIDE);
            } else {
                subscribeButton.setText(R.string.get_subscription);
            }
        }
    }

    @OnClick(R.id.increase_images)
    public void increaseImages() {
        adjustResources(+1, 0);
    }

    @OnClick(R.id.increase_users)
    public void increaseUsers() {
        adjustResources(0, +1);
    }

    /**
     * Moves the selection by the given steps (+1 or -1 per axis, 0 to keep the value). Offers are
     * first narrowed by OfferHelpers.filterByVersion with 2 and then to the current billing
     * period. With no selection, the offer closest to 1 user and 1000 images is taken, using the
     * same argument order as the closest lookup below. Returns without redrawing when no offers
     * are loaded.
     */
    protected void adjustResources(int imageAdjustment, int userAdjustment) {
        if (offers.size() == 0) {
            return;
        }

        List<Offer> filteredByVersion = OfferHelpers.filterByVersion(offers, 2);
        List<Offer> filtered = isMonthly() ? OfferHelpers.filterForMonthly(filteredByVersion) : OfferHelpers.filterForYearly(filteredByVersion);

        if (selectedOffer == null) {
            selectedOffer = OfferHelpers.findClosestOffer(filtered, 1, 1000);
        } else {
            // Clamped targets, at least one user and zero images, used only to set the over-limit
            // flags when no candidate is found.
            int maxUsers = Math.max(1, selectedOffer.max_users + userAdjustment);
            int maxImages = Math.max(0, selectedOffer.max_images + imageAdjustment);


            Offer candidate;
            // Each OfferHelpers lookup starts from the current offer's users and images; which
            // lookup runs depends on the axes that changed, and the closest-offer lookup handles a
            // plain refresh.
            if(imageAdjustment != 0 && userAdjustment != 0) {
                candidate = OfferHelpers.findBestOffer(filtered, selectedOffer.max_users, selectedOffer.max_images, userAdjustment, imageAdjustment);
            } else if(imageAdjustment != 0) {
                candidate = OfferHelpers.findBestOfferWithDifferentImages(filtered, selectedOffer.max_users, selectedOffer.max_images, imageAdjustment);
            } else if(userAdjustment != 0) {
                candidate = OfferHelpers.findBestOfferWithDifferentUsers(filtered, selectedOffer.max_users, selectedOffer.max_images, userAdjustment);
            } else {
                candidate = OfferHelpers.findClosestOffer(filtered, selectedOffer.max_users, selectedOffer.max_images);
            }

            // No offer lies in that direction, so the selection stays and the flags record the
            // overshoot. A flag turns on when the step went above the current value, stays on for
            // further zero or positive steps, and turns off on a negative step. For example, at 1
            // user a -1 user step clamps to 1, which is not above 1, so usersOverLimit becomes
            // false.
            if (candidate == null) {
                imagesOverLimit = (imagesOverLimit && imageAdjustment >= 0) || maxImages > selectedOffer.max_images;
                usersOverLimit = (usersOverLimit && userAdjustment >= 0) || maxUsers > selectedOffer.max_users;
            } else {
                // A found offer becomes the selection and clears both flags.
                imagesOverLimit = false;
                usersOverLimit = false;
                selectedOffer = candidate;
            }
        }

        showOfferState(selectedOffer);
    }

    /**
     * trustOffers skips the sku filter. If the list is empty after filtering, the no-offers state
     * is shown and the previous offers field is left unchanged. Otherwise a copy sorted by
     * descending priority is stored, so the caller's list is not reordered, and the selected offer
     * is picked and drawn.
     */
    protected void applyOffers(List<Offer> offers, boolean trustOffers) {
        subscribeButton.setEnabled(true);
        if(!trustOffers) {
            offers = filterSupported(offers);
        }

        if(offers.size() == 0) {
            showNoOffers();
            return;
        }

        this.offers = new ArrayList<>(offers);
        Collections.sort(this.offers, (a, b) -> comparePriority(a, b));

        adjustResources(0, 0);

        showOfferState(getSelectedOffer());
    }

    protected void refreshOfferState() {
        showOfferState(getSelectedOffer());
    }

    @OnClick(R.id.more_information)
    public void toggleInformation() {
        // Flips the details flag and redraws the current offer, which also re-runs the price query
        // for it.
        showingDetails = !showingDetails;
        refreshOfferState();
    }

    @Override
    protected boolean isSubscribed() {
        // True only with a selected offer that has a non-blank sku and no over-limit flag, so an
        // overshot selection or a blank-sku offer does not count.
        return selectedOffer != null && !StringUtils.isBlankString(selectedOffer.subscription_sku) && !imagesOverLimit && !usersOverLimit;
    }
}
