/*
 * Drives a cloud-space subscription screen that concrete subclasses finish through abstract hooks.
 * onCreate binds views, injects extras and loads offers from the cloud API, then passes the list
 * to showOffers or showNoOffers. A purchase passes through the terms dialog and a non-cancelable
 * progress dialog to the subclass's purchase. subscribeToOffer and upgradeSubscription start
 * billing flows whose callbacks are posted to the UI thread; a purchase matching the selected
 * offer is stored as the account's pending purchase before finishPurchase. Subscription-history
 * lookups store the newest qualifying purchase the same way. Errors go through onBillingError, and
 * the shared progressDialog is dismissed on every outcome.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.f2prateek.dart.Dart;
import com.meltalor.reportandrun.R;
import com.meltalor.reportandrun.ReportAndRunApplication;
import com.meltalor.reportandrun.cloudapp.repcloud.RepCloudAccount;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.ExceptionHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.helpers.OfferHelpers;
import com.meltalor.reportandrun.cloudapp.repcloud.models.Offer;
import com.meltalor.reportandrun.cloudapp.repcloud.models.SpaceSubscription;
import com.meltalor.reportandrun.common.billing.BillingApi;
import com.meltalor.reportandrun.common.billing.ProductIds;
import com.meltalor.reportandrun.common.billing.PurchaseFinder;
import com.meltalor.reportandrun.common.billing.PurchaseResult;
import com.meltalor.reportandrun.common.billing.models.RedeemableCloudPurchase;
import com.meltalor.reportandrun.common.billing.models.SubPurchase;
import com.meltalor.reportandrun.localapp.activities.report_group.ReportGroupListActivity;

import app.terms.TermsDialog;
import app.terms.TermsListener;

import app.util.DialogUtils;
import app.util.ErrorReporter;
import app.util.LogSharer;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;

import base.BaseActivity;

import analytics.AnalyticsEvents;

/**
 * This class implements logic for purchasing cloud space subscriptions.
 */
abstract class BaseCloudSubscriptionActivity extends BaseActivity implements TermsListener {
  @BindView(R.id.subscribe_button)
  Button subscribeButton;

  @BindView(R.id.contact_button)
  Button contactButton;

  @BindView(R.id.already_purchased)
  View alreadyPurchased;

  @BindView(R.id.could_not_connect_message_top)
  View couldNotConnectMessage;

  /**
   * Shared by the purchase path and the history query; startPurchaseFlow uses it as a guard
   * against a second query, and onPause dismisses it.
   */
  private ProgressDialog progressDialog;
  /**
   * Kept so onDestroy can dispose an unfinished offers request.
   */
  private Disposable offersSubscription;

  protected Offer selectedOffer;
  /**
   * Starts as an empty immutable list rather than null.
   */
  protected List<Offer> offers = Collections.emptyList();

  protected abstract void finishPurchase();
  protected abstract void purchase(Offer offer);
  protected abstract void showOfferState(Offer offer);
  protected abstract void showNoOffers();
  protected abstract void showOffers(List<Offer> offers);
  protected abstract void showLoadingState();

  protected abstract boolean isSubscribed();

  /**
   * Finishes this screen, then opens the report group list with NEW_TASK and CLEAR_TASK so it
   * becomes the only activity in a fresh task and back cannot return here.
   */
  protected void navigateToReportGroups() {
    finish();

    Intent intent = new Intent(this, ReportGroupListActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  /**
   * Sends failures to onBillingError on the UI thread, because that method dismisses dialogs and
   * changes views.
   */
  protected void onRequestError(Throwable error) {
    runOnUiThread(() -> onBillingError(error));
  }

  public Offer getSelectedOffer() {
    return selectedOffer;
  }

  protected int getLayoutId() {
    return R.layout.activity_cloud_subscribe_v2;
  }

  /**
   * The layout must be set before ButterKnife.bind so the bound views exist, and loadOffers comes
   * last because it calls subclass hooks that may use them.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    Dart.inject(this);
    loadOffers();
  }

  @Override
  protected void onDestroy() {
    // Disposing stops onOffersLoaded or onRequestError from running on a destroyed activity.
    super.onDestroy();
    if (offersSubscription != null && !offersSubscription.isDisposed()) {
      offersSubscription.dispose();
      offersSubscription = null;
    }
  }

  protected void subscribeToOffer(Offer offer) {
    getApp().getBillingService().launchSubscribeFlow(this, offer.subscription_sku,
        (billingApi, result, error) -> postPurchaseResult(billingApi, result, error));
  }

  /**
   * An upgrade needs the current subscription's SKU and purchase token along with the new offer's
   * SKU.
   */
  protected void upgradeSubscription(Offer offer, SpaceSubscription spaceSubscription) {
    getApp().getBillingService().launchUpgradeFlow(this,
        spaceSubscription.offer.subscription_sku,
        spaceSubscription.purchase.purchase_token,
        offer.subscription_sku,
        (billingApi, result, error) -> postPurchaseResult(billingApi, result, error));
  }

  protected void loadOffers() {
    // The loading state is shown before the request; the reply replaces it with either the offer
    // list or the no-offers state.
    showLoadingState();
    // The result is observed on the main scheduler, and failures go to onRequestError.
    offersSubscription = RepCloudAccount.getAPI()
        .getOffers()
        .index(3)
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onOffersLoaded,
                this::onRequestError);
  }


  /**
   * An empty list shows the no-offers state. In either case, a pending purchase on the account
   * then starts a quiet history lookup that shows no "nothing found" dialog.
   */
  protected void onOffersLoaded(List<Offer> offers) {
    if (offers.size() == 0) {
      showNoOffers();
    } else {
      showOffers(offers);
    }

    if (RepCloudAccount.getCurrent().hasPendingPurchase()) {
      startPurchaseFlow(false);
    }
  }

  public void setSelectedOffer(Offer offer) {
    this.selectedOffer = offer;
  }

  /**
   * Accepting the terms shows the progress dialog and starts the purchase; rejecting runs a no-op.
   */
  protected void showSubscribeConfirmation(final Offer offer) {
    new TermsDialog(this)
        .setOnAccept(() -> showProgressAndPurchase(offer))
        .setOnReject(BaseCloudSubscriptionActivity::doNothing)
        .createDialog()
        .show();
  }

  private static void doNothing() {
    // do nothing
  }

  private void showProgressAndPurchase(Offer offer) {
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.show();
    progressDialog.setContentView(R.layout.view_billing_progress_dialog);
    purchase(offer);
  }

  /**
   * Terms-listener callbacks. onError also goes to the report groups, then shows the failed-logout
   * toast.
   */
  @Override
  public void onAccept() {
    navigateToReportGroups();
  }

  @Override
  public void onReject() {
    showLoadingState();
  }

  @Override
  public void onError(Throwable t) {
    navigateToReportGroups();
    Toast.makeText(this, R.string.failed_logout_message, Toast.LENGTH_SHORT).show();
  }

  /**
   * Explicit history lookup; passing true shows a dialog if nothing redeemable is found.
   */
  @OnClick
  public void onAlreadyPurchased() {
    startPurchaseFlow(true);
  }

  /**
   * Back asks the user to confirm logout instead of just leaving the screen.
   */
  @Override
  public void onBackPressed() {
    DialogUtils.confirmLogout(this);
  }

  @OnClick
  public void onContactButton() {
    contactAboutOffer();
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * When isSubscribed returns false this opens the contact email; when it returns true it shows
   * the terms dialog for the currently selected offer.
   */
  @OnClick
  public void onSubscribeButton() {
    if (!isSubscribed()) {
      contactAboutOffer();
    } else {
      Offer selectedOffer = getSelectedOffer();
      showSubscribeConfirmation(selectedOffer);
    }
  }

  private void emailManualUpgradeRequest() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/html");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { LogSharer.getSupportEmail(this) });
    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.manual_upgrade_required));
    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_developer_body));

    startActivity(Intent.createChooser(intent, getString(R.string.exclamations_contact_us)));
  }

  /**
   * The body naming the offer's short title is added only when an offer is selected; otherwise the
   * email has a subject only.
   */
  private void contactAboutOffer() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/html");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { LogSharer.getSupportEmail(this) });
    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.get_subscription));

    if (selectedOffer != null) {
      intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.inquire_about_offer, selectedOffer.short_title));
    }

    startActivity(Intent.createChooser(intent, getString(R.string.contact_developer_intent_title)));
  }

  /**
   * Sorts newest first. With times 100 and 200, t1 < t2 gives -1, negated to 1, so the purchase at
   * 200 comes first. Comparing instead of subtracting avoids overflow when a long difference is
   * cast to int.
   */
  private static int compareByPurchaseTime(SubPurchase p1, SubPurchase p2) {
    long t1 = p1.getTime();
    long t2 = p2.getTime();

    return -((t1 < t2) ? -1 : ((t1 == t2) ? 0 : 1));
  }

  private void onPurchasesQueried(boolean showNoFoundMessage, BillingApi billingApi, List<SubPurchase> purchases, Exception error) {
    // Dismissed on every outcome; startPurchaseFlow creates this dialog before the query starts.
    progressDialog.dismiss();

    if (error != null) {
      onBillingError(error);
    } else {
      // Newest purchases first
      Collections.sort(purchases, BaseCloudSubscriptionActivity::compareByPurchaseTime);

      for (SubPurchase subPurchase : purchases) {
        // A purchase qualifies when its SKU is a cloud pack, it is not auto-renewing and its state
        // is 1. Since the list is sorted, the newest qualifying purchase with a known offer wins,
        // and the loop stops at it.
        if (ProductIds.isCloudPack(subPurchase.getSku()) && !subPurchase.isAutoRenewing() && subPurchase.getState() == 1) {
          Long offerId = OfferHelpers.findOfferBy(offers, subPurchase.getSku());
          // A positive id means the SKU matched one of the offers held in the offers field.
          if (offerId > 0L) {
            RedeemableCloudPurchase redeemableCloudPurchase = new RedeemableCloudPurchase(offerId, subPurchase.getSku(), subPurchase.getToken());
            RepCloudAccount.getCurrent().storePendingPurchase(redeemableCloudPurchase);
            finishPurchase();
            return;
          }
        }
      }

      if (showNoFoundMessage) {
        DialogUtils.showMessageDialog(this, getString(R.string.information_dialog_title), getString(R.string.no_subscriptions_to_redeem));
      }
    }
  }

  public void startPurchaseFlow(boolean showNoFoundMessage) {
    // The stored pending purchase is cleared before the guard below, so a call made while a query
    // is already running still clears it.
    RepCloudAccount.getCurrent().clearPendingPurchase();
    if (progressDialog != null && progressDialog.isShowing()) {
      return;
    }

    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.show();
    progressDialog.setContentView(R.layout.view_billing_progress_dialog);

    // The callback carries the caller's flag through to onPurchasesQueried.
    getApp().getBillingService().querySubscriptionHistory((billingApi, purchases, error) -> onPurchasesQueried(showNoFoundMessage, billingApi, purchases, error));
  }

  /**
   * A dialog callback can run after the activity has ended, so finish is called only while it is
   * alive.
   */
  private void finishIfAttached() {
    if (isAlive()) {
      finish();
    }
  }

  /**
   * Does nothing once the activity is dead. Otherwise it resets the UI, then the first matching
   * branch wins: already-active error, account mismatch, temporary connection failure, a billing
   * error that DialogUtils handles (tracked and shown as the top banner), an existing user
   * purchase, and finally a generic dialog with the stack trace.
   */
  private void onBillingError(Throwable error) {
    if (!isAlive()) {
      return;
    }

    if (progressDialog != null) progressDialog.dismiss();
    subscribeButton.setEnabled(true);
    showOfferState(null);

    if (error instanceof AlreadyActiveException) {
      DialogUtils.showMessageDialogRun(this,
              getString(R.string.already_subscribed),
              getString(R.string.error_operation_incomplete), this::finishIfAttached);
      return;
    }

    if (showUpgradeRequiredDialog(error)) {
      return;
    }

    if (ExceptionHelpers.isTemporaryConnectionException(error)) {
      DialogUtils.showMessageDialog(this, getString(R.string.information_dialog_title), getString(R.string.could_not_connect_to_server));
      return;
    }

    if (DialogUtils.handleBillingException(this, error)) {
      ReportAndRunApplication.analyticsTracker.track(AnalyticsEvents.create("store", "cloud"));
      couldNotConnectMessage.setVisibility(View.VISIBLE);
      return;
    }

    if (showAlreadyPurchasedDialog(error)) {
      return;
    }

    DialogUtils.showErrorDialog(this, getString(R.string.error_operation_incomplete), ErrorReporter.getStackTraceText(error));
  }

  /**
   * A billing error is handed only to DialogUtils.handleBillingException, not to onBillingError. A
   * null result shows a toast, and both cases restore the selected offer's state.
   */
  private void onPurchaseResult(BillingApi billingApi, PurchaseResult purchaseResult, Exception error) {
    if (error != null) {
      progressDialog.dismiss();
      DialogUtils.handleBillingException(this, error);
      subscribeButton.setEnabled(true);
      showOfferState(getSelectedOffer());
    } else if (purchaseResult == null) {
      Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show();
      subscribeButton.setEnabled(true);
      showOfferState(getSelectedOffer());
      progressDialog.dismiss();
    } else {
      handlePurchaseResult(billingApi, purchaseResult, error);
    }
  }

  private void handlePurchaseResult(BillingApi billingApi, PurchaseResult result, Exception error) {
    BillingResult billingResult = result.billingResult;
    List<Purchase> purchases = result.purchases;

    // Any outcome that isBillingOk rejects, such as the user backing out of the flow, just
    // restores the screen.
    if (!PurchaseFinder.isBillingOk(billingResult)) {
      // Billing did not complete: restore the offer state without an error message
      subscribeButton.setEnabled(true);
      showOfferState(getSelectedOffer());
      progressDialog.dismiss();
      return;
    }

    // Finds the returned purchase for the selected offer's SKU; selectedOffer must still be set
    // when the result arrives.
    Purchase purchase1 = PurchaseFinder.findPurchase(selectedOffer.subscription_sku, purchases);
    if (purchase1 == null) {
      Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show();
      subscribeButton.setEnabled(true);
      showOfferState(getSelectedOffer());
      progressDialog.dismiss();
      return;
    }

    // The pending purchase records the offer id, SKU and purchase token before control passes to
    // finishPurchase.
    RedeemableCloudPurchase redeemableCloudPurchase = new RedeemableCloudPurchase(selectedOffer.id, selectedOffer.subscription_sku, purchase1.getPurchaseToken());
    RepCloudAccount.getCurrent().storePendingPurchase(redeemableCloudPurchase);

    finishPurchase();
  }

  /**
   * Every billing-flow callback comes through here, so the result handling always runs on the UI
   * thread.
   */
  private void postPurchaseResult(BillingApi billingApi, PurchaseResult purchaseResult, Exception error) {
    runOnUiThread(() -> onPurchaseResult(billingApi, purchaseResult, error));
  }

  private static void dismissAlreadyRegisteredDialog(DialogInterface dialog, int id) {
    // do nothing
  }

  private void emailAlreadyRegistered(DialogInterface dialog, int id) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/html");
    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { LogSharer.getSupportEmail(this) });
    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.already_registered));
    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.contact_developer_body));

    startActivity(Intent.createChooser(intent, getString(R.string.exclamations_contact_us)));
  }

  /**
   * Returns true when it showed the dialog, which ends onBillingError's chain. Accept only closes
   * the dialog, and the neutral button opens a support email.
   */
  private boolean showAlreadyPurchasedDialog(Throwable error) {
    if (ExceptionHelpers.hasAlreadyUserPurchase(error)) {
      new AlertDialog.Builder(this)
              .setTitle(getString(R.string.information_dialog_title))
              .setMessage(getString(R.string.already_registered))
              .setPositiveButton(R.string.accept, BaseCloudSubscriptionActivity::dismissAlreadyRegisteredDialog)
              .setNeutralButton(R.string.exclamations_contact_us, this::emailAlreadyRegistered)
              .setCancelable(false)
              .show();
      return true;
    } else {
      return false;
    }
  }

  private static void dismissUpgradeDialog(DialogInterface di, int id) {
    // do nothing
  }

  private void emailUpgradeSupport(DialogInterface di, int id) {
    emailManualUpgradeRequest();
  }

  /**
   * An account-mismatch error gets the manual-upgrade dialog, whose neutral button emails support;
   * returns whether it was shown.
   */
  private boolean showUpgradeRequiredDialog(Throwable error) {
    if (error instanceof PurchaseAccountMismatchException) {
      new AlertDialog.Builder(this)
          .setTitle(getString(R.string.error_operation_incomplete))
          .setMessage(getString(R.string.manual_upgrade_required))
          .setPositiveButton(R.string.accept, BaseCloudSubscriptionActivity::dismissUpgradeDialog)
          .setNeutralButton(R.string.exclamations_contact_us, this::emailUpgradeSupport)
          .setCancelable(false)
          .show();
      return true;
    } else {
      return false;
    }
  }
}
