/*
 * Builds the Intent for the upgrade activity. space_id is the only step before build, which copies
 * the collected bundle into the intent's extras under the key the injector reads.
 */
package com.meltalor.reportandrun.cloudapp.activities.accounts.subscriptions;

import android.content.Context;
import android.content.Intent;

public class UpgradeCloudSubscriptionActivity$$IntentBuilder {
  private Intent intent;

  private app.bundle.BundleBuilder bundler;

  public UpgradeCloudSubscriptionActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, UpgradeCloudSubscriptionActivity.class);
  }

  public BuildStep space_id(long space_id) {
    bundler.addLong("space_id", space_id);
    return new BuildStep();
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
