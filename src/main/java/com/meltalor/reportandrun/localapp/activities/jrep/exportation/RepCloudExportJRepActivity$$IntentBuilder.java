/*
 * Builds the Intent that opens RepCloudExportJRepActivity in a fixed order: reportId, then
 * spaceId, then build. Each step returns the next step type, so build cannot be reached without
 * both values, and the bundle is attached to the intent only at build.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class RepCloudExportJRepActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public RepCloudExportJRepActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, com.meltalor.reportandrun.localapp.activities.jrep.exportation.RepCloudExportJRepActivity.class);
  }

  /**
   * The report id is stored as a Parcelable under "reportId", matching the key the extra injector
   * reads.
   */
  public RepCloudExportJRepActivity$$IntentBuilder.SpaceIdStep reportId(SharedResourceId reportId) {
    bundler.addParcelable("reportId", reportId);
    return new RepCloudExportJRepActivity$$IntentBuilder.SpaceIdStep();
  }

  public class RepCloudIntentBuildStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }

  public class SpaceIdStep {
    /**
     * Stored under "space_id", the key the extra injector expects.
     */
    public RepCloudExportJRepActivity$$IntentBuilder.RepCloudIntentBuildStep spaceId(long space_id) {
      bundler.addLong("space_id", space_id);
      return new RepCloudExportJRepActivity$$IntentBuilder.RepCloudIntentBuildStep();
    }
  }
}
