/*
 * Builds the Intent that opens ExportJRepActivity, where session_id must be given before build
 * becomes reachable and the extras are attached only when build is called.
 */
package com.meltalor.reportandrun.localapp.activities.jrep.exportation;

import android.content.Context;
import android.content.Intent;

import app.bundle.BundleBuilder;

public class ExportJRepActivity$$IntentBuilder {
  private Intent intent;

  private BundleBuilder bundler = BundleBuilder.create();

  public ExportJRepActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, com.meltalor.reportandrun.localapp.activities.jrep.exportation.ExportJRepActivity.class);
  }

  /**
   * Returns the final step, so a session id is the only required input.
   */
  public ExportJRepActivity$$IntentBuilder.ExportIntentBuildStep session_id(long session_id) {
    bundler.addLong("session_id", session_id);
    return new ExportJRepActivity$$IntentBuilder.ExportIntentBuildStep();
  }

  public class ExportIntentBuildStep {
    public Intent build() {
      // Extras are copied in at build time, so build reflects every value added before it.
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
