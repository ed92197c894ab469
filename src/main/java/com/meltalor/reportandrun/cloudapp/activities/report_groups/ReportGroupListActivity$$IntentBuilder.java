/*
 * Builds the launch intent for ReportGroupListActivity as a fixed chain of steps. The container
 * id, resource id, space id and within-group flag must be given in that order, and only then are
 * the optional title, membership string and build reachable. Each step writes into one shared
 * bundle, which build copies into the intent as extras.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

public class ReportGroupListActivity$$IntentBuilder {

  private Intent intent;

  private app.bundle.BundleBuilder bundler;

  public ReportGroupListActivity$$IntentBuilder(Context context) {
    bundler = app.bundle.BundleBuilder.create();
    intent = new Intent(context, ReportGroupListActivity.class);
  }

  public ResourceIdStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new ResourceIdStep();
  }

  /**
   * The step classes are inner classes, so every step writes to the same outer bundler and intent.
   */
  public class ResourceIdStep {
    public SpaceIdStep setResourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    public WithinGroupStep setSpaceId(long spaceId) {
      // Stored under "space_id", not "spaceId", so readers must use this exact string.
      bundler.addLong("space_id", spaceId);
      return new WithinGroupStep();
    }
  }

  public class WithinGroupStep {
    public OptionsStep setWithinGroup(boolean withinGroup) {
      // Stored under "withinGroup", the key the extra injector requires, so skipping this step is
      // not possible.
      bundler.addBoolean("withinGroup", withinGroup);
      return new OptionsStep();
    }
  }

  public class OptionsStep {

    public OptionsStep setTitle(String title) {
      bundler.addString("title", title);
      return this;
    }

    public OptionsStep setMembershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public Intent build() {
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
