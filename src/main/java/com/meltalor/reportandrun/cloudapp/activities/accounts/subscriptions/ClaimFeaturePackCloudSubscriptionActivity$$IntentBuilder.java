/*
 * Builds the Intent that opens the claim activity as a chain that forces purchaseToken, then sku,
 * then build. Each step writes into one shared bundle, and build copies that bundle into the
 * intent's extras under the keys the extra injector requires.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Context;
import android.content.Intent;

public class ClaimFeaturePackCloudSubscriptionActivity$$IntentBuilder {
  private Intent intent;

  private app.bundle.BundleBuilder bundler;

  public ClaimFeaturePackCloudSubscriptionActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ClaimFeaturePackCloudSubscriptionActivity.class);
  }

  public SkuStep purchaseToken(String purchaseToken) {
    bundler.addString("purchaseToken", purchaseToken);
    return new SkuStep();
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }

  public class SkuStep {
    public BuildStep sku(String sku) {
      bundler.addString("sku", sku);
      return new BuildStep();
    }
  }
}
