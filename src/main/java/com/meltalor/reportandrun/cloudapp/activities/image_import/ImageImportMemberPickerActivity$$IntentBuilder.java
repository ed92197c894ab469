/*
 * Builds the Intent for ImageImportMemberPickerActivity in a fixed order of steps: containerId,
 * lastActivity, resourceId, spaceId, then an optional title and build. Each step is an inner class
 * writing to the outer builder's shared bundler and intent. Because of this order, the required
 * extras, including the lastActivity the extra injector insists on, are in the bundle before build
 * can be called.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ImageImportMemberPickerActivity$$IntentBuilder {
  private app.bundle.BundleBuilder bundler;

  private Intent intent;

  public ImageImportMemberPickerActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ImageImportMemberPickerActivity.class);
  }

  public class ResourceIdStep {
    public ResourceIdStep.SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ResourceIdStep.SpaceIdStep();
    }

    public class SpaceIdStep {
      public ResourceIdStep.SpaceIdStep.BuildStep spaceId(long space_id) {
        bundler.addLong("space_id", space_id);
        return new ResourceIdStep.SpaceIdStep.BuildStep();
      }

      public class BuildStep {
        public Intent build() {
          // Copies the gathered extras onto the single intent and returns it.
          intent.putExtras(bundler.getBundle());
          return intent;
        }

        public ImageImportMemberPickerActivity$$IntentBuilder.ResourceIdStep.SpaceIdStep.BuildStep title(
            String title) {
          bundler.addString("title", title);
          // Returns the same step, so title can be followed by build.
          return this;
        }
      }
    }
  }

  public class LastActivityStep {
    public ImageImportMemberPickerActivity$$IntentBuilder.ResourceIdStep lastActivity(
        String lastActivity) {
      bundler.addString("lastActivity", lastActivity);
      return new ImageImportMemberPickerActivity$$IntentBuilder.ResourceIdStep();
    }
  }

  public ImageImportMemberPickerActivity$$IntentBuilder.LastActivityStep containerId(
      SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ImageImportMemberPickerActivity$$IntentBuilder.LastActivityStep();
  }
}
