package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Context;
import android.content.Intent;

/**
 * The step builder forces purchaseToken and then sku before build() becomes reachable, so both
 * required extras get set.
 */
public class ClaimFeaturePackCloudSubscriptionActivity$$IntentBuilder {
  private Intent intent;

  private g3.a_2 bundler;

  public ClaimFeaturePackCloudSubscriptionActivity$$IntentBuilder(Context context) {
    bundler = g3.a_2.a();
    intent = new Intent(context, ClaimFeaturePackCloudSubscriptionActivity.class);
  }

  public SkuStep purchaseToken(String purchaseToken) {
    bundler.g("purchaseToken", purchaseToken);
    return new SkuStep();
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.b());
      return intent;
    }
  }

  public class SkuStep {
    public BuildStep sku(String sku) {
      bundler.g("sku", sku);
      return new BuildStep();
    }
  }
}
