package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Context;
import android.content.Intent;

public class UpgradeCloudSubscriptionActivity$$IntentBuilder {
  private Intent intent;

  private g3.a_2 bundler;

  public UpgradeCloudSubscriptionActivity$$IntentBuilder(Context context) {
    bundler = g3.a_2.a();
    intent = new Intent(context, UpgradeCloudSubscriptionActivity.class);
  }

  /**
   * build() is only reachable after space_id, so the required extra is always present.
   */
  public BuildStep space_id(long space_id) {
    bundler.d("space_id", space_id);
    return new BuildStep();
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.b());
      return intent;
    }
  }
}
