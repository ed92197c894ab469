/*
 * Binds the subscription screen's views into the base activity's fields. Three of them get
 * debounced click listeners that call the activity's handlers; the could-not-connect message is
 * only stored. unbind clears the fields and listeners, and may be called only once.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class BaseCloudSubscriptionActivity_ViewBinding implements Unbinder {
  private BaseCloudSubscriptionActivity target;

  /**
   * Kept so unbind can detach each click listener.
   */
  private View subscribeButtonView;

  private View contactButtonView;

  private View alreadyPurchasedView;

  public BaseCloudSubscriptionActivity_ViewBinding(final BaseCloudSubscriptionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.subscribe_button, "field 'subscribeButton' and method 'onSubscribeButton'");
    target.subscribeButton = Utils.castView(view, R.id.subscribe_button, "field 'subscribeButton'", Button.class);
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onSubscribeButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_button, "field 'contactButton' and method 'onContactButton'");
    target.contactButton = Utils.castView(view, R.id.contact_button, "field 'contactButton'", Button.class);
    contactButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onContactButton();
      }
    });
    // alreadyPurchased is typed as a plain View, so it is stored without a cast.
    view = Utils.findRequiredView(source, R.id.already_purchased, "field 'alreadyPurchased' and method 'onAlreadyPurchased'");
    target.alreadyPurchased = view;
    alreadyPurchasedView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View clickedView) {
        target.onAlreadyPurchased();
      }
    });
    // This view gets no listener, so unbind only nulls its field.
    target.couldNotConnectMessage = Utils.findRequiredView(source, R.id.could_not_connect_message_top, "field 'couldNotConnectMessage'");
  }

  @Override
  public void unbind() {
    BaseCloudSubscriptionActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscribeButton = null;
    target.contactButton = null;
    target.alreadyPurchased = null;
    target.couldNotConnectMessage = null;

    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
    contactButtonView.setOnClickListener(null);
    contactButtonView = null;
    alreadyPurchasedView.setOnClickListener(null);
    alreadyPurchasedView = null;
  }

}
