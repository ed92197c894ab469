/*
 * Builds the intent that starts FeatureUpgradeActivity in two steps. module stores the Feature as
 * a serializable extra under the key the injector reads, and build is reached through the
 * BuildStep that module returns, so the usual chain sets the module first.
 */
package com.meltalor.reportandrun.localapp.subscriptions;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class FeatureUpgradeActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public FeatureUpgradeActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, FeatureUpgradeActivity.class);
  }

  public BuildStep module(com.meltalor.reportandrun.localapp.subscriptions.Feature module) {
    bundler.addSerializable("module", module);
    return new BuildStep();
  }

  public class BuildStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
