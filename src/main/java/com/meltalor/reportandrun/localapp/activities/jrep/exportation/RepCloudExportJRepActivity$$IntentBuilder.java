package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class RepCloudExportJRepActivity$$IntentBuilder {
  private Intent intent;

  private g3.a_2 bundler = g3.a_2.a();

  public RepCloudExportJRepActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, com.meltalor.reportandrun.localapp.activities.jrep.exportation.RepCloudExportJRepActivity.class);
  }

  /**
   * The steps force the order reportId, then spaceId, then build(). Each step returns only the
   * next one, so build() cannot be reached with either extra left unset.
   */
  public RepCloudExportJRepActivity$$IntentBuilder.SpaceIdStep reportId(SharedResourceId reportId) {
    bundler.e("reportId", reportId);
    return new RepCloudExportJRepActivity$$IntentBuilder.SpaceIdStep();
  }

  public class RepCloudIntentBuildStep {
    public Intent build() {
      intent.putExtras(bundler.b());
      return intent;
    }
  }

  public class SpaceIdStep {
    public RepCloudExportJRepActivity$$IntentBuilder.RepCloudIntentBuildStep spaceId(long space_id) {
      bundler.d("space_id", space_id);
      return new RepCloudExportJRepActivity$$IntentBuilder.RepCloudIntentBuildStep();
    }
  }
}
