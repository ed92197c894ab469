/*
 * Shows the features a pack unlocks and the subscription offers for it, and drives a purchase.
 * onCreate injects the required Feature and lists its features. onResume reuses offers already
 * fetched, or else asks the billing service for details of the products the presenter prices.
 * Subscribing with an offer selected starts a purchase through the presenter, and a successful
 * result sets RESULT_OK and finishes. The purchasing flag and the current adapter together decide,
 * in a task posted to the main scheduler, whether the subscribe button is enabled.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DialogUtils;
import app.util.ViewActions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.DatedToken;
import com.meltalor.reportandrun.common.billing.ProductWrapper;
import com.meltalor.reportandrun.common.billing.PurchaseFinder;
import com.meltalor.reportandrun.common.billing.PurchaseResult;
import com.meltalor.reportandrun.common.dialogs.ReportIssueDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import scheduling.MainScheduler;

import base.BaseActivity;

import analytics.AnalyticsEvents;

public class FeatureUpgradeActivity extends BaseActivity implements SubscriptionOfferAdapter.OfferSelectionListener {
    /**
     * Set by Dart.inject in onCreate from the required module extra, and must be set before the
     * feature list is built.
     */
    Feature module;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.subscriptions_recycler)
    RecyclerView subscriptionsRecyclerView;

    @BindView(R.id.loading_prices)
    ProgressBar progressBar;

    @BindView(R.id.could_not_connect_message)
    TextView couldNotConnectMessage;

    @BindView(R.id.could_not_connect_message_top)
    TextView couldNotConnectMessageTop;

    @BindView(R.id.how_can_i_pay_top)
    TextView howCanIPayTop;

    @BindView(R.id.subscribe_button)
    View subscribeButton;

    /**
     * True only after a successful product load; while it is false, onSubscribe shows a
     * could-not-connect dialog instead of purchasing.
     */
    private boolean pricesLoaded = false;
    private SubscriptionOfferAdapter offerAdapter;
    /**
     * Cached product list; once it is non-empty, later onResume calls redisplay it instead of
     * querying again.
     */
    private List<ProductWrapper> offers;
    private Throwable lastError;
    /**
     * While true, the subscribe button is kept disabled.
     */
    private boolean purchasing;

    /**
     * Every change reschedules the button update so its enabled state follows the flag.
     */
    public void setPurchasing(boolean purchasing) {
        this.purchasing = purchasing;
        scheduleSubscribeButtonUpdate();
    }

    public boolean isPurchasing() {
        return purchasing;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feature_upgrade);
        // Injects module before it is passed to the presenter below; a missing extra throws here.
        Dart.inject(this);
        // Binding finds views in the content view, so it must come after setContentView.
        ButterKnife.bind(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // This list is built once; the offers list is filled later, in onResume.
        recyclerView.setAdapter(new SubscriptionFeatureAdapter(getSubscriptionPresenter().getPackFeaturesPrioritized(module)));
    }

    /**
     * Opens a help article. On Android N and later the first configured locale is checked, and
     * country BR selects a Portuguese Brazil variant; older versions leave the locale null and
     * always get the default page.
     */
    @OnClick
    public void onHowCanIPay(View viw) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Locale userLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            userLocale = getResources().getConfiguration().getLocales().get(0);
        }
        if (userLocale != null && userLocale.getCountry().equalsIgnoreCase("br")) {
            intent.setData(Uri.parse("https://support.google.com/googleplay/answer/2651410?co=GENIE.CountryCode%3DBrazil&hl=pt"));
        } else {
            intent.setData(Uri.parse("https://support.google.com/googleplay/answer/2651410"));
        }
        startActivity(intent);
    }

    /**
     * Same locale rule as onHowCanIPay but for a different article; both could-not-connect
     * messages call it.
     */
    @OnClick
    public void onHowDoIPay(View viw) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Locale userLocale = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            userLocale = getResources().getConfiguration().getLocales().get(0);
        }
        if (userLocale != null && userLocale.getCountry().equalsIgnoreCase("br")) {
            intent.setData(Uri.parse("https://support.google.com/googleplay/answer/2476088?co=GENIE.CountryCode%3DBrazil&hl=pt"));
        } else {
            intent.setData(Uri.parse("https://support.google.com/googleplay/answer/2476088"));
        }
        startActivity(intent);
    }

    @OnClick
    public void onReportIssue(View view) {
        ReportIssueDialogFragment.show(this, "subscription");
    }

    /**
     * Runs on every return to the screen, so the offers are reloaded or redisplayed and the button
     * state is refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        scheduleSubscribeButtonUpdate();
        loadOffers();
    }

    /**
     * Does nothing until an offer is selected. With prices loaded, it asks the presenter to start
     * the purchase and sets purchasing only when the start succeeded; otherwise the flag stays off
     * and the button stays enabled.
     */
    @OnClick
    public void onSubscribe() {
        if (offerAdapter != null && offerAdapter.getSelectedOffer() != null) {
            final String productId = offerAdapter.getSelectedOffer().getProductId();
            if (pricesLoaded) {
                final boolean started = getSubscriptionPresenter().purchaseOnServer(productId, module, this::handlePurchaseCallback);
                if (started) {
                    if (offerAdapter != null) {
                        setPurchasing(true);
                    }
                }
            } else {
                DialogUtils.showCouldNotConnectDialog(this);
            }
        }
    }

    /**
     * Disables the button while the billing service looks up active subscriptions;
     * onPurchaseCheckResult clears the flag.
     */
    @OnClick
    public void onUserRequestCheckPurchases(View viw) {
        setPurchasing(true);
        getApp().getBillingService().queryActiveSubscriptions(this::onPurchasesChecked);
    }

    /**
     * The presenter's price map supplies both the product ids to query and the tokens shown with
     * each offer. An empty or null offer cache triggers the query.
     */
    private void loadOffers() {
        final Map<String, DatedToken> productTokens = getSubscriptionPresenter().getPrices();
        if (offers != null && offers.size() > 0) {
            showOffers(offers, productTokens);
        } else {
            getApp().getBillingService().queryProductDetails(
                    new ArrayList<>(productTokens.keySet()),
                    (billingApi, products, error) -> onOffersLoaded(productTokens, billingApi, products, error));
        }
    }

    /**
     * Clears purchasing first so the button comes back whatever the outcome. A current pack of
     * ComPack means the check found the pack, and finish is handed to the message dialog.
     */
    private void onPurchaseCheckResult(List purchases, Exception error) {
        setPurchasing(false);
        final PackType packType = getSubscriptionPresenter().getPack();
        if (packType == PackType.ComPack) {
            DialogUtils.showMessageDialogRun(this, getString(R.string.check_purchases), getString(R.string.complete), this::finish);
        } else {
            showPurchaseCheckError(purchases, error);
        }
    }

    /**
     * Ends a purchase check that did not give the feature pack: a billing error goes to the
     * shared billing error handling (a toast when it is not a billing error); otherwise a message
     * says whether any purchase was found.
     */
    private void showPurchaseCheckError(List purchases, Exception error) {
        if (error != null) {
            if (!DialogUtils.handleBillingException(this, error)) {
                DialogUtils.showErrorToast(this, error);
            }
            return;
        }
        DialogUtils.showMessageDialog(this, getString(R.string.check_purchases),
                getString(purchases == null || purchases.isEmpty()
                        ? R.string.check_purchases_none_found : R.string.check_purchases_no_pack));
    }

    /**
     * Posts the result to the main scheduler so the dialogs and the button are handled there.
     */
    private void onPurchasesChecked(BillingApi billingApi, List purchases, Exception error) {
        MainScheduler.getInstance().post(() -> onPurchaseCheckResult(purchases, error));
    }

    private void handlePurchaseCallback(BillingApi billingApi, PurchaseResult purchaseResult, Exception error) {
        runOnUiThread(() -> onPurchaseResult(error, purchaseResult));
    }

    /**
     * Any billing exception goes to the shared handler. The screen finishes with RESULT_OK only
     * when no error was handled, a result exists and its billing result is OK.
     */
    private void onPurchaseResult(Exception exception, PurchaseResult pur) {
        if (offerAdapter != null) {
            setPurchasing(false);
        }
        final boolean error = DialogUtils.handleBillingException(this, exception);
        if (!error && pur != null && PurchaseFinder.isBillingOk(pur.billingResult)) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void onOffersLoaded(Map<String, DatedToken> productTokens, BillingApi billingApi, List<ProductWrapper> products, Exception error) {
        // Returns without touching views once isAlive reports false.
        if (!isAlive()) {
            return;
        }
        // On success the products are cached for later onResume calls. On failure the error is
        // logged to analytics, prices are marked unloaded so subscribing shows the connection
        // dialog, and the spinner is hidden.
        if (error == null) {
            pricesLoaded = true;
            offers = products;
            showOffers(products, productTokens);
        } else {
            ReportAndRunApplication.analyticsTracker.logError(AnalyticsEvents.forSource("store"));
            pricesLoaded = false;
            lastError = error;
            showConnectionError(error);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each request queues one run of updateSubscribeButton on the main scheduler, which reads the
     * adapter and flag as they are when it runs.
     */
    private void scheduleSubscribeButtonUpdate() {
        MainScheduler.getInstance().post(this::updateSubscribeButton);
    }

    /**
     * The offer list is swapped for the connection messages only when handleBillingException
     * reports that it handled the error; otherwise the screen is left as it is.
     */
    private void showConnectionError(Throwable throwable) {
        if (DialogUtils.handleBillingException(this, throwable)) {
            subscriptionsRecyclerView.setVisibility(View.GONE);
            couldNotConnectMessage.setVisibility(View.VISIBLE);
            couldNotConnectMessageTop.setVisibility(View.VISIBLE);
            howCanIPayTop.setVisibility(View.VISIBLE);
        }
    }

    private void showOffers(final List<ProductWrapper> products, final Map<String, DatedToken> productTokens) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(subscriptionsRecyclerView.getContext(),
                layoutManager.getOrientation());
        subscriptionsRecyclerView.setLayoutManager(layoutManager);
        // showOffers can run on each onResume, so the divider is added only when none is present,
        // to keep dividers from stacking.
        if (subscriptionsRecyclerView.getItemDecorationCount() == 0) {
            subscriptionsRecyclerView.addItemDecoration(dividerItemDecoration);
        }
        // A new adapter replaces any previous one along with its selection.
        offerAdapter = new SubscriptionOfferAdapter(products, productTokens, this);
        subscriptionsRecyclerView.setAdapter(offerAdapter);
        scheduleSubscribeButtonUpdate();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Enabled and faded in only when an offer is selected and no purchase is in progress; any
     * other state disables it and fades it out.
     */
    private void updateSubscribeButton() {
        if (offerAdapter != null && offerAdapter.getSelectedOffer() != null && !isPurchasing()) {
            ViewCollections.run(subscribeButton, ViewActions.ENABLE);
            ViewCollections.run(subscribeButton, ViewActions.FADE_IN);
        } else {
            ViewCollections.run(subscribeButton, ViewActions.DISABLE);
            ViewCollections.run(subscribeButton, ViewActions.FADE_OUT);
        }
    }

    @Override
    public void onOfferSelected(ProductWrapper product) {
        scheduleSubscribeButtonUpdate();
    }
}
