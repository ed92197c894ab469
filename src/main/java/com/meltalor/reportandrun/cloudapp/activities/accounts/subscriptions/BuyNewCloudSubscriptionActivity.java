/*
 * Runs the offer selection screen for buying a new cloud subscription, with a second path for a
 * purchase passed in as JSON. When onCreate parses such a purchase, showOffers narrows the offers
 * to the one with the same sku. purchase then stores the purchase with that offer's id and redeems
 * it, and the redeemed space leads through a member query to the member list. Without such a
 * purchase, offers are shown normally and purchase goes to subscribeToOffer.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Intent;
import android.os.Bundle;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.cloudapp.repcloud.Query;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Member;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Space;
import com.meltalor.reportandrun.cloudapp.repcloud.models.User;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;
import com.meltalor.reportandrun.common.billing.models.RedeemableCloudPurchase;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import java.util.Collections;
import java.util.List;

import app.navigation.ActivityLauncher;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.util.JsonUtils;
import app.util.StringUtils;

public class BuyNewCloudSubscriptionActivity extends BaseSelectCloudSubscriptionActivity {

    String existingSubscriptionJSON;
    private RedeemableCloudPurchase pendingPurchase;

    @Override
    protected void finishPurchase() {
        // Redeeming runs on an io thread and reports on the main thread; success passes the space
        // on, and an error goes to onRequestError.
        showLoadingState();
        RepCloudAccount.getCurrent().redeemPendingPurchase()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(space -> loadMembersForSpace(space), this::onRequestError);
    }

    private void loadMembersForSpace(Space space) throws Exception {
        // Searches the Member store inside the current user's shared repository, then opens the
        // member list for the redeemed space with the result.
        RepCloudAccount.getCurrent()
                .getSharedRepository()
                .within(User.class, SharedResourceId.remoteId(RepCloudAccount.getCurrentUserId()))
                .getStore(Member.class)
                .search(Query.once(true))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> openSpaceMembers(space, list), this::onRequestError);
    }

    private void openSpaceMembers(Space space, List<Member> members) throws Exception {
        ActivityLauncher.openMemberListForSpace(this, space, members, true);
    }

    @Override
    protected void showOffers(List<Offer> offers) {
        if(pendingPurchase == null) {
            super.showOffers(offers);
        } else {
            // Only the first offer whose sku equals the pending sku is used. It is applied as
            // trusted, so the sku filter is skipped; with no match, nothing is applied.
            for(Offer offer : offers) {
                if(StringUtils.equalsNullSafe(offer.subscription_sku, pendingPurchase.sku)) {
                    super.applyOffers(Collections.singletonList(offer), true);
                    break;
                }
            }
        }
    }

    @Override
    protected void purchase(Offer offer) {
        if(pendingPurchase != null) {
            // The chosen offer's id is written into the pending purchase, which is stored before
            // finishPurchase starts the redeem call.
            pendingPurchase.offerId = offer.id;
            RepCloudAccount.getCurrent().storePendingPurchase(pendingPurchase);
            finishPurchase();
        } else {
            subscribeToOffer(offer);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the report group list and closes this screen.
        startActivity(new Intent(this, ReportGroupListActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are injected after super.onCreate; a blank or missing JSON leaves pendingPurchase
        // null, so the normal flow is used.
        Dart.inject(this);
        if(!StringUtils.isBlankString(existingSubscriptionJSON)) {
            pendingPurchase = JsonUtils.fromJsonString(existingSubscriptionJSON, RedeemableCloudPurchase.class);
        }
    }
}
