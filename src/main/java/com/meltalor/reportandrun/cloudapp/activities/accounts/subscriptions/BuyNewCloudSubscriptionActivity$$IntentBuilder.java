/*
 * Builds an explicit Intent for BuyNewCloudSubscriptionActivity, collecting extras in a
 * BundleBuilder until build() copies them onto it.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class BuyNewCloudSubscriptionActivity$$IntentBuilder {
  private BundleBuilder bundler = BundleBuilder.create();

  private Intent intent;

  public BuyNewCloudSubscriptionActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, BuyNewCloudSubscriptionActivity.class);
  }

  public Intent build() {
    // Calling build() again copies the current extras onto the same Intent object.
    intent.putExtras(bundler.getBundle());
    return intent;
  }

  /**
   * Uses the same key that the extra injector reads into the activity's field.
   */
  public BuyNewCloudSubscriptionActivity$$IntentBuilder existingSubscriptionJSON(String value) {
    bundler.addString("existingSubscriptionJSON", value);
    return this;
  }
}
