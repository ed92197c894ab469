/*
 * Builds the Intent for ImageImportReportGroupPickerActivity as a chain of steps in a fixed order:
 * containerId, lastActivity, resourceId, spaceId, withinGroup, then optional membershipString and
 * title before build. Each step is an inner class writing to the outer builder's single bundler
 * and intent. The member picker and the group picker both call it in exactly this order.
 */
package com.meltalor.reportandrun.cloudapp.activities.image_import;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ImageImportReportGroupPickerActivity$$IntentBuilder {
  private app.bundle.BundleBuilder bundler;

  private Intent intent;

  public ImageImportReportGroupPickerActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ImageImportReportGroupPickerActivity.class);
  }

  public class ResourceIdStep {
    public ResourceIdStep.SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new ResourceIdStep.SpaceIdStep();
    }

    public class SpaceIdStep {
      public ResourceIdStep.SpaceIdStep.WithinGroupStep spaceId(long space_id) {
        bundler.addLong("space_id", space_id);
        return new ResourceIdStep.SpaceIdStep.WithinGroupStep();
      }

      public class WithinGroupStep {
        public ResourceIdStep.SpaceIdStep.WithinGroupStep.BuildStep withinGroup(
            boolean withinGroup) {
          // withinGroup is stored as a boolean extra and must be given before build becomes
          // reachable.
          bundler.addBoolean("withinGroup", withinGroup);
          return new ResourceIdStep.SpaceIdStep.WithinGroupStep.BuildStep();
        }

        public class BuildStep {
          public Intent build() {
            // Puts all collected extras on the intent; each call to build adds them to the same
            // intent object again.
            intent.putExtras(bundler.getBundle());
            return intent;
          }

          public ImageImportReportGroupPickerActivity$$IntentBuilder.ResourceIdStep.SpaceIdStep.WithinGroupStep.BuildStep membershipString(
              String membershipString) {
            bundler.addString("membershipString", membershipString);
            // The optional setters return this, so membershipString and title may be given in
            // either order before build.
            return this;
          }

          public ImageImportReportGroupPickerActivity$$IntentBuilder.ResourceIdStep.SpaceIdStep.WithinGroupStep.BuildStep title(
              String title) {
            bundler.addString("title", title);
            return this;
          }
        }
      }
    }
  }

  public class LastActivityStep {
    public ImageImportReportGroupPickerActivity$$IntentBuilder.ResourceIdStep lastActivity(
        String lastActivity) {
      bundler.addString("lastActivity", lastActivity);
      return new ImageImportReportGroupPickerActivity$$IntentBuilder.ResourceIdStep();
    }
  }

  /**
   * Entry point: the container id is the first extra, and this call is the only way to reach the
   * later steps.
   */
  public ImageImportReportGroupPickerActivity$$IntentBuilder.LastActivityStep containerId(
      SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ImageImportReportGroupPickerActivity$$IntentBuilder.LastActivityStep();
  }
}
