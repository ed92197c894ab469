package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Staged builder. The order is containerId, then lastActivity, then resourceId, then spaceId, and
 * then build. Every step shares one bundler and one intent.
 */
public class ImageImportMemberPickerActivity$$IntentBuilder {
  private g3.a_2 bundler;

  private Intent intent;

  public ImageImportMemberPickerActivity$$IntentBuilder(Context context) {
    bundler = g3.a_2.a();
    intent = new Intent(context, ImageImportMemberPickerActivity.class);
  }

  public class ResourceIdStep {
    public ResourceIdStep.SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.e("resourceId", resourceId);
      return new ResourceIdStep.SpaceIdStep();
    }

    public class SpaceIdStep {
      public ResourceIdStep.SpaceIdStep.BuildStep spaceId(long space_id) {
        bundler.d("space_id", space_id);
        return new ResourceIdStep.SpaceIdStep.BuildStep();
      }

      public class BuildStep {
        public Intent build() {
          intent.putExtras(bundler.b());
          return intent;
        }

        /**
         * Optional. May be set repeatedly before build; the last value wins.
         */
        public ImageImportMemberPickerActivity$$IntentBuilder.ResourceIdStep.SpaceIdStep.BuildStep title(
            String title) {
          bundler.g("title", title);
          return this;
        }
      }
    }
  }

  public class LastActivityStep {
    public ImageImportMemberPickerActivity$$IntentBuilder.ResourceIdStep lastActivity(
        String lastActivity) {
      // Holds the class name the chain stops at. The injector rejects a missing value.
      bundler.g("lastActivity", lastActivity);
      return new ImageImportMemberPickerActivity$$IntentBuilder.ResourceIdStep();
    }
  }

  public ImageImportMemberPickerActivity$$IntentBuilder.LastActivityStep containerId(
      SharedResourceId containerId) {
    bundler.e("containerId", containerId);
    return new ImageImportMemberPickerActivity$$IntentBuilder.LastActivityStep();
  }
}
