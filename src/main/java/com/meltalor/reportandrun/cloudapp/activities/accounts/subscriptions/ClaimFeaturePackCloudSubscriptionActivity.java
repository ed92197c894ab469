/*
 * Screen for claiming a feature-pack purchase. From the loaded offers it picks the one whose
 * subscription SKU equals the SKU passed in and shows that offer's user and image limits. On
 * purchase it stores a pending purchase, redeems it and opens the member list for the resulting
 * space. The SKU and purchase token arrive as intent extras injected in onCreate, and the selected
 * offer is the shared state that showOfferState sets and that isSubscribed and updateOfferView
 * read.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.common.billing.models.RedeemableCloudPurchase;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import java.util.List;

import app.navigation.ActivityLauncher;

import app.util.DialogUtils;
import app.util.StringUtils;

public class ClaimFeaturePackCloudSubscriptionActivity extends BaseCloudSubscriptionActivity {

    @BindView(R.id.progress_bar)
    View progressBar;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.image_count)
    TextView imageCount;

    @BindView(R.id.user_count)
    TextView userCount;

    /**
     * Filled from the "sku" extra in onCreate; only an offer with this subscription SKU is shown
     * and claimed.
     */
    public String sku;

    public String purchaseToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_claim_feature_upgrade_cloud;
    }

    /**
     * Without a SKU there is nothing to claim, so the user gets an error dialog instead of a
     * stored purchase.
     */
    @Override
    protected void purchase(Offer offer) {
        if (sku != null) {
            storeClaimPurchase(offer);
        } else {
            DialogUtils.showErrorDialogQuit(this, getString(R.string.error_operation_incomplete),
                    "SKU for claim was null", false);
        }
    }

    @Override
    protected void showOfferState(Offer offer) {
        setSelectedOffer(offer);
        updateOfferView();
    }

    /**
     * True once an offer has been selected, as showOfferState does for the offer matching the SKU.
     */
    @Override
    protected boolean isSubscribed() {
        return getSelectedOffer() != null;
    }

    protected void updateOfferView() {
        if (!isSubscribed()) {
            showNoOffers();
        } else {
            subscribeButton.setVisibility(View.VISIBLE);
            contactButton.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            divider.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            progressBar.setVisibility(View.GONE);
            Offer offer = getSelectedOffer();
            userCount.setText(getString(R.string.max_users_in_space, offer.max_users));
            imageCount.setText(getString(R.string.max_images_in_space, offer.max_images));
            userCount.setVisibility(View.VISIBLE);
            imageCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the spinner and redraws from the selected offer, so after an error the screen shows
     * either that offer's limits or the no-offer layout.
     */
    @Override
    protected void onRequestError(Throwable err) {
        super.onRequestError(err);
        progressBar.setVisibility(View.GONE);
        updateOfferView();
    }

    @Override
    protected void showNoOffers() {
        subscribeButton.setVisibility(View.GONE);
        contactButton.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        divider.setBackgroundColor(getResources().getColor(R.color.colorInfo));
        userCount.setVisibility(View.VISIBLE);
        imageCount.setVisibility(View.VISIBLE);
        // Placeholder text stands in for the limits, since there is no offer to take numbers from.
        userCount.setText("...");
        imageCount.setText("...");
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Takes the first offer whose subscription SKU equals sku, compared null-safe; if none
     * matches, nothing here changes the view.
     */
    @Override
    protected void showOffers(List<Offer> offers) {
        for (Offer offer : offers) {
            if (StringUtils.equalsNullSafe(offer.subscription_sku, sku)) {
                showOfferState(offer);
                break;
            }
        }
    }

    @Override
    protected void showLoadingState() {
        subscribeButton.setVisibility(View.GONE);
        contactButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        userCount.setVisibility(View.GONE);
        imageCount.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Redeems the pending purchase off the main thread, then loads members for the space it
     * returns; any failure goes to onRequestError.
     */
    @Override
    protected void finishPurchase() {
        showLoadingState();
        RepCloudAccount.getCurrent().redeemPendingPurchase()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::loadMembers, this::onRequestError);
    }

    /**
     * Fetches the current user's members once from the shared repository and passes them, with the
     * redeemed space, to the member selection screen.
     */
    private void loadMembers(Space space) throws Exception {
        RepCloudAccount.getCurrent().getSharedRepository()
                .within(User.class, SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                .getStore(Member.class).search(Query.once(true)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(memberList -> showMemberSelection(space, memberList),
                        this::onRequestError);
    }

    private void showMemberSelection(Space space, List<Member> members) throws Exception {
        ActivityLauncher.openMemberListForSpace(this, space, members, true);
    }

    /**
     * Records the offer id, SKU and token as a pending purchase first and only then starts
     * redemption, so finishPurchase runs after the purchase is stored.
     */
    private void storeClaimPurchase(Offer offer) {
        RepCloudAccount.getCurrent().storePendingPurchase(new RedeemableCloudPurchase(
                offer.id, sku, purchaseToken));
        finishPurchase();
    }

    /**
     * Injection comes after super.onCreate and throws IllegalStateException if either extra is
     * missing; the already-purchased view is hidden on this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dart.inject(this);
        alreadyPurchased.setVisibility(View.GONE);
    }

    /**
     * Back leads to the report group list and closes this screen instead of returning to the
     * previous one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ReportGroupListActivity.class));
        finish();
    }
}
