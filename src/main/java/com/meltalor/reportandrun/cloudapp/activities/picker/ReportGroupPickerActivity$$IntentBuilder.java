package com.meltalor.reportandrun.cloudapp.activities.picker;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

/**
 * The builder used to create an intent to start the {@link ReportGroupPickerActivity} activity.
 *
 * @see ReportGroupPickerActivity
 */
public class ReportGroupPickerActivity$$IntentBuilder {

  private BundleBuilder bundler = BundleBuilder.create();

  private Intent intent;

  public ReportGroupPickerActivity$$IntentBuilder(Context context) {
    this.intent = new Intent(context, ReportGroupPickerActivity.class);
  }

/**
 * Sets the value of the <code>canPick</code> field.
 *
 * @return the builder for the next step
 */
public CanPickStep canPick(boolean value) {
  // Written under the same "canPick" key the extra injector reads. Renaming either side alone
  // makes the required-extra check throw.
  bundler.addBoolean("canPick", value);
  return new CanPickStep();
}

public class CanPickStep {

}
}
