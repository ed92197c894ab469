/*
 * Screen for upgrading an existing space subscription. On purchase it loads the space's current
 * subscription and asks the billing service for the subscription history. It upgrades only if that
 * history holds the subscription's own SKU and token, and otherwise reports
 * PurchaseAccountMismatchException. After redemption it returns RESULT_OK to the caller and
 * closes.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.AppPurchase;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceSubscription;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;

import java.util.List;

import app.util.ResourceUtils;
import app.util.StringUtils;

public class UpgradeCloudSubscriptionActivity extends BaseSelectCloudSubscriptionActivity {

    /**
     * The space whose offers are listed, whose subscription is checked and into which the purchase
     * is redeemed.
     */
    long space_id;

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
     * Control runs from here through verifyUpgrade and checkPurchases to onPurchasesVerified,
     * which calls upgradeSubscription on a match; the lookup is kept so onPause can dispose it.
     */
    @Override
    protected void purchase(Offer offer) {
        subscriptionResource =
                RepCloudAccount.getAPI().getSpaces().getCurrentSubscription(space_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(subscription -> verifyUpgrade(offer, subscription), this::onRequestError);
    }

    private void verifyUpgrade(Offer offer, SpaceSubscription subscription) throws Exception {
        checkPurchases(offer, subscription);
    }

    @Override
    protected void finishPurchase() {
        showLoadingState();
        RepCloudAccount.getCurrent().redeemPendingPurchase(space_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::finishWithResult, this::onRequestError);
    }

    /**
     * RESULT_OK tells the launching activity that the upgrade was redeemed; the returned space is
     * not used.
     */
    private void finishWithResult(Space space) throws Exception {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        descriptionTextView.setText(R.string.upgrade);
        descriptionTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * An error counts only when no purchases came back, so with err set and a non-empty list
     * verification still uses the list. For example, a non-null err plus one purchase matching the
     * subscription's SKU and token still leads to upgradeSubscription.
     */
    private void onPurchasesVerified(SpaceSubscription subscription, Offer offer,
            BillingApi api, List<SubPurchase> purchases, Exception err) {
        if (err != null && (purchases == null || purchases.size() == 0)) {
            onRequestError(err);
        } else {
            if (containsPurchase(subscription.purchase, purchases)) {
                upgradeSubscription(offer, subscription);
            } else {
                onRequestError(new PurchaseAccountMismatchException());
            }
        }
    }

    /**
     * Matches on both SKU and token, compared null-safe, so a purchase with the same SKU but
     * another token does not count; a null purchase always gives false.
     */
    public static boolean containsPurchase(AppPurchase purchase, List<SubPurchase> list) {
        if (purchase != null) {
            for (SubPurchase subPurchase : list) {
                if (StringUtils.equalsNullSafe(subPurchase.getSku(), purchase.purchase_sku)
                        && StringUtils.equalsNullSafe(subPurchase.getToken(), purchase.purchase_token)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The history callback hands the billing api, the purchase list and any error to
     * onPurchasesVerified, together with the offer and subscription captured here.
     */
    private void checkPurchases(Offer offer, SpaceSubscription subscription) {
        getApp().getBillingService().querySubscriptionHistory(
                (api, list, err) -> onPurchasesVerified(subscription, offer, api, list, err));
    }

    @Override
    protected void onPause() {
        super.onPause();
        ResourceUtils.closeIfOpen(subscriptionResource);
    }
}
