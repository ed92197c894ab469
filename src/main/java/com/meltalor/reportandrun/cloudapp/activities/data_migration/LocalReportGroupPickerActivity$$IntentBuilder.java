/*
 * Builds the Intent that opens LocalReportGroupPickerActivity. spaceId is the only value and must
 * be given before build becomes reachable.
 */
package com.meltalor.reportandrun.cloudapp.activities.data_migration;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class LocalReportGroupPickerActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler;

  public LocalReportGroupPickerActivity$$IntentBuilder(Context context) {
    bundler = BundleBuilder.create();
    intent = new Intent(context, LocalReportGroupPickerActivity.class);
  }

  public LocalReportGroupPickerActivity$$IntentBuilder.BuildStep spaceId(SharedResourceId spaceId) {
    // Stored as a Parcelable under "spaceId", the key
    // LocalReportGroupPickerActivity$$ExtraInjector reads back.
    bundler.addParcelable("spaceId", spaceId);
    return new LocalReportGroupPickerActivity$$IntentBuilder.BuildStep();
  }

  public class BuildStep {
    public Intent build() {
      // Repeated builds return the same Intent with the extras added again.
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
