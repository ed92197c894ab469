/*
 * Builds the Intent that starts MoveReportOrReportGroupActivity. Each step writes its extra into
 * one BundleBuilder and returns the next step type, so the compiler enforces the call order. Only
 * OptionsStep has build, which copies the bundle into the intent.
 */
package com.meltalor.reportandrun.cloudapp.activities.report_groups;

import android.content.Context;
import android.content.Intent;

import com.meltalor.reportandrun.cloudapp.repcloud.shared.SharedResourceId;

/**
 * Step builder: containerId (the scope to pick in), currentContainerId (left out of the choices),
 * resourceId, space id and withinGroup, in that order, then the optional membership string and
 * build.
 */
public class MoveReportOrReportGroupActivity$$IntentBuilder {
  private Intent intent;

  /**
   * Created at field initialisation. The step classes write into it through the enclosing builder.
   */
  private app.bundle.BundleBuilder bundler = app.bundle.BundleBuilder.create();

  public MoveReportOrReportGroupActivity$$IntentBuilder(Context context) {
    intent = new Intent(context, MoveReportOrReportGroupActivity.class);
  }

  public CurrentContainerIdStep containerId(SharedResourceId containerId) {
    bundler.addParcelable("containerId", containerId);
    return new CurrentContainerIdStep();
  }

  public class CurrentContainerIdStep {
    public ResourceIdStep currentContainerId(SharedResourceId currentContainerId) {
      bundler.addParcelable("currentContainerId", currentContainerId);
      return new ResourceIdStep();
    }
  }

  public class ResourceIdStep {
    public SpaceIdStep resourceId(SharedResourceId resourceId) {
      bundler.addParcelable("resourceId", resourceId);
      return new SpaceIdStep();
    }
  }

  public class SpaceIdStep {
    /**
     * The step method is named space_id while its parameter is spaceId. The stored key is
     * "space_id".
     */
    public WithinGroupStep space_id(long spaceId) {
      bundler.addLong("space_id", spaceId);
      return new WithinGroupStep();
    }
  }

  public class WithinGroupStep {
    public OptionsStep withinGroup(boolean withinGroup) {
      bundler.addBoolean("withinGroup", withinGroup);
      return new OptionsStep();
    }
  }

  public class OptionsStep {
    /**
     * Returns this, so it can be chained or skipped before build.
     */
    public OptionsStep membershipString(String membershipString) {
      bundler.addString("membershipString", membershipString);
      return this;
    }

    public Intent build() {
      // The same intent object is returned on each call.
      intent.putExtras(bundler.getBundle());
      return intent;
    }
  }
}
