/*
 * Screen shown for a space whose subscription must be renewed. It lists offers for the space and,
 * on purchase, checks that the current subscription is no longer active. After redemption it
 * restarts the cloud loader in a fresh task. The space id and the optional back behavior come from
 * intent extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meltalor.reportandrun.Henson;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceSubscription;

import app.util.ResourceUtils;

public class ResubscribeCloudActivity extends BaseSelectCloudSubscriptionActivity {

    long space_id;

    Boolean closeOnBack;

    private io.reactivex.disposables.Disposable subscriptionResource;

    @Override
    protected void loadOffers() {
        showLoadingState();
        RepCloudAccount.getAPI().getOffers().index(space_id, 3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onOffersLoaded, this::onRequestError);
    }

    /**
     * The subscription lookup is kept in subscriptionResource so onPause can dispose it; both its
     * work and its result handling run on the io scheduler rather than the main thread.
     */
    @Override
    protected void purchase(Offer offer) {
        subscriptionResource =
                RepCloudAccount.getAPI().getSpaces().getCurrentSubscription(space_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(subscription -> handleSubscription(offer, subscription), this::onRequestError);
    }

    /**
     * An active purchase stops the flow with AlreadyActiveException, and only an inactive one
     * proceeds to subscribeToOffer.
     */
    private void handleSubscription(Offer offer, SpaceSubscription subscription) throws Exception {
        if (subscription.purchase.isActive()) {
            onRequestError(new AlreadyActiveException());
        } else {
            subscribeToOffer(offer);
        }
    }

    @Override
    protected void finishPurchase() {
        showLoadingState();
        RepCloudAccount.getCurrent().redeemPendingPurchase(space_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onSpaceRedeemed, this::onRequestError);
    }

    private void onSpaceRedeemed(Space space) throws Exception {
        relaunchLoader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        descriptionTextView.setText(R.string.please_resubscribe);
        descriptionTextView.setVisibility(View.VISIBLE);
    }

    /**
     * closeOnBack may be absent, so null counts as false and falls through to the base behavior.
     */
    @Override
    public void onBackPressed() {
        if (closeOnBack != null && closeOnBack) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finishes this screen, then starts the loader with a forced remote check and the managed-role
     * dialog. Clearing the task means back cannot return to the earlier screens.
     */
    private void relaunchLoader() {
        finish();
        Intent launchIntent = Henson.with(this).repCloudLoader()
                .forceRemoteCheck(Boolean.TRUE)
                .showManagedRoleDialog(Boolean.TRUE)
                .build();
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launchIntent);
    }

    @Override
    protected void onPause() {
        ResourceUtils.closeIfOpen(subscriptionResource);
        super.onPause();
    }
}
