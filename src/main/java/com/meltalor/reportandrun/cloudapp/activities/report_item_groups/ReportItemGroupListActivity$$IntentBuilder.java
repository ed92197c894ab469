/*
 * Builds the launch Intent for the group list in a fixed order: container id, resource id, space
 * id, then an optional membership string and build. Each inner step writes into the outer
 * builder's single bundle, so the return types alone make sure every required extra is set before
 * build copies the bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_item_groups;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

import app.bundle.BundleBuilder;

public class ReportItemGroupListActivity$$IntentBuilder {
  private Intent intent;
  private BundleBuilder bundler;

  public ReportItemGroupListActivity$$IntentBuilder(Context context) {
    this.bundler = BundleBuilder.create();
    this.intent = new Intent(context, ReportItemGroupListActivity.class);
  }

  public ResourceIdStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ResourceIdStep();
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
      // The "space_id" key breaks the camel case used by the other extras and must be read with
      // that exact spelling.
      bundler.addLong("space_id", spaceId);
      return new BuildStep();
    }
  }

  public class BuildStep {

    public BuildStep membershipString(String membershipString) {

      return withMembershipString(membershipString);

    }

    public BuildStep withMembershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    /**
     * Each call merges the same bundle into the same intent and returns that one instance.
     */
    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
