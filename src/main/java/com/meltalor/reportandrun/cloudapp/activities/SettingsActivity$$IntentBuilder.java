/*
 * Builds the Intent that opens SettingsActivity. space_id may be set or left out, and build copies
 * the bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class SettingsActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public SettingsActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, SettingsActivity.class);
  }

  public SettingsActivity$$IntentBuilder space_id(Long space_id) {
    // Uses the same key that the ExtraInjector reads.
    bundler.addSerializable("space_id", space_id);
    return this;
  }

  public Intent build() {
    intent.putExtras(bundler.getBundle());
    return intent;
  }
}
