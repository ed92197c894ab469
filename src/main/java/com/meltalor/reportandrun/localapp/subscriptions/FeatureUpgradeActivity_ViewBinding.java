/*
 * Binds FeatureUpgradeActivity's views and click handlers from a root view and undoes them in
 * unbind. The constructor finds each required view by id, failing if a view is missing or of the
 * wrong type, and assigns the fields the activity reads. It also installs DebouncedClickListener
 * instances that forward clicks to the activity's handler methods. The clickable views are kept in
 * fields here so unbind can remove their listeners; unbind may run once, and a second call throws.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class FeatureUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private FeatureUpgradeActivity target;

  /**
   * Views that carry listeners, held so unbind can detach each one; the report, check-purchases
   * and how-can-i-pay views have no matching field in the activity.
   */
  private View couldNotConnectMessageView;

  private View couldNotConnectMessageTopView;

  private View howCanIPayTopView;

  private View subscribeButtonView;

  private View reportIssueView;

  private View checkPurchasesView;

  private View howCanIPayView;

  public FeatureUpgradeActivity_ViewBinding(FeatureUpgradeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.subscriptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.subscriptions_recycler, "field 'subscriptionsRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading_prices, "field 'progressBar'", ProgressBar.class);
    View view;
    // Both could-not-connect messages are clickable and call onHowDoIPay.
    view = Utils.findRequiredView(source, R.id.could_not_connect_message, "field 'couldNotConnectMessage' and method 'onHowDoIPay'");
    target.couldNotConnectMessage = Utils.castView(view, R.id.could_not_connect_message, "field 'couldNotConnectMessage'", TextView.class);
    couldNotConnectMessageView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onHowDoIPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.could_not_connect_message_top, "field 'couldNotConnectMessageTop' and method 'onHowDoIPay'");
    target.couldNotConnectMessageTop = Utils.castView(view, R.id.could_not_connect_message_top, "field 'couldNotConnectMessageTop'", TextView.class);
    couldNotConnectMessageTopView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onHowDoIPay(p0);
      }
    });
    // The top and lower how-can-i-pay views both route to onHowCanIPay.
    view = Utils.findRequiredView(source, R.id.how_can_i_pay_top, "field 'howCanIPayTop' and method 'onHowCanIPay'");
    target.howCanIPayTop = Utils.castView(view, R.id.how_can_i_pay_top, "field 'howCanIPayTop'", TextView.class);
    howCanIPayTopView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onHowCanIPay(p0);
      }
    });
    // subscribeButton is a plain View, so no cast is needed; onSubscribe takes no argument, so the
    // clicked view is dropped.
    view = Utils.findRequiredView(source, R.id.subscribe_button, "field 'subscribeButton' and method 'onSubscribe'");
    target.subscribeButton = view;
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onSubscribe();
      }
    });
    // Bound only for its click; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.report_issue, "method 'onReportIssue'");
    reportIssueView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onReportIssue(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_purchases, "method 'onUserRequestCheckPurchases'");
    checkPurchasesView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onUserRequestCheckPurchases(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.how_can_i_pay, "method 'onHowCanIPay'");
    howCanIPayView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.onHowCanIPay(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and then nulled, so a repeated unbind fails at the check instead of
    // clearing a second time.
    FeatureUpgradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds these views after unbind.
    target.recyclerView = null;
    target.subscriptionsRecyclerView = null;
    target.progressBar = null;
    target.couldNotConnectMessage = null;
    target.couldNotConnectMessageTop = null;
    target.howCanIPayTop = null;
    target.subscribeButton = null;

    // Removing each listener drops the view's reference back to the activity's handler.
    couldNotConnectMessageView.setOnClickListener(null);
    couldNotConnectMessageView = null;
    couldNotConnectMessageTopView.setOnClickListener(null);
    couldNotConnectMessageTopView = null;
    howCanIPayTopView.setOnClickListener(null);
    howCanIPayTopView = null;
    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
    reportIssueView.setOnClickListener(null);
    reportIssueView = null;
    checkPurchasesView.setOnClickListener(null);
    checkPurchasesView = null;
    howCanIPayView.setOnClickListener(null);
    howCanIPayView = null;
  }
}
