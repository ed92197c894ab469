/*
 * Connects the subscription selection screen's views and handlers. The constructor looks up each
 * view in source by id, assigns it to the matching field of target, and registers listeners that
 * call target's handler methods. The parent binding runs first through super, so its fields are
 * set before these. Views that receive a listener are also kept in fields of this object.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.meltalor.reportandrun.R;

import ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class BaseSelectCloudSubscriptionActivity_ViewBinding extends BaseCloudSubscriptionActivity_ViewBinding {
  /**
   * The screen whose fields are filled and whose handlers the listeners call.
   */
  private BaseSelectCloudSubscriptionActivity target;

  private View billingPeriodView;

  private View moreInformationView;

  private View decreaseImagesView;

  private View increaseImagesView;

  private View decreaseUsersView;

  private View increaseUsersView;

  public BaseSelectCloudSubscriptionActivity_ViewBinding(final BaseSelectCloudSubscriptionActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field or method when the id is missing
    // from source, so every id listed here must exist in the layout.
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.subscription_description_textView, "field 'descriptionTextView'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // The switch uses one lookup for both its field and its listener. The listener calls
    // billingPeriodChanged on every checked change, whatever the new state, because the handler
    // reads the switch itself.
    view = Utils.findRequiredView(source, R.id.billing_period_switch, "field 'billingPeriod' and method 'billingPeriodChanged'");
    target.billingPeriod = Utils.castView(view, R.id.billing_period_switch, "field 'billingPeriod'", Switch.class);
    billingPeriodView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.billingPeriodChanged();
      }
    });
    target.imageCount = Utils.findRequiredViewAsType(source, R.id.image_count, "field 'imageCount'", TextView.class);
    target.userCount = Utils.findRequiredViewAsType(source, R.id.user_count, "field 'userCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_information, "field 'moreInformation' and method 'toggleInformation'");
    target.moreInformation = Utils.castView(view, R.id.more_information, "field 'moreInformation'", TextView.class);
    moreInformationView = view;
    // Clicks go through DebouncedClickListener, which calls onDebouncedClick and from there
    // toggleInformation.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.toggleInformation();
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.progressBarPrice = Utils.findRequiredView(source, R.id.progress_bar_price, "field 'progressBarPrice'");
    // The four stepper buttons have no fields of their own; they are reached only through these
    // listeners and through the resourceButtons list below.
    view = Utils.findRequiredView(source, R.id.decrease_images, "method 'decreaseImages'");
    decreaseImagesView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.decreaseImages();
      }
    });
    view = Utils.findRequiredView(source, R.id.increase_images, "method 'increaseImages'");
    increaseImagesView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.increaseImages();
      }
    });
    view = Utils.findRequiredView(source, R.id.decrease_users, "method 'decreaseUsers'");
    decreaseUsersView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.decreaseUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.increase_users, "method 'increaseUsers'");
    increaseUsersView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        target.increaseUsers();
      }
    });
    // Each list is built in the order its ids appear, matching the order of the ids in the
    // target's annotations.
    target.infoViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.info_1, "field 'infoViews'"), 
        Utils.findRequiredView(source, R.id.info_2, "field 'infoViews'"), 
        Utils.findRequiredView(source, R.id.info_3, "field 'infoViews'"), 
        Utils.findRequiredView(source, R.id.info_4, "field 'infoViews'"));
    target.resourceProgressBars = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.progress_bar_1, "field 'resourceProgressBars'"), 
        Utils.findRequiredView(source, R.id.progress_bar_2, "field 'resourceProgressBars'"));
    // These ids repeat ones bound above, so the same view objects are both in their own fields and
    // in this list.
    target.resourceButtons = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.increase_images, "field 'resourceButtons'"), 
        Utils.findRequiredView(source, R.id.decrease_images, "field 'resourceButtons'"), 
        Utils.findRequiredView(source, R.id.increase_users, "field 'resourceButtons'"), 
        Utils.findRequiredView(source, R.id.decrease_users, "field 'resourceButtons'"), 
        Utils.findRequiredView(source, R.id.billing_period_switch, "field 'resourceButtons'"), 
        Utils.findRequiredView(source, R.id.more_information, "field 'resourceButtons'"));
    target.resourceCounts = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.image_count, "field 'resourceCounts'"), 
        Utils.findRequiredView(source, R.id.user_count, "field 'resourceCounts'"));
    target.trialViews = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.trial_text_bottom, "field 'trialViews'"), 
        Utils.findRequiredView(source, R.id.trial_subtitle_bottom, "field 'trialViews'"));
  }
}
