/*
 * Builds the Intent for RepCloudDocumentGeneratorActivity in the order resourceId, spaceId, then
 * build, each step storing one extra in the shared bundler. space_id is stored as a serializable
 * Long to match the Long cast in the extra injector, which also rejects a null value. build puts
 * the bundle into the intent and returns that same instance.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class RepCloudDocumentGeneratorActivity$$IntentBuilder {
  private Intent intent;

  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  public RepCloudDocumentGeneratorActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, RepCloudDocumentGeneratorActivity.class);
  }

  public SpaceIdStep resourceId(SharedResourceId resourceId) {
    bundler.addParcelable("resourceId", resourceId);
    return new SpaceIdStep();
  }

  public class FinalStep {
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }

  public class SpaceIdStep {
    public FinalStep spaceId(Long space) {
      bundler.addSerializable("space_id", space);
      return new FinalStep();
    }
  }
}
