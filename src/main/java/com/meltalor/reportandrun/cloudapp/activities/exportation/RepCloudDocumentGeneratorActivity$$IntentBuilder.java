package com.meltalor.reportandrun.cloudapp.activities.exportation;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * resourceId must come before spaceId, and only then can build be called.
 */
public class RepCloudDocumentGeneratorActivity$$IntentBuilder {
  private Intent intent;

  private g3.a_2 bundler = g3.a_2.a();

  public RepCloudDocumentGeneratorActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, RepCloudDocumentGeneratorActivity.class);
  }

  public SpaceIdStep resourceId(SharedResourceId resourceId) {
    bundler.e("resourceId", resourceId);
    return new SpaceIdStep();
  }

  public class FinalStep {
    public Intent build() {
      // The same Intent instance is returned on every call.
      intent.putExtras(bundler.b());
      return intent;
    }
  }

  public class SpaceIdStep {
    public FinalStep spaceId(Long space) {
      bundler.f("space_id", space);
      return new FinalStep();
    }
  }
}
