package com.meltalor.reportandrun.common.support;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

/**
 * Builds the launch intent for SupportCentreActivity; showLegacyHelp is optional and written under
 * the key the extra injector reads.
 */
public class SupportCentreActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler;

  public SupportCentreActivity$$IntentBuilder(Context context) {
    bundler = BundleBuilder.create();
    intent = new Intent(context, SupportCentreActivity.class);
  }

  public SupportCentreActivity$$IntentBuilder showLegacyHelp(boolean value) {
    bundler.addBoolean("showLegacyHelp", value);
    return this;
  }

  public Intent build() {
    intent.putExtras(bundler.getBundle());
    return intent;
  }
}
