/*
 * Builds the launch Intent for the group edit screen through a fixed chain of step objects:
 * container id, then details type, resource id and space id, then an optional membership string
 * before build. Each step is an inner class that writes into the outer builder's one bundle and
 * intent. Each step's return type allows only the next call, so a required extra cannot be
 * skipped. build copies the collected bundle into the intent as extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.activities.BaseRepCloudDetailsActivity;
import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.bundle.BundleBuilder;

public class EditReportItemGroupDetailsActivity$$IntentBuilder {
  /**
   * Every build call returns this same Intent instance, so repeated builds hand back one shared
   * object.
   */
  private Intent intent;
  private BundleBuilder bundler;

  public EditReportItemGroupDetailsActivity$$IntentBuilder(Context context) {
    this.bundler = BundleBuilder.create();
    this.intent = new Intent(context, EditReportItemGroupDetailsActivity.class);
  }

  public DetailsTypeStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new DetailsTypeStep();
  }

  public class DetailsTypeStep {

    /**
     * Alias of withDetailsType; both names write the same "detailsType" extra.
     */
    public ResourceIdStep detailsMode(BaseRepCloudDetailsActivity.DetailsType detailsType) {

      return withDetailsType(detailsType);

    }

    public ResourceIdStep withDetailsType(BaseRepCloudDetailsActivity.DetailsType detailsType) {
      bundler.addSerializable("detailsType", detailsType);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {

    public SpaceIdStep resourceId(SharedResourceId resourceId) {

      return withResourceId(resourceId);

    }

    public SpaceIdStep withResourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {

    public BuildStep spaceId(long spaceId) {

      return withSpaceId(spaceId);

    }

    public BuildStep withSpaceId(long spaceId) {
      // This key is snake case, unlike the other extras, so the receiving side must ask for
      // "space_id" with exactly that spelling.
      bundler.addLong("space_id", spaceId);
      return new BuildStep();
    }
  }

  public class BuildStep {

    public BuildStep membershipString(String membershipString) {

      return withMembershipString(membershipString);

    }

    /**
     * Returns this rather than a new step, so the membership string can be set or left out before
     * build.
     */
    public BuildStep withMembershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
