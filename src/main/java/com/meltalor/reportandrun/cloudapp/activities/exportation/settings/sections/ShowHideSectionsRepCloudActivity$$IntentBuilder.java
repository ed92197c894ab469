/*
 * Builds the Intent that opens ShowHideSectionsRepCloudActivity as a chain of steps with a fixed
 * order: containerId, then resourceId, then spaceId, then an optional membership string, then
 * build. Each step is an inner class, so every step writes to the one bundler and intent owned by
 * the outer builder.
 */
package com.meltalor.reportandrun.cloudapp.activities.exportation.settings.sections;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ShowHideSectionsRepCloudActivity$$IntentBuilder {
  private app.bundle.BundleBuilder bundler;

  private Intent intent;

  public ShowHideSectionsRepCloudActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ShowHideSectionsRepCloudActivity.class);
  }

  public class ResourceIdStep {
    public ResourceIdStep.SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      // Returning the next step type means build can't be reached before space_id is added.
      return new ResourceIdStep.SpaceIdStep();
    }

    /**
     * Alias of resourceId with the same effect.
     */
    public ResourceIdStep.SpaceIdStep withResourceId(SharedResourceId resourceId) {
      return resourceId(resourceId);
    }

    public class SpaceIdStep {
      public ResourceIdStep.SpaceIdStep.BuildStep spaceId(long space_id) {
        bundler.addLong("space_id", space_id);
        return new ResourceIdStep.SpaceIdStep.BuildStep();
      }

      public ResourceIdStep.SpaceIdStep.BuildStep withSpaceId(long space_id) {
        return spaceId(space_id);
      }

      public class BuildStep {
        public Intent build() {
          // Copies everything gathered so far into the intent extras under "containerId",
          // "resourceId", "space_id" and, if set, "membershipString". The same intent object is
          // returned on every call.
          intent.putExtras(bundler.getBundle());
          return intent;
        }

        public ShowHideSectionsRepCloudActivity$$IntentBuilder.ResourceIdStep.SpaceIdStep.BuildStep membershipString(
            String membershipString) {
          bundler.addString("membershipString", membershipString);
          return this;
        }

        public ShowHideSectionsRepCloudActivity$$IntentBuilder.ResourceIdStep.SpaceIdStep.BuildStep membership(
            String membershipString) {
          // Alias that also stores the value under the "membershipString" key.
          return membershipString(membershipString);
        }
      }
    }
  }

  public ShowHideSectionsRepCloudActivity$$IntentBuilder.ResourceIdStep containerId(
      SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ShowHideSectionsRepCloudActivity$$IntentBuilder.ResourceIdStep();
  }
}
